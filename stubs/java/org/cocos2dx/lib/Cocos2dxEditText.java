/*
 * Stand-in for cocos2d-x's Cocos2dxEditText (the game engine is not part of this project).
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {
	public Cocos2dxEditText(Context context) {
		super(context);
	}
}
