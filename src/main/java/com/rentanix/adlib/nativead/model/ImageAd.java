/*
 * Marks an ad configuration as an image ad, with no fields beyond AdConfig.
 */
package com.rentanix.adlib.nativead.model;

public final class ImageAd extends AdConfig {
}
