/*
 * Screen for adding a delivery person by mobile number. The save button is enabled only while the
 * contact field is non-empty. Saving sends a POST with the stored cookies as headers and the
 * URL-encoded mobile in the query string, then closes on success. Tapping the avatar starts a
 * two-step flow: a gallery pick (request 250), then a 1:1 crop (request 3). The cropped bitmap is
 * saved under external storage and shown in the avatar view.
 */
package com.pelbevio.seller.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.entry.PiontData;
import com.pelbevio.seller.request.BaseRequest;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.request.RequestWaitingDialog;
import com.pelbevio.seller.utils.BitmapUtils;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;

import java.io.File;

@SuppressLint({ "HandlerLeak", "SdCardPath" })
public class AddDiliverymanActivity extends Activity implements TextWatcher,
		OnClickListener {

	private EditText eName, eNum, eContactway;

	private ImageView add_dm_back, head;
	protected RequestWaitingDialog mWaitingDialog;

	private Button add_dm_save;// 保存
	// Receives the path returned by BitmapUtils.saveBitmap after a crop.
	private String head_path = "";

	private Bitmap photo;
	// Directory for saved avatars, set in onCreate under the external storage root.
	private String image_path = "";

	// On a message with what == 1, msg.obj is parsed as PiontData JSON. Code "1" loads the
	// returned data as an image into the avatar view and finishes. Any other code shows a failure
	// toast followed by the server message.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				Gson gson = new Gson();
				PiontData userData = gson.fromJson(msg.obj.toString(),
						PiontData.class);

				if ("1".equals(userData.getCode())) {
					CommToast.showMessage(userData.getData());
					RequestManager.getImageRequest(AddDiliverymanActivity.this)
							.startImageRequest(
									userData.getData(),
									head,
									BaseRequest
											.getRoundImageOption(AddDiliverymanActivity.this));

					CommToast.showMessage("上传成功！");

					finish();
				} else {
					CommToast.showMessage("上传失败！");
					CommToast.showMessage(userData.getMsg());

				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_diliveryman);

		// This is android.os.Environment, not the environment class used by the settings screen.
		File sdcardDir = Environment.getExternalStorageDirectory();

		image_path = sdcardDir.toString() + "/sampleapp/image";

		add_dm_back = (ImageView) findViewById(R.id.add_dm_back);

		head = (ImageView) findViewById(R.id.head);
		head.setOnClickListener(this);
		add_dm_save = (Button) findViewById(R.id.add_dm_save);
		eContactway = (EditText) findViewById(R.id.edit_contactway);
		// Only the contact field drives the save button's state; the button keeps its layout state
		// until the first edit.
		eContactway.addTextChangedListener(this);

		add_dm_back.setOnClickListener(this);

		add_dm_save.setOnClickListener(this);
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Trimming means input of only spaces keeps the button disabled with the grey styling.
		if (!TextUtils.isEmpty(eContactway.getText().toString().trim())) {
			add_dm_save.setEnabled(true);
			add_dm_save.setBackgroundResource(R.drawable.btn_save_action);
			add_dm_save.setTextColor(getResources().getColor(R.color.white));
		} else {
			add_dm_save.setEnabled(false);
			add_dm_save.setBackgroundResource(R.drawable.btn_exit_background);
			add_dm_save.setTextColor(getResources().getColor(
					R.color.gray_btn_save));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head:
			Intent in = new Intent(Intent.ACTION_PICK, null);
			in.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(in, 250);
			break;
		case R.id.add_dm_back:
			finish();
			break;
		case R.id.add_dm_save:
			String mobile = eContactway.getText().toString().trim();
			// An empty trimmed number shows a prompt and returns before any request is built.
			if (TextUtils.isEmpty(mobile)) {
				CommToast.showMessage("请填写电话号码");
				return;
			}

			IBusinessRequest request = RequestManager
					.getRequest(AddDiliverymanActivity.this);
			// The cookies from RequestManager are attached as headers before startRequest, so they
			// go with this request.
			request.addHeads(RequestManager.getCookiesMap(this));
			// Uri.encode keeps reserved characters from breaking the query, for example "+86 138"
			// is sent as "%2B86%20138".
			request.startRequest("https://203.0.113.10/jcwclient"
					+ "/cust/addps?mobile=" + Uri.encode(mobile),
					new BaseRequestResultListener(AddDiliverymanActivity.this) {

						@Override
						public boolean onRequestSuccess(
								IRequestResult requestResult) {
							CommToast.showMessage("添加成功！");
							finish();

							return false;
						}

						@Override
						public void onError(int errorCode, String des) {
							super.onError(errorCode, des);
						}

					}, Request.Method.POST);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results arrive in order: 250 carries the picked image's Uri, which starts the crop, and
		// 3 carries the cropped bitmap; a null data, as when the user cancels, skips the step.
		switch (requestCode) {
		case 250:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case 3:
			if (data != null) {
				setPicToView(data);
			}
			break;
		default:
			break;
		}
	}

	private void startPhotoZoom(Uri uri) {
		// Crop settings ask for a 1:1 ratio and a 300x300 output; "return-data" asks for the
		// bitmap in the result extras under "data", which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The same bitmap is first saved to image_path and then shown in the avatar view; with
			// no extras, nothing is saved or shown.
			photo = extras.getParcelable("data");
			head_path = BitmapUtils.saveBitmap(image_path, photo,
					AddDiliverymanActivity.this);
			mWaitingDialog = new RequestWaitingDialog(
					AddDiliverymanActivity.this);
			mWaitingDialog.show();

			head.setImageBitmap(photo);
			mWaitingDialog.dismiss();
		}
	}

}
