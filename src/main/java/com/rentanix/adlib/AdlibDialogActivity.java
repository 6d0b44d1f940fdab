package com.rentanix.adlib;

import android.app.Activity;

/**
 * Screen of the full-screen ads (interstitials and dialogs), started with the ad in its extras.
 */
public class AdlibDialogActivity extends Activity {
}
