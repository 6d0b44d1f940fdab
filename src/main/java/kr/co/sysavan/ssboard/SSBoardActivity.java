/*
 * Activity host for the board: reads the config from a JSON string extra, then configures the
 * layout's board view with a callback that finishes this activity.
 */
package kr.co.sysavan.ssboard;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class SSBoardActivity extends Activity {
	SSBoardWebView webView = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutIds.ssboard_dlg);
        
        SSBoardConfig config = new SSBoardConfig();
    	try {
    		// A missing or malformed extra is only logged, and the config keeps just its default
    		// base URL.
    		JSONObject json = new JSONObject(getIntent().getStringExtra("config"));
    		config.parseJson(json);
    	} catch (Exception e) {
    		Log.e("ssboard", "", e);
    	}
        
        webView = (SSBoardWebView) findViewById(ViewIds.board_webview);
        webView.configure(config, new ActivityCallback(this));
    }
}
