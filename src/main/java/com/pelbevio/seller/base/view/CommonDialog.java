/*
 * Confirm/cancel dialog built from one fixed layout. The constructor inflates the layout, looks up
 * its views, and fills in the title and message. Three flags then hide the title bar, either
 * button, or the whole button row. A button click closes the dialog and calls whichever listener
 * is registered, and the listener is read at click time, so it may be set after construction.
 * Setters change the button texts, reveal an optional number input, widen the window, or control
 * cancelling.
 */
package com.pelbevio.seller.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevio.seller.activity.R;

public class CommonDialog extends Dialog {

	private Context context;

	private TextView tv_title;
	private TextView tv_message;
	private TextView tv_confirm;
	private TextView tv_cancel;

	private EditText input_number;

	private View title_line;
	private View bottom_line;

	private LinearLayout dialog_bt_layout;
	private View center_layout;
	/**
	 * Both listeners are optional; each click handler checks for null before calling.
	 */
	private BtnOKListener btnOklistener;
	private BtnCancelListener btnCancelListener;

	public void setBtnOklistener(BtnOKListener btnOklistener) {
		this.btnOklistener = btnOklistener;
	}

	public void setBtnCancelListener(BtnCancelListener btnCancelListener) {
		this.btnCancelListener = btnCancelListener;
	}

	/**
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param needBtnOk
	 * @param needBtnCancel
	 * @param isShowTitle
	 *            是否显示标题栏
	 */
	public CommonDialog(Context context, String title, String content,
			boolean needBtnOk, boolean needBtnCancel, boolean isShowTitle) {
		super(context, R.style.version_dialog);
		this.context = context;
		// Only the back key cancels by default; setCancelableAndTouch also controls touches
		// outside the dialog.
		setCancelable(true);
		setContentView(R.layout.layout_common_dialog);
		// Must follow setContentView, because findViewById searches the content just set.
		initView();

		tv_title.setText(title);
		tv_message.setText(content);
		if (!isShowTitle) {
			tv_title.setVisibility(View.GONE);
			title_line.setVisibility(View.GONE);
		}

		// The row and its divider disappear only when both buttons are off; with one button the
		// row stays.
		if (!needBtnCancel && !needBtnOk) {
			dialog_bt_layout.setVisibility(View.GONE);
			bottom_line.setVisibility(View.GONE);
		}

		if (needBtnCancel) {
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel closes the dialog before notifying, so the listener runs after
					// dismissal.
					dismiss();
					if (btnCancelListener != null) {
						btnCancelListener.clickCancel();
					}
				}
			});
		} else {
			tv_cancel.setVisibility(View.GONE);
			// Hiding either button also hides center_layout. For example, needBtnOk=true with
			// needBtnCancel=false leaves only confirm.
			center_layout.setVisibility(View.GONE);
		}

		if (needBtnOk) {
			tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (btnOklistener == null) {
						dismiss();
					} else {
						// Confirm calls the listener before dismissing, the reverse of cancel's
						// order.
						btnOklistener.clickOk();
						dismiss();
					}
				}
			});
		} else {
			tv_confirm.setVisibility(View.GONE);
			center_layout.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.title);
		tv_message = (TextView) findViewById(R.id.message);
		tv_confirm = (TextView) findViewById(R.id.confirm);
		tv_cancel = (TextView) findViewById(R.id.cancel);
		dialog_bt_layout = (LinearLayout) findViewById(R.id.dialog_bt_layout);
		center_layout = findViewById(R.id.center_layout);
		bottom_line = findViewById(R.id.bottom_line);
		title_line = findViewById(R.id.title_line);
		input_number = (EditText) findViewById(R.id.edit_input_number);
	}

	// 确定点击的事件监听
	public interface BtnOKListener {
		void clickOk();
	}

	// 取消点击的事件监听
	public interface BtnCancelListener {
		void clickCancel();
	}

	/**
	 * 设置消息
	 * 
	 * @param msg
	 */
	public void setMessage(String msg) {
		// Forces the message visible even if it was hidden before.
		tv_message.setVisibility(View.VISIBLE);
		tv_message.setText(msg);
	}

	/**
	 * 显示输入框
	 */
	public void showEditText() {
		input_number.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取用户输入
	 * 
	 * @return
	 */
	public String getEditTextData() {
		// Returns the field's current text as a String; an empty field yields an empty string.
		return String.valueOf(input_number.getText());
	}

	/*
	 * 设置确定按钮的文案
	 */
	public void setBtnOkText(String text) {
		tv_confirm.setText(text);
	}

	public void setBtnCancelText(String text) {
		tv_cancel.setText(text);
	}

	public void setBtnOkText(int resId) {
		tv_confirm.setText(resId);
	}

	public void setBtnCancelText(int resId) {
		tv_cancel.setText(resId);
	}

	/**
	 * 设置dialog的宽度
	 */
	public void setDialogMaxWidth() {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full width and content height, centred horizontally, applied through the window's
		// attributes.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		window.setAttributes(lp);
	}
	
	/**
	 * 设置dialog弹出是否可以取消
	 * @param flag
	 */
	public void setCancelableAndTouch(boolean flag){
		this.setCancelable(flag);
		this.setCanceledOnTouchOutside(flag);
	}

}
