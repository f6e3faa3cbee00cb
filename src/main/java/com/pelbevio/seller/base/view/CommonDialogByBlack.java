/*
 * Message-only dialog with a black style and a toast-like layout. It ignores the back key and
 * outside touches, so the code that shows it must call dismiss. setMessage replaces the text,
 * including while the dialog is visible.
 */
package com.pelbevio.seller.base.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pelbevio.seller.activity.R;

/**
 * 自定义的通用的dialog
 * 
 */
public class CommonDialogByBlack extends Dialog {

	private Context context;
	private TextView message;

	/**
	 * 
	 * @param context
	 * @param content
	 */
	public CommonDialogByBlack(Context context, String content) {
		super(context, R.style.black_dialog);
		this.context = context;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.layout_toast);
		initView();

		message.setText(content);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		message = (TextView) findViewById(R.id.message);
	}

	/**
	 * 设置消息
	 * 
	 * @param msg
	 */
	public void setMessage(String msg) {
		message.setText(msg);
	}
	
}
