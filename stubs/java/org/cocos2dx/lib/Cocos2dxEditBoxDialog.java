/*
 * Stand-in for cocos2d-x's Cocos2dxEditBoxDialog (the game engine is not part of this project):
 * a dialog with the title and an edit field holding the content.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

public class Cocos2dxEditBoxDialog extends Dialog {
	public Cocos2dxEditBoxDialog(Context context, String title, String content, int inputMode, int inputFlag,
			int returnType, int maxLength) {
		super(context);
		setTitle(title);
		EditText input = new EditText(context);
		input.setText(content);
		if (maxLength > 0) {
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		setContentView(input);
	}
}
