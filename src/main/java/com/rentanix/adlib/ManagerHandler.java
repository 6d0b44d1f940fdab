/*
 * Dispatches interstitial preload messages for the manager by code, checking for its listener in
 * each of the -1, 1, 8527 and 8528 cases. Other codes pass untouched, and exceptions are caught.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;

final class ManagerHandler extends Handler
{
    final InterstitialAdManager owner;

    ManagerHandler(InterstitialAdManager manager)
    {
        this.owner = manager;
    }

    public final void handleMessage(Message message)
    {
        try
        {
            switch (message.what) {
                case -1:
                    if(owner.listener != null) {
                    }
                    break;

                case 1:
                    if(owner.listener != null) {
                    }
                    break;

                case 8527:
                    if (owner.listener != null) {
                    }
                    break;

                case 8528:
                    if(owner.listener != null) {
                    }
                    break;
            }
        }
        catch (Exception e) {

        }
    }
}
