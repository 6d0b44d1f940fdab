package kr.co.sysavan.sscoupon;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class SSCouponActivity extends Activity {
    SSCouponWebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.sscoupon_dlg);

        CouponParams params = new CouponParams();
        // A missing or malformed "config" extra is only logged; the page then opens the default URL.
        try {
            params.parseJson(new JSONObject(getIntent().getStringExtra("config")));
        } catch (Exception e) {
            Log.e("sscoupon", "", e);
        }

        webView = (SSCouponWebView) findViewById(ViewIds.coupon_webview);
        webView.initialize(params, new ActivityCouponCallback(this));
    }
}
