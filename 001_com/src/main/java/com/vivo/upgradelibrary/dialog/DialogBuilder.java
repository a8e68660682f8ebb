/*
 * Wraps an AlertDialog.Builder styled with the theme id from ThemeUtil and exposes chained setters
 * for the title, message, buttons and content view. Call create() after the setters: it builds the
 * AlertDialog. Every method that acts on the dialog (show, dismiss, getButton, listeners, cancel
 * flags) does nothing or returns null until create() has run. Buttons added without a listener get
 * an inner ButtonClickListener, which records which button was pressed, dismisses the dialog and
 * forwards the click to the matching listener field if one is set.
 */
package com.vivo.upgradelibrary.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.vivo.upgradelibrary.system.rom.theme.ThemeUtil;

/**
 * Builds and controls an AlertDialog.
 */
public class DialogBuilder {

	private AlertDialog dialog;

	private AlertDialog.Builder builder;

	public DialogBuilder(Context context) {
		int style = ThemeUtil.getTheme(context).getThemeId();
		builder = new AlertDialog.Builder(context, style);
	}

	public DialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public DialogBuilder setMessage(String msg) {
		builder.setMessage(msg);
		return this;
	}

	/**
	 * Index 0 routes the click through ButtonClickListener to positiveListener; the ...Listener
	 * variants hand the caller's listener straight to the builder, so clickedButton is not
	 * recorded for them.
	 */
	public DialogBuilder setPositiveButton(String text) {
		builder.setPositiveButton(text, new ButtonClickListener(0));
		return this;
	}

	public DialogBuilder setPositiveButtonListener(String text,
			DialogInterface.OnClickListener l) {
		builder.setPositiveButton(text, l);
		return this;
	}

	public DialogBuilder setNegativeButton(String text) {
		builder.setNegativeButton(text, new ButtonClickListener(1));
		return this;
	}

	public DialogBuilder setNegativeButtonListener(String text,
			DialogInterface.OnClickListener l) {
		builder.setNegativeButton(text, l);
		return this;
	}

	public DialogBuilder setNeutralButton(String text) {
		builder.setNeutralButton(text, new ButtonClickListener(2));
		return this;
	}

	public DialogBuilder setView(View view) {
		builder.setView(view);
		return this;
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	/**
	 * whichButton is one of the DialogInterface BUTTON_* constants; this returns null before
	 * create() has been called.
	 */
	public Button getButton(int whichButton) {
		if (dialog != null) {
			return dialog.getButton(whichButton);
		}
		return null;
	}

	/**
	 * Builder settings made after this call do not reach the dialog that was already built, so all
	 * setters must come first.
	 */
	public DialogBuilder create() {
		dialog = builder.create();
		return this;
	}

	public void show() {
		// The isShowing guard prevents a second show, and any exception from show is swallowed, so
		// a failed show leaves the dialog hidden and the caller is not told.
		if (dialog != null && !dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {

			}
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {

			}
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		if (dialog != null) {
			dialog.setOnDismissListener(listener);
		}
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(cancel);
		}
	}

	/**
	 * Stays -1 until a ButtonClickListener fires, then holds 0, 1 or 2 for positive, negative or
	 * neutral.
	 */
	private int clickedButton = -1;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener neutralListener;

	private final class ButtonClickListener implements DialogInterface.OnClickListener {

		private int buttonIndex;

		public ButtonClickListener(int whichBtn) {
			buttonIndex = whichBtn;
		}

		@Override
		public final void onClick(DialogInterface dialogInterface, int which) {
			// The index is recorded and the dialog dismissed before the forwarded listener runs,
			// so that listener sees a closed dialog.
			clickedButton = buttonIndex;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// The cases match the indices passed at construction: 0 positive, 1 negative, 2
			// neutral; any other index only dismisses.
			switch (buttonIndex) {
			case 0: {
				if (positiveListener != null) {
					positiveListener.onClick(dialogInterface, which);
				}
				break;
			}
			case 1: {
				if (negativeListener != null) {
					negativeListener.onClick(dialogInterface, which);
				}
				break;
			}
			case 2: {
				if (neutralListener != null) {
					neutralListener.onClick(dialogInterface, which);
				}
				break;
			}
			}
		}

	}

	public void setCancelable(boolean cancel) {
		if (dialog != null) {
			dialog.setCancelable(cancel);
		}
	}

	public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
		if (dialog != null) {
			dialog.setOnKeyListener(listener);
		}
	}
}
