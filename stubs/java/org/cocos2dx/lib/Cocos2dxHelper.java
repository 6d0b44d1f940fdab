/*
 * Stand-in for cocos2d-x's Cocos2dxHelper (the game engine is not part of this project).
 * It keeps the sound play priorities that the game registers.
 */
package org.cocos2dx.lib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cocos2dxHelper {
	/** Play priority by sound name, as registered with addPlayPriority. */
	public static final Map<String, Integer> PLAY_PRIORITIES = new ConcurrentHashMap<String, Integer>();

	public static void addPlayPriority(String name, int priority) {
		PLAY_PRIORITIES.put(name, priority);
	}

	public interface Cocos2dxHelperListener {
		void showDialog(String title, String message);

		void showEditTextDialog(String title, String content, int inputMode, int inputFlag, int returnType,
				int maxLength);
	}
}
