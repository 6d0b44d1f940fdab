package com.rentanix.adlib.nativead;

import com.rentanix.adlib.nativead.model.AdConfig;

import java.util.Date;

public final class AdCacheState {
    public boolean loaded = false;
    public int retryCount = 0;
    public int failCount = 0;
    public int cacheSeconds = 60;
    public int expireSeconds = 60;
    public AdConfig config = null;
    public Date lastUpdated;
}
