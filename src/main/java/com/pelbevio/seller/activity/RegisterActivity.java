/*
 * Registration form for a shop. It checks shop name, user name, phone, SMS code, password and its
 * repeat, and address, then posts them with the last location fix. Tapping the address view starts
 * a single high-accuracy AMap location, whose callback fills the address text and stores latitude
 * and longitude for the request. Tapping the SMS button runs a 60-second countdown on the button
 * through a Runnable that reposts itself. A successful registration opens MainActivity and closes
 * this screen, and onDestroy stops and releases the location client.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.R;
import com.pelbevio.seller.base.view.CommonTitle;
import com.pelbevio.seller.mode.UserInfoData;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterActivity extends Activity
        implements CommonTitle.OnTitleIconClickListener, View.OnClickListener, AMapLocationListener {

    private CommonTitle title_bar;
    private Button btRegister, btSendSms;
    private EditText etShopName, etName, etPhone, etCode, etLoginPwd, etAgainPwd, etAddressInfo;
    private TextView tvAddress;
    /**
     * Main-thread handler that posts the first countdown tick. Later ticks are posted on the
     * button itself.
     */
    private Handler mhandler = new Handler();
    /**
     * Seconds left on the SMS button countdown. It is -1 until the button is first tapped.
     */
    private int sendInfo = -1;
    /**
     * Created lazily by getLocationInfo on the first address tap and released in onDestroy.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Set only by a successful location fix. Until then both stay 0.0 and are sent that way by
     * getParametersMap.
     */
    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        PushAgent.getInstance(this).onAppStart();
        initView();

    }

    private void initView() {

        title_bar = (CommonTitle) findViewById(R.id.title_bar);
        title_bar.setTitle(R.string.register);
        title_bar.enableLeftIcon();
        title_bar.setOnTitleIconClickListener(this);

        btRegister = (Button) findViewById(R.id.btRegister);
        btRegister.setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvAddress.setOnClickListener(this);
        etShopName = (EditText) findViewById(R.id.etShopName);
        etName = (EditText) findViewById(R.id.etName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        etLoginPwd = (EditText) findViewById(R.id.etLoginPwd);
        etAgainPwd = (EditText) findViewById(R.id.etAgainPwd);
        etAddressInfo = (EditText) findViewById(R.id.etAddressInfo);

        btSendSms = (Button) findViewById(R.id.btSendSms);
        btSendSms.setOnClickListener(this);
    }

    @Override
    public void onLeftIconClick(View v) {
        finish();
    }

    @Override
    public void onRightIconClick(View v) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSendSms:
                // 60 second countdown on the button
                sendInfo = 60;
                // Disabled at once so further taps cannot start a second countdown while one is
                // running.
                btSendSms.setEnabled(false);
                // Each tick counts down and reposts itself one second later. Starting from 60 it
                // shows 59 down to 0 over 60 ticks, and the tick after that sees 0, restores the
                // label and re-enables the button, about 61 seconds after the tap.
                mhandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (sendInfo < 1) {
                            btSendSms.setText("验证");
                            btSendSms.setTextColor(getResources().getColor(R.color.white));
                            btSendSms.setEnabled(true);
                        } else {
                            sendInfo--;
                            btSendSms.setTextColor(getResources().getColor(R.color.white));
                            btSendSms.setText(String.valueOf(sendInfo));
                            btSendSms.setEnabled(false);
                            btSendSms.postDelayed(this, 1000);
                        }
                    }
                }, 1000);
                break;

            case R.id.tvAddress:
                getLocationInfo();
                break;

            case R.id.btRegister:

                if (TextUtils.isEmpty(etShopName.getText().toString().trim())) {
                    CommToast.showMessage(R.string.please_input_shop_name);
                    return;
                }

                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    CommToast.showMessage(R.string.please_input_username);
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    CommToast.showMessage(R.string.please_input_phone);
                    return;
                }

                // Taking the first character is safe because the empty check above has already
                // returned on an empty phone. The number must start with 1 and be exactly 11
                // characters, so 10 digits or a leading 2 are rejected.
                if (!(etPhone.getText().toString().trim().substring(0, 1).equals("1")
                        && etPhone.getText().toString().trim().length() == 11)) {
                    CommToast.showMessage(R.string.phone_format_error);
                    return;
                }

                if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    CommToast.showMessage(R.string.please_input_code);
                    return;
                }

                if (TextUtils.isEmpty(etLoginPwd.getText().toString().trim())) {
                    CommToast.showMessage(R.string.please_input_password);
                    return;
                }
                // Length bounds are inclusive after trimming: 6 and 12 characters pass, while 5 or
                // 13 fail.
                if ((etLoginPwd.getText().toString().trim().length() < 6) || (etLoginPwd.getText().toString().trim().length() > 12)){
                    CommToast.showMessage(R.string.input_6_12_num_chars);
                    return;
                }
                if (TextUtils.isEmpty(etAgainPwd.getText().toString().trim())) {
                    CommToast.showMessage(R.string.please_again_input_password);
                    return;
                }
                // Both entries are compared after trimming, so spaces around them do not count as
                // a difference.
                if (!etLoginPwd.getText().toString().trim()
                        .equals(etAgainPwd.getText().toString().trim())) {
                    CommToast.showMessage(R.string.two_input_password_no_equse);
                    return;
                }

                // In this class the address view is set only by onLocationChanged, so this check
                // fails until a location fix has succeeded at least once.
                if (TextUtils.isEmpty(tvAddress.getText().toString().trim())) {
                    CommToast.showMessage(R.string.please_input_shop_address);
                    return;
                }

                // The located address and the typed detail are joined with no separator into one
                // address string.
                register(etShopName.getText().toString().trim(), etName.getText().toString().trim(), etPhone.getText().toString().trim(),
                        etCode.getText().toString().trim(), etLoginPwd.getText().toString().trim(),
                        tvAddress.getText().toString().trim() + etAddressInfo.getText().toString().trim());

                break;

            default:
                break;

        }

    }

    private void getLocationInfo() {
        // The client and its one-shot, high-accuracy options are built once and reused. Later taps
        // only call startLocation again.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置单次定位
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationListener(this);
            //设置高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a usable fix. Otherwise the code and message are logged and
            // shown, and the previous address and coordinates are left as they were.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // Province, city, district and road are joined directly with no separators.
                tvAddress.setText(amapLocation.getProvince()
                        + amapLocation.getCity()
                        + amapLocation.getDistrict()
                        + amapLocation.getRoad()
                );

                longitude = amapLocation.getLongitude();
                latitude = amapLocation.getLatitude();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                Toast.makeText(this, errText, 1000).show();
            }
        }
    }

    private void register(String ShopName, final String name, String phone,
            String code, String password, String addressInfo) {

        // Sends the map from getParametersMap to the register endpoint. The response is parsed as
        // UserInfoData, but the success path does not read it.
        RequestManager.getRequest(this).startRequest(
                "https://203.0.113.10/jcwclient/register",
                getParametersMap(ShopName, name, phone, code, password, addressInfo),
                new BaseRequestResultListener(RegisterActivity.this,
                        UserInfoData.class, true) {
                    @Override
                    public boolean onRequestSuccess(IRequestResult requestResult) {
                        CommToast.showMessage(R.string.register_success);
                        startActivity(new Intent(RegisterActivity.this,MainActivity.class));
                        // Finishing takes the form off the back stack, so pressing back from
                        // MainActivity does not return here.
                        finish();
                        return true;
                    }

                    @Override
                    public void onError(int errorCode, String des) {
                        super.onError(errorCode, des);
                    }
                });
    }

    /**
     * Coordinates go through String.valueOf, so a missing fix is sent as "0.0".
     */
    private Map<String, String> getParametersMap(String ShopName, String name, String phone,
            String code, String password, String addressInfo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopname", ShopName);
        map.put("username", name);
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", password);
        map.put("locationsddress", addressInfo);
        map.put("longitude", String.valueOf(longitude));
        map.put("latitude", String.valueOf(latitude));
        return map;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running location before destroying the client. The null check covers an
        // activity closed before the address was ever tapped.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
