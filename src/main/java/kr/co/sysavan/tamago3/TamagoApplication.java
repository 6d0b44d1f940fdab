package kr.co.sysavan.tamago3;

import android.app.Application;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.tamagodungeon.base.AppConfig;

public class TamagoApplication extends Application {
	@Override
    public void onCreate() {
        // AppConfig is filled before super.onCreate(). Logger stays off while BuildConfig.DEBUG
        // is false.
        AppConfig.packageName = getPackageName();
        AppConfig.marketAppKey = "YOUR_MARKET_APP_KEY";
        AppConfig.marketName = "googlemarket";
        Logger.enabled = BuildConfig.DEBUG;
		
		super.onCreate();
	}
}
