/*
 * Stand-in for the Facebook Android SDK 3.x Response. There is no Graph API here (see
 * Request), so a response carries only its error.
 */
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;

public class Response {
	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}

	public GraphObject getGraphObject() {
		return null;
	}

	public GraphObjectList<GraphObject> getGraphObjectList() {
		return null;
	}
}
