/*
 * Stand-in for the Unity engine's player (the ad SDK's Unity bridge, overlay/, sends its results
 * to Unity game objects). The messages are kept in order as "object.method(argument)".
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UnityPlayer {
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String argument) {
		messages.add(gameObject + "." + method + "(" + argument + ")");
	}
}
