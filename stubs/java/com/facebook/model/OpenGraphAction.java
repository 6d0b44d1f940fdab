/*
 * Stand-in for the Facebook Android SDK 3.x OpenGraphAction (see GraphObject).
 */
package com.facebook.model;

public interface OpenGraphAction extends GraphObject {
	void setType(String type);
}
