/*
 * Dialog that shows an ExceptionView. Once setRequestListener is called, its button closes the
 * dialog and resends the failed request.
 */
package com.pelbevio.seller.request;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.pelbevio.seller.base.view.ExceptionView;

/**
 * 请求出错显示的界面
 *
 */
public class RequestExceptionDialog extends Dialog {

	private Context mContext;

	private ExceptionView mExceptionView;

	public RequestExceptionDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initContentView();
	}
	
	public RequestExceptionDialog(Context context) {
		super(context);
		mContext = context;
		initContentView();
	}
	
	/**
	 * Both constructors call this, so the view exists before setRequestListener attaches the click
	 * handler.
	 */
	private void initContentView() {
		mExceptionView = new ExceptionView(mContext);
		setContentView(mExceptionView);
	}
	
	/**
	 * 设置请求回调
	 * @param listener
	 */
	public void setRequestListener(final BaseRequestResultListener listener) {
		mExceptionView.setOnButtonClickListener(new ExceptionView.OnButtonClickListener() {
			
			@Override
			public void onButtonClick(Button button) {
				RequestExceptionDialog.this.dismiss();
				// With a null listener the button only closes the dialog.
				if (listener != null) {
					listener.requestAgain();
				}
			}
		});
	}
}
