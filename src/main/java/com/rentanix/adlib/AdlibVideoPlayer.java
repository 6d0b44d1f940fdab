package com.rentanix.adlib;

import android.app.Activity;

/**
 * Full-screen player of a video ad, started with the video in its extras.
 */
public class AdlibVideoPlayer extends Activity {
}
