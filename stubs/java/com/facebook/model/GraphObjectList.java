/*
 * Stand-in for the Facebook Android SDK 3.x GraphObjectList: a list of graph objects over a
 * JSON array.
 */
package com.facebook.model;

import java.util.List;

import org.json.JSONArray;

public interface GraphObjectList<T> extends List<T> {
	JSONArray getInnerJSONArray();
}
