/*
 * Borderless waiting dialog that spins one image while it is visible. Android runs onCreate on the
 * first show, which builds the view and animation, so show starts the spin only after that point;
 * dismiss stops it.
 */
package com.pelbevio.seller.request;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelbevio.seller.activity.R;

/**
 * 请求等待框
 *
 */
public class RequestWaitingDialog extends Dialog {
	
	private ImageView mCircleView;
	
	private RotateAnimation mRotateAnimation;
	
	public RequestWaitingDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Android requires window features to be requested before content is set, so this must
		// come before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout root = new RelativeLayout(getContext());
		mCircleView = new ImageView(getContext());
		mCircleView.setBackgroundResource(R.drawable.request_waiting);
		root.addView(mCircleView);
		setContentView(root);
		// One full turn around the image's own center.
		mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	}
	
	public void startAnimation(){
		// Each turn takes 1200 ms, repeats until cleared, and runs at constant speed.
		mRotateAnimation.setDuration(1200);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mCircleView.setAnimation(mRotateAnimation);
		mRotateAnimation.startNow();
	}
	
	public void stopAnimation(){
		// dismiss can run on a dialog that was never shown, in which case onCreate has not built
		// the view.
		if(mCircleView != null){
			mCircleView.clearAnimation();
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		stopAnimation();
	}
	
	@Override
	public void show() {
		super.show();
		startAnimation();
	}

}
