/*
 * Error or empty-state panel built from a layout with a tip text, a reason text, an image and one
 * action button. initView inflates the layout into this view, then xUtils ViewUtils.inject fills
 * the annotated fields and binds the button's click to onButtonClick. Each press is forwarded to
 * an optional listener.
 */
package com.pelbevio.seller.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevio.seller.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ExceptionView extends LinearLayout {

	private Context mContext;
	@ViewInject(R.id.tvExceptionTip)
	private TextView mExceptionTip;
	@ViewInject(R.id.tvExceptionReason)
	private TextView mExceptionReason;
	@ViewInject(R.id.bTodo)
	private Button mTodoButton;
	@ViewInject(R.id.ivExceptionFlag)
	private ImageView mExceptionFlag;
	
	private OnButtonClickListener mOnButtonClickListener;
	
	public ExceptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.initView();
	}
	
	public ExceptionView(Context context) {
		super(context);
		this.mContext = context;
		this.initView();
	}
	
	private void initView(){
		View v = inflate(mContext, R.layout.exception_view_layout, this);
		// Must follow inflate, so the annotated ids resolve to views that already exist.
		ViewUtils.inject(this, v);
	}

	@OnClick(R.id.bTodo)
	public void onButtonClick(View v){
		if(mOnButtonClickListener != null){
			// Hands the listener the stored button rather than the v argument.
			mOnButtonClickListener.onButtonClick(mTodoButton);
		}
	}
	
	public void setOnButtonClickListener(OnButtonClickListener listener){
		this.mOnButtonClickListener = listener;
	}
	
	public interface OnButtonClickListener{
		void onButtonClick(Button view);
	}
}
