/*
 * Stand-in for cocos2d-x's Cocos2dxHelper (the game engine is not part of this project).
 * It keeps the sound play priorities that the game registers, and hands the engine's message and
 * edit boxes to the activity registered as its listener.
 */
package org.cocos2dx.lib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cocos2dxHelper {
	/** Play priority by sound name, as registered with addPlayPriority. */
	public static final Map<String, Integer> PLAY_PRIORITIES = new ConcurrentHashMap<String, Integer>();

	private static Cocos2dxHelperListener sListener;

	public static void init(Cocos2dxHelperListener listener) {
		sListener = listener;
	}

	/** The native game's message box. */
	public static void showDialog(String title, String message) {
		sListener.showDialog(title, message);
	}

	/** The native game's edit box. */
	public static void showEditTextDialog(String title, String content, int inputMode, int inputFlag, int returnType,
			int maxLength) {
		sListener.showEditTextDialog(title, content, inputMode, inputFlag, returnType, maxLength);
	}

	public static void addPlayPriority(String name, int priority) {
		PLAY_PRIORITIES.put(name, priority);
	}

	public interface Cocos2dxHelperListener {
		void showDialog(String title, String message);

		void showEditTextDialog(String title, String content, int inputMode, int inputFlag, int returnType,
				int maxLength);
	}
}
