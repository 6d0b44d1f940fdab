/*
 * One entry of a controller's ad schedule: a type code and a priority, defaulting to empty and
 * zero.
 */
package com.rentanix.adlib;

public final class AdQueueItem {
    final AdlibAdController owner;
    public String type;
    public int priority;

    protected AdQueueItem(AdlibAdController controller) {
        owner = controller;
        type = "";
        priority = 0;
    }
}
