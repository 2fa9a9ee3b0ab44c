/*
 * The Builder collects the message, button texts and listeners. create() assembles the views: a
 * centred message above a row of up to two equal-width buttons, positive first. A button is left
 * out when its text was never set. A click only calls that button's listener with the dialog and
 * the DialogInterface button constant. Nothing dismisses the dialog, so the listener must do it.
 */
package com.quavavex.bookhcool.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Confirmation dialog built in code: a message and positive/negative buttons (see Builder). */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		/**
		 * These stay null until their setters run. A null message shows as empty text.
		 */
		private String message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			// Must run before setContentView, since Android rejects window features requested
			// after content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 16 dp in pixels, for example 32 px at density 2.
			int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(pad, pad, pad, pad);
			TextView tv = new TextView(context);
			tv.setText(message);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, pad, 0, pad);
			root.addView(tv);
			LinearLayout buttons = new LinearLayout(context);
			// The positive button is added first, so it sits on the left.
			addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			root.addView(buttons);
			dialog.setContentView(root);
			return dialog;
		}

		private void addButton(final CustomDialog dialog, LinearLayout parent, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				return;
			}
			Button b = new Button(context);
			b.setText(text);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-null listener is required whenever the text is set, because it is
					// called without a check.
					listener.onClick(dialog, which);
				}
			});
			// Width 0 with weight 1 splits the row evenly, and a single button fills the whole
			// row.
			parent.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
