/*
 * Turns an ad-loading result message into a shown ad view and answers on a second handler. Code -1
 * is passed straight through. Code 1 carries a JSON object whose adMode picks the view type and
 * whose adData is parsed into that view. A successful parse shows the view and replies with code 1
 * and the view as the message object; any failure replies with -1.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.nativeplayer.HtmlAdLoader;
import com.rentanix.adlib.nativeplayer.NativeMediaView;
import com.rentanix.adlib.http.AdLogger;

import org.json.JSONObject;

final class AdLoadHandler extends Handler {

    /**
     * Supplies the context and ad key used to build each view.
     */
    final InterstitialAdController owner;
    private final Handler callback;

    AdLoadHandler(InterstitialAdController owner, Handler callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        Message response;
        BaseAdView adView = null;

        switch (msg.what) {
            // DID_ERROR
            case -1:
                response = Message.obtain(this.callback, -1);
                this.callback.sendMessage(response);
                break;

            // DID_LOAD
            case 1:
                // adLoading parse
                JSONObject json = (JSONObject) msg.obj;
                Object data = null;
                boolean loadSucc = false;

                try {
                    int adMode = json.getInt("adMode");

                    // Mode 21 carries its ad data as a string, while modes 11 and 31 carry a
                    // nested object; getJSONObject and getString throw on a missing key or wrong
                    // type, and the catch below reports that as a failure.
                    if (adMode == 31 || adMode == 11) {
                        data = json.getJSONObject("adData");
                    } else if (adMode == 21) {
                        data = json.getString("adData");
                    }

                    switch (adMode) {
                        case 11: // 미디어
                            adView = new NativeMediaView(owner.context, owner.getAdlibKey());
                            // load(false, ...) sizes the view to the full usable screen area with
                            // no margin before parsing; the HTML loader also asks to keep the base
                            // aspect, which matters only in landscape.
                            adView.load(false, false);
                            break;
                        case 21: // AdHtml
                            adView = new HtmlAdLoader(owner.context, owner.getAdlibKey());
                            adView.load(false, true);
                            break;
                        case 31:
                        default:
                            adView = null;
                            break;
                    }

                    if (adView.parseAdData(data)) {
                        adView.show();
                        loadSucc = true;
                    } else {
                        loadSucc = false;
                    }
                } catch (Exception e2) {
                    // Any exception leaves loadSucc false, so the branch below replies -1.
                    AdLogger.getInstance().error(this.getClass(), e2);
                }

                if (loadSucc) {
                    response = Message.obtain(this.callback, 1, adView);
                    this.callback.sendMessage(response);
                } else {
                    response = Message.obtain(this.callback, -1);
                    this.callback.sendMessage(response);
                }
                break;

            default:
                break;
        }
    }
}
