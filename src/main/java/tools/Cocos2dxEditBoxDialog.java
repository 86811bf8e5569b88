/*
 * Builds a dialog whose whole content is one EditText, placed and sized by UpdateLayoutParams at
 * construction and again whenever the caller moves the box. The editor-action listener is the only
 * way input ends: it sends the text to Unity and dismisses the dialog. EditBoxMessage is a plain
 * holder for the same settings.
 */
package tools;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galvifen.sy4399.UnityUtils;

/**
 * The game's text input: one field at x, y of the given size and font size. When the user ends
 * input, Unity gets the text under EndInput and the dialog is dismissed.
 */
public class Cocos2dxEditBoxDialog extends Dialog {

	/**
	 * What showeditBox hands to the activity's handler.
	 */
	public static class EditBoxMessage {
		public String content;
		public int maxLength;
		public int posx;
		public int posy;
		public int size;
		public int width;
		public int height;
		public int single;

		public EditBoxMessage(String content, int inputFlag, int inputMode, int returnType, int maxLength,
				int posx, int posy, int size, int width, int height, int single) {
			this.content = content;
			this.maxLength = maxLength;
			this.posx = posx;
			this.posy = posy;
			this.size = size;
			this.width = width;
			this.height = height;
			this.single = single;
		}
	}

	private final EditText mInput;

	public Cocos2dxEditBoxDialog(Context context, String title, String content, int returnType, int inputMode,
			int inputFlag, int maxLength, int x, int y, int size, int width, int height, int single) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTitle(title);
		mInput = new EditText(context);
		// Input mode and flag are OR-ed into one input type, so a text class and its variation
		// flags combine.
		mInput.setInputType(inputMode | inputFlag);
		// Only single equal to 1 restricts the field to one line; any other value leaves it
		// multi-line.
		if (single == 1) mInput.setSingleLine();
		mInput.setImeOptions(returnType);
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other actions return false so the EditText handles them itself; returning true
				// after DONE marks the action as consumed.
				if (actionId != EditorInfo.IME_ACTION_DONE) return false;
				UnityUtils.call("EndInput", v.getText().toString());
				dismiss();
				return true;
			}
		});
		setContentView(mInput);
		UpdateLayoutParams(content, maxLength, x, y, size, width, height);
	}

	public void UpdateLayoutParams(String content, int maxLength, int x, int y, int size, int width, int height) {
		// The filter must be set before the text, because setText runs it too: content "abcdefg"
		// with maxLength 5 shows "abcde". The new filter array replaces any earlier one.
		mInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		mInput.setText(content);
		// size is in raw pixels, not scaled units.
		mInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Top-left gravity makes x and y offsets from the screen's top-left corner rather than
		// from its centre.
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.x = x;
		lp.y = y;
		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);
	}
}
