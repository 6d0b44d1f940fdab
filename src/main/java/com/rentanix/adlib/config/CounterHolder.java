/*
 * Holds two counters for AdConfigManager, the public count and the package-visible retries, both
 * starting at 0.
 */
package com.rentanix.adlib.config;

/**
 * Counter holder used by AdConfigManager
 */
public final class CounterHolder {

    final AdConfigManager owner;
    public int count;
    int retries;

    public CounterHolder(AdConfigManager configManager) {
        this.owner = configManager;
        this.count = 0;
        this.retries = 0;
    }
}
