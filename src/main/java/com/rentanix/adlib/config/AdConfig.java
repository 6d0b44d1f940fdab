/*
 * Carries one ad configuration and exposes it through getters. Most getters return a field
 * directly. The config handlers of this package also read fields such as lastUpdateTime,
 * mediationKey and xadDate directly, since protected fields are visible in the package. A second
 * group of getters reads keys by name from settingsJson, the reply that parseConfig keeps, through
 * text and number, so they follow the latest reply and fall back to a default when the key or the
 * whole object is missing. The engine getters build on one another: getEnginePath derives a file
 * location from getEngineUrl, and getVersion and getPath repeat the engine version and path
 * getters.
 */
package com.rentanix.adlib.config;

import com.rentanix.adlib.dravibex.DravibexManager;
import com.rentanix.adlib.dravibex.storage.ResourceStorage;

import org.json.JSONObject;

/**
 * Holds the ad configuration values.
 */
public final class AdConfig {

    protected String appKey;

    /**
     * ConfigResponseHandler prefetches images only when this is neither null nor empty.
     */
    protected String mediationKey;

    protected int width;
    protected int height;
    protected int layoutType;
    protected String description;
    /**
     * XadDateHandler saves this value under xad_date for the ad unit once the xad date request
     * succeeds.
     */
    protected String xadDate;

    protected String bannerUrl;
    protected String nativeUrl;

    protected JSONObject bannerJson;
    protected JSONObject interstitialJson;
    protected JSONObject nativeJson;

    protected String dataPath;

    /**
     * Null until parseConfig stores a reply, and while it is null every name-based getter below
     * returns its default or null.
     */
    protected JSONObject settingsJson;

    protected boolean soundEnabled = false;

    protected int maxWidth;
    protected int maxHeight;

    protected String gaid;

    /**
     * Starts at -1. After each successful reply, ConfigResponseHandler logs it and saves it as
     * config_data_utime.
     */
    protected long lastUpdateTime = -1;

    protected int cacheSize = 100;

    protected boolean enabled;

    /**
     * Besides its own getter, 600 is the fallback of getRefreshSeconds and getIntervalSeconds when
     * the reply has no refresh or interval.
     */
    protected int updateInterval = 600;

    protected int longInterval = 7200;

    protected int expireInterval = 604800;

    protected String configUrl;
    protected String configKey;

    protected JSONObject dravibexJson;

    protected int pageSize;
    protected int pageIndex;
    protected int retryLimit;

    protected int loadCount;

    protected int clickCount;

    protected String interstitialUrl;

    protected int timeout;

    protected boolean vibrationEnabled = false;

    protected int animationDuration = 15;

    protected String trackingUrl;

    public final String getAppKey() {
        return appKey;
    }

    public final String getXadDate() {
        return xadDate;
    }

    public final int getCacheSize() {
        return cacheSize;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getUpdateInterval() {
        return updateInterval;
    }

    public final int getLongInterval() {
        return longInterval;
    }

    public final int getExpireInterval() {
        return expireInterval;
    }

    public final String getConfigUrl() {
        return configUrl;
    }

    public final String getConfigKey() {
        return configKey;
    }

    public final int getRetryLimit() {
        return retryLimit;
    }

    public final String getBannerUrl() {
        return bannerUrl;
    }

    public final String getInterstitialUrl() {
        return interstitialUrl;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final String getGaid() {
        return gaid;
    }

    public final String getNativeUrl() {
        return nativeUrl;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getLayoutType() {
        return layoutType;
    }

    public final String getTrackingUrl() {
        return trackingUrl;
    }

    public final String getDataPath() {
        return dataPath;
    }

    public final int getMaxWidth() {
        return maxWidth;
    }

    public final int getMaxHeight() {
        return maxHeight;
    }

    public final boolean isSoundEnabled() {
        return soundEnabled;
    }

    public final boolean isVibrationEnabled() {
        return vibrationEnabled;
    }

    public final int getAnimationDuration() {
        return animationDuration;
    }

    /*
     * Values of the config reply that parseConfig keeps in settingsJson, read by name. A missing
     * value gives the default.
     */
    private String text(String name) {
        // A null settingsJson and a missing key both give null, so callers of text and of the URL
        // getters must handle null.
        return settingsJson == null ? null : settingsJson.optString(name, null);
    }

    /**
     * optInt also returns def when the value can't be read as an int. For example, number("delay",
     * 0) is 0 before any reply arrives.
     */
    private int number(String name, int def) {
        return settingsJson == null ? def : settingsJson.optInt(name, def);
    }

    public final String getAdUrl() {
        return text("ad_url");
    }

    public final String getSecondaryAdUrl() {
        return text("house_url");
    }

    /**
     * Unlike the URL getters around it, this reads the nativeUrl field rather than settingsJson,
     * so it always equals getNativeUrl.
     */
    public final String getNativeAdUrl() {
        return nativeUrl;
    }

    public final String getDemoAdUrl() {
        return text("demo_url");
    }

    public final String getDynamicViewUrl() {
        return text("dynamic_url");
    }

    /** Seconds a banner of the house ad stays before the next rotation. */
    public final int getBannerData() {
        return number("banner_sec", 30);
    }

    public final int getVideoData() {
        return number("video_sec", 30);
    }

    public final int getDelaySeconds() {
        return number("delay", 0);
    }

    public final int getPercent() {
        return number("percent", 100);
    }

    public final int getRefreshSeconds() {
        // The fallback is the updateInterval field, not a fixed number, so a reply without refresh
        // yields 600 unless updateInterval changed.
        return number("refresh", updateInterval);
    }

    public final int getIntervalSeconds() {
        return number("interval", updateInterval);
    }

    public final boolean isDisplayLimited() {
        // Only the exact text Y counts, so a missing value, a lowercase y or any other text gives
        // false.
        return "Y".equals(text("display_limit"));
    }

    public final int getEngineVersion() {
        return number("engine_ver", 0);
    }

    /** The engine's package is kept in the ad storage, under the name in its URL. */
    public final String getEnginePath() {
        String url = getEngineUrl();
        // The path is baseDir, then /engines/, then the name that DravibexManager.getFileName
        // returns for the URL. With no engine_url the result is null rather than a partial path.
        return url == null ? null : ResourceStorage.baseDir + "/engines/" + DravibexManager.getFileName(url);
    }

    public final String getEngineUrl() {
        return text("engine_url");
    }

    public final int getEngineLength() {
        return number("engine_len", 0);
    }

    /**
     * Same value as getEngineVersion, 0 when engine_ver is absent.
     */
    public final int getVersion() {
        return getEngineVersion();
    }

    public final String getPath() {
        return getEnginePath();
    }

    public final String getDravibexOption() {
        return text("trid_option");
    }
}
