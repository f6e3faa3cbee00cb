/*
 * Title bar view. It inflates its own layout, sets a minimum height from 43 dp and a background
 * colour, and holds a title, an optional subtitle and two optional icons. Icon taps reach onClick,
 * which routes them by view id to onLeftIconClick or onRightIconClick. Those methods forward the
 * tap to a single optional listener. The icon setters make an icon visible before giving it a
 * drawable, so callers need not enable it first.
 */
package com.pelbevio.seller.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelia.common.tools.UIUtil;
import com.pelbevio.seller.activity.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CommonTitle extends RelativeLayout implements View.OnClickListener {
	/**
	 * This class assigns these fields itself in initView, using findViewById.
	 */
	@ViewInject(R.id.titleBarText)
	private TextView mTitle;
	@ViewInject(R.id.secondTitleText)
	private TextView mSecondTitle;
	@ViewInject(R.id.titleBarLeftIcon)
	private ImageView mLeftIcon;
	@ViewInject(R.id.titleBarRightIcon)
	private ImageView mRigthIcon;

	private OnTitleIconClickListener mOnTitleIconClickListener;

	public CommonTitle(Context context) {
		// A null attribute set means the view is being created from code rather than from XML.
		this(context, null);
	}

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// With this as root, inflate attaches the layout's children and returns this view, so
		// view.findViewById searches those children.
		View view = inflate(context, R.layout.top_title_bar_layout, this);
		view.setMinimumHeight(UIUtil.dip2px(context, 43.0));
		mTitle = (TextView) view.findViewById(R.id.titleBarText);
		mSecondTitle = (TextView) view.findViewById(R.id.secondTitleText);
		mLeftIcon = (ImageView) view.findViewById(R.id.titleBarLeftIcon);
		// The bar is its own click listener, so icon taps arrive in onClick below.
		mLeftIcon.setOnClickListener(this);
		mRigthIcon = (ImageView) view.findViewById(R.id.titleBarRightIcon);
		mRigthIcon.setOnClickListener(this);
		setBackgroundColor(context.getResources().getColor(R.color.title_background_color));
	}

	public void setTitle(String title) {
		// A null or empty string leaves the current title unchanged, whereas the resource overload
		// always sets the text.
		if (!TextUtils.isEmpty(title))
			mTitle.setText(title);
	}

	public void setTitle(int titleRes) {
		mTitle.setText(titleRes);
	}

	public void setSecondTitle(String title) {
		mSecondTitle.setText(title);
		// Any call, even with empty text, shows the subtitle; to hide it again, use
		// getSecondTitle.
		mSecondTitle.setVisibility(View.VISIBLE);
	}

	public void setSecondTitle(int titleRes) {
		mSecondTitle.setText(titleRes);
		mSecondTitle.setVisibility(View.VISIBLE);
	}

	public TextView getSecondTitle() {
		return mSecondTitle;
	}

	public ImageView getLeftImg() {
		return mLeftIcon;
	}

	public ImageView getRightImg() {
		return mRigthIcon;
	}

	public void enableLeftIcon() {
		mLeftIcon.setVisibility(View.VISIBLE);
	}

	public void enableRightIcon() {
		mRigthIcon.setVisibility(View.VISIBLE);
	}

	public void disableRightIcon() {
		mRigthIcon.setVisibility(View.GONE);
	}

	public void setLeftIconBgDrawable(Drawable bgDrawable) {
		enableLeftIcon();
		mLeftIcon.setImageDrawable(bgDrawable);
	}

	public void setRightIconBgDrawable(Drawable bgDrawable) {
		enableRightIcon();
		mRigthIcon.setImageDrawable(bgDrawable);
	}

	@OnClick(R.id.titleBarLeftIcon)
	public void onLeftIconClick(View view) {
		// Reached from onClick; a tap is dropped silently when no listener is set.
		if (mOnTitleIconClickListener != null) {
			mOnTitleIconClickListener.onLeftIconClick(view);
		}
	}

	@OnClick(R.id.titleBarRightIcon)
	public void onRightIconClick(View view) {
		if (mOnTitleIconClickListener != null) {
			mOnTitleIconClickListener.onRightIconClick(view);
		}
	}

	public void setOnTitleIconClickListener(
			OnTitleIconClickListener listener) {
		mOnTitleIconClickListener = listener;
	}

	public interface OnTitleIconClickListener {
		void onLeftIconClick(View view);

		void onRightIconClick(View view);
	}
	
	public TextView getTitle() {
		return mTitle;
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two icons fall through and are ignored.
		switch (v.getId()) {
		case R.id.titleBarLeftIcon:
			onLeftIconClick(v);
			break;
		case R.id.titleBarRightIcon:
			onRightIconClick(v);
			break;
		}
	}
}
