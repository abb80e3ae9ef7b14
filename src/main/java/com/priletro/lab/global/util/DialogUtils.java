/*
 * Fluent builder for a confirm dialog. The order of calls matters: builder() creates the Dialog,
 * then setView attaches content and finds the ok, cancel and close views. Only after that do
 * setMessage, setPositiveButton and setNegativeButton take effect, since each does nothing while
 * its view is null. show displays the dialog unless it is already showing. The two static
 * showDialog helpers chain these steps, and only the confirm button gets the caller's listener.
 */
package com.priletro.lab.global.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.priletro.lab.R;

public class DialogUtils {

	protected Context mContext;

	/**
	 * Null until builder() runs; setView and the click handlers assume it exists.
	 */
	private Dialog mDialog;

	protected TextView mMessage;

	protected Button mPositiveButton;

	protected Button mNegativeButton;

	/**
	 * Runs after the dialog is dismissed, with BUTTON_POSITIVE; if it is null, a click only
	 * dismisses.
	 */
	protected DialogInterface.OnClickListener mPositiveBtnClickListener;

	protected DialogInterface.OnClickListener mNegativeBtnClickListener;

	private View mCloseView;

	public DialogUtils(Context mContext) {
		this.mContext = mContext;
	}

	public DialogUtils builder() {
		mDialog = new Dialog(mContext, R.style.customDialog);
		mDialog.setCanceledOnTouchOutside(false);
		return this;
	}

	public DialogUtils setView(int layoutResId) {
		// The layout must contain views with the ids ok, cancel and iv_close, because each is used
		// right after lookup; txtMsg may be missing, since setMessage checks for null.
		View layout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId,
				null);
		mDialog.setContentView(layout);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// 70% of the screen width, with the integer division first: 1080 px gives 1080 / 10 = 108,
		// times 7 = 756.
		p.width = ScreenUtils.getScreenWidth() / 10 * 7;
		dialogWindow.setAttributes(p);

		// Only this overload finds the message view; after setView(View), setMessage does nothing
		// unless an earlier call set mMessage.
		mMessage = layout.findViewById(R.id.txtMsg);

		mPositiveButton = layout.findViewById(R.id.ok);
		mPositiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs.
				mDialog.dismiss();
				if (mPositiveBtnClickListener != null) {
					mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});

		mNegativeButton = layout.findViewById(R.id.cancel);
		mNegativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (mNegativeBtnClickListener != null) {
					mNegativeBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});

		// The close icon only dismisses; neither listener runs.
		layout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		return this;
	}

	/**
	 * Like the layout-id overload, but it finds no message view and keeps the close view in
	 * mCloseView.
	 */
	public DialogUtils setView(View view) {
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = ScreenUtils.getScreenWidth() / 10 * 7;
		dialogWindow.setAttributes(p);

		mPositiveButton = view.findViewById(R.id.ok);
		mPositiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (mPositiveBtnClickListener != null) {
					mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
		});

		mNegativeButton = view.findViewById(R.id.cancel);
		mNegativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				if (mNegativeBtnClickListener != null) {
					mNegativeBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});
		mCloseView = view.findViewById(R.id.iv_close);
		mCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
		return this;
	}

	/**
	 * 设置显示信息
	 */
	public DialogUtils setMessage(int strId) {
		// Does nothing until setView(int) has found the message view.
		if (mMessage != null) {
			mMessage.setText(mContext.getText(strId).toString());
		}

		return this;

	}

	public DialogUtils setMessage(String str) {
		if (mMessage != null) {
			mMessage.setText(str);
		}

		return this;
	}

	/**
	 * 设置positiveButton
	 */
	public DialogUtils setPositiveButton(int textId, DialogInterface.OnClickListener listener) {

		// Before setView, both the label and the listener are dropped, because the listener is
		// stored only when the button exists.
		if (mPositiveButton != null) {
			mPositiveButton.setText(mContext.getText(textId));
			mPositiveBtnClickListener = listener;
		}

		return this;
	}

	public DialogUtils setPositiveButton(String text, DialogInterface.OnClickListener listener) {

		if (mPositiveButton != null) {
			mPositiveButton.setText(text);
			mPositiveBtnClickListener = listener;
		}

		return this;
	}

	/**
	 * 设置negativeButton
	 */
	public DialogUtils setNegativeButton(int textId, DialogInterface.OnClickListener listener) {

		if (mNegativeButton != null) {
			mNegativeButton.setText(mContext.getText(textId));
			mNegativeBtnClickListener = listener;
		}
		return this;
	}

	public DialogUtils setNegativeButton(String text, DialogInterface.OnClickListener listener) {

		if (mNegativeButton != null) {
			mNegativeButton.setText(text);
			mNegativeBtnClickListener = listener;
		}
		return this;
	}

	public void show() {
		if (mDialog != null) {
			// Repeated calls show the dialog once, and calls before builder() do nothing.
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	public static void showDialog(Activity activity, String msg, DialogInterface.OnClickListener listener) {
		// The cancel listener is null, so cancel just dismisses.
		new DialogUtils(activity).builder().setView(R.layout.dialog_ios).setMessage(msg).setPositiveButton(activity.getString(R.string.confirm), listener)
				.setNegativeButton(activity.getString(R.string.cancel), null).show();
	}

	public static void showDialog(Activity activity, View view, DialogInterface.OnClickListener listener) {
		new DialogUtils(activity).builder().setView(view).setPositiveButton(activity.getString(R.string.confirm), listener).setNegativeButton(activity.getString(R.string.cancel), null).show();
	}

}
