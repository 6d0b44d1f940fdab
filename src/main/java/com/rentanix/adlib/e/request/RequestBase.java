/*
 * Empty abstract base that both interstitial request classes extend; it holds no state.
 */
package com.rentanix.adlib.e.request;

public abstract class RequestBase {

	public RequestBase(){}

}
