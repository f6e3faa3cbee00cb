/*
 * The profile tab shows the shop name, the withdrawable balance and the shop image, plus entry
 * points into the account screens. initView binds the views and registers the fragment as each
 * one's click listener, and onClick dispatches on the view id to start the matching activity.
 * onResume rereads the three values from SharedPreferencesUtils every time the tab returns, so
 * values saved elsewhere appear without a request from here. The clear-cache and logout entries
 * act directly instead of opening a screen.
 */
package com.pelbevio.seller.fragment;

import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.pelbevio.seller.activity.AccountManagerActivity;
import com.pelbevio.seller.activity.DeliveryManageActivity;
import com.pelbevio.seller.activity.FeedBackActivity;
import com.pelbevio.seller.activity.LoginActivity;
import com.pelbevio.seller.activity.MerchantsAuthentication;
import com.pelbevio.seller.activity.MessageActivity;
import com.pelbevio.seller.activity.PersonalData;
import com.pelbevio.seller.activity.R;
import com.pelbevio.seller.activity.UpdatePhoneActivity;
import com.pelbevio.seller.activity.WithdrawActivity;
import com.pelbevio.seller.constant.ConstantUtils;
import com.pelbevio.seller.request.BaseRequest;
import com.pelbevio.seller.utils.CommToast;
import com.pelbevio.seller.utils.JcwSellerHelper;
import com.pelbevio.seller.utils.SharedPreferencesUtils;

import java.util.Map;

/**
 * 我的：店铺信息和各设置入口
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * All set in initView, which createContentView calls before returning the view, so they exist
	 * by the time onResume runs.
	 */
	private LinearLayout linUserDate, llAccountManager, llMessage, lin_delivery_manage, lin_feedback,
			lin_update_phone, linear_clean_cache;
	private Button btWithdraw, btn_Exit_Login;
	private ImageView ivState, ivHead;
	private TextView tvShopName, tvWithdrawMoney;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		initView(view);
		return view;
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 店铺名、图片和余额由工作台（HomeFragment）保存
		tvShopName.setText(SharedPreferencesUtils.getInstence().getString(ConstantUtils.SHOP_NAME));
		// getString returns an empty string for a missing key, so before anything is saved these
		// fields show blank and the image load receives an empty address.
		tvWithdrawMoney.setText(SharedPreferencesUtils.getInstence().getString(ConstantUtils.CAN_WITHDRAW_MONEY));
		// Uses BaseRequest's round-image option rather than the default one used by the list
		// adapters.
		RequestManager.getImageRequest(getActivity()).startImageRequest(
				SharedPreferencesUtils.getInstence().getString(ConstantUtils.IMG_URL), ivHead,
				BaseRequest.getRoundImageOption(getActivity()));
	}

	private void initView(View view) {
		tvShopName = (TextView) view.findViewById(R.id.tvShopName);
		tvWithdrawMoney = (TextView) view.findViewById(R.id.tvWithdrawMoney);
		ivHead = (ImageView) view.findViewById(R.id.ivHead);
		linUserDate = (LinearLayout) view.findViewById(R.id.linUserDate);
		// Every clickable view shares this fragment as its listener; a new entry also needs its id
		// added to the switch in onClick.
		linUserDate.setOnClickListener(this);
		ivState = (ImageView) view.findViewById(R.id.ivState);
		ivState.setOnClickListener(this);
		btWithdraw = (Button) view.findViewById(R.id.btWithdraw);
		btWithdraw.setOnClickListener(this);
		llAccountManager = (LinearLayout) view.findViewById(R.id.llAccountManager);
		llAccountManager.setOnClickListener(this);
		llMessage = (LinearLayout) view.findViewById(R.id.llMessage);
		llMessage.setOnClickListener(this);
		lin_delivery_manage = (LinearLayout) view.findViewById(R.id.lin_delivery_manage);
		lin_delivery_manage.setOnClickListener(this);
		lin_feedback = (LinearLayout) view.findViewById(R.id.lin_feedback);
		lin_feedback.setOnClickListener(this);
		lin_update_phone = (LinearLayout) view.findViewById(R.id.lin_update_phone);
		lin_update_phone.setOnClickListener(this);
		linear_clean_cache = (LinearLayout) view.findViewById(R.id.linear_clean_cache);
		linear_clean_cache.setOnClickListener(this);
		btn_Exit_Login = (Button) view.findViewById(R.id.btn_Exit_Login);
		btn_Exit_Login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id; an id with no case reaches default and does nothing.
		switch (v.getId()) {
		case R.id.linUserDate:// 个人资料
			startActivity(new Intent(getActivity(), PersonalData.class));
			break;
		case R.id.ivState:// 商家认证
			startActivity(new Intent(getActivity(), MerchantsAuthentication.class));
			break;
		case R.id.btWithdraw:// 提现
			startActivity(new Intent(getActivity(), WithdrawActivity.class));
			break;
		case R.id.llAccountManager:// 账户管理
			startActivity(new Intent(getActivity(), AccountManagerActivity.class));
			break;
		case R.id.llMessage:// 我的消息
			startActivity(new Intent(getActivity(), MessageActivity.class));
			break;
		case R.id.lin_delivery_manage:// 配送员管理
			startActivity(new Intent(getActivity(), DeliveryManageActivity.class));
			break;
		case R.id.lin_feedback:// 意见反馈
			startActivity(new Intent(getActivity(), FeedBackActivity.class));
			break;
		case R.id.lin_update_phone:// 更换手机号
			startActivity(new Intent(getActivity(), UpdatePhoneActivity.class));
			break;
		case R.id.linear_clean_cache:// 清除缓存：工作目录和保存的头像图片
			// Deletes the contents of the work directory and of the sampleapp/image folder on
			// external storage. The toast follows once both calls return, and no result from them
			// is checked.
			JcwSellerHelper.delAllFile(JcwSellerHelper.getWorkDir());
			JcwSellerHelper.delAllFile(Environment.getExternalStorageDirectory() + "/sampleapp/image");
			CommToast.showShortMessage("清除缓存成功");
			break;
		case R.id.btn_Exit_Login:// 退出登录
			// Cookies are cleared first so the login screen starts without the old session;
			// finishing the host activity removes it from the back stack.
			RequestManager.clearCookies(getActivity());
			startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void setParams(Map<?, ?> params) {

	}

	@Override
	public void recycle() {

	}
}
