/*
 * A compound LinearLayout that inflates item_button_layout into itself and exposes setters for its
 * icon and title. Both constructors run the same inflation, so the child views exist before either
 * setter is called.
 */
package com.pelbevio.seller.entry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbevio.seller.activity.R;

public class CustomButtonView extends LinearLayout
{

	private ImageView mIcon;
	
	private TextView mTitle;
	
	public CustomButtonView(Context context) 
	{
		super(context);
		initView(context);
	}

	public CustomButtonView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context)
	{
		// Passing this view as the root attaches the inflated views directly to it, so the found
		// icon and title live inside this layout.
		View buttonView = LayoutInflater.from(context).inflate(R.layout.item_button_layout, this);
		mIcon = (ImageView) buttonView.findViewById(R.id.buttonIcon);
		mTitle = (TextView) buttonView.findViewById(R.id.buttonTitle);
	}

	public void setButtonIcon(int resourceId)
	{
		// Ids of zero or below are ignored and the current image stays, so callers can pass 0 to
		// mean "no icon".
		if (resourceId > 0) {
			mIcon.setImageResource(resourceId);
		}
	}
	
	public void setButtonTitle(int resourceId)
	{
		if (resourceId > 0) {
			mTitle.setText(resourceId);
		}
	}
	
}
