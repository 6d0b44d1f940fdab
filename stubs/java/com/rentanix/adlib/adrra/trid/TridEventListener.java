/*
 * Stand-in for the 3D ad engine's event callback (see TridEngineLoader).
 */
package com.rentanix.adlib.adrra.trid;

public interface TridEventListener {
	int onEvent(String key, String value);
}
