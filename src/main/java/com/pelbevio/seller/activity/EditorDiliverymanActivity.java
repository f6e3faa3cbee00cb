/*
 * Edits one delivery person. The form is filled from the intent extras "mobile", "number", "name"
 * and "remarks", and the extra "id" says which record to update. A text watcher on all four fields
 * enables the save button only while the form differs from those original values. Saving checks
 * that every field is non-empty, sends the trimmed values with an empty image URL, and on success
 * shows a toast, sets RESULT_OK and finishes.
 */
package com.pelbevio.seller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.pelbevio.seller.mode.BaseEntity;
import com.pelbevio.seller.request.BaseRequestResultListener;
import com.pelbevio.seller.utils.CommToast;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * 类描述：
 * <p/>
 * 修改配送员信息页面
 */
public class EditorDiliverymanActivity extends Activity implements TextWatcher,View.OnClickListener{


    private ImageView editor_back;
    private EditText editor_name;
    private EditText  editor_num;
    private EditText editor_contactway;
    private EditText editor_remark;
    private Button editor_save;
    /**
     * mobile, name, number and remark keep the values passed in, as the baseline that
     * onTextChanged compares against; id is only passed on to the request.
     */
    private String mobile;
    private String name;
    private String number;
    private String remark;
    private String id;

    /**
     * 生命周期方法
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_editor_diliveryman);
        PushAgent.getInstance(this).onAppStart();
        editor_back = (ImageView) findViewById(R.id.editor_dm_back);
        editor_save = (Button) findViewById(R.id.editor_dm_save);
        editor_name = (EditText) findViewById(R.id.editor_name);
        editor_num = (EditText) findViewById(R.id.editor_num);
        editor_contactway = (EditText) findViewById(R.id.editor_contactway);
        editor_remark = (EditText) findViewById(R.id.editor_remark);
        editor_back.setOnClickListener(this);
        editor_save.setOnClickListener(this);
        editor_name.addTextChangedListener(this);
        editor_num.addTextChangedListener(this);
        editor_contactway.addTextChangedListener(this);
        editor_remark.addTextChangedListener(this);
        mobile = getIntent().getStringExtra("mobile");
        number = getIntent().getStringExtra("number");
        name = getIntent().getStringExtra("name");
        remark = getIntent().getStringExtra("remarks");
        id = getIntent().getStringExtra("id");
        // The watchers are already attached, so each setText here runs onTextChanged; the button
        // state left after the last one matches the filled form.
        if (mobile != null){
            editor_contactway.setText(mobile);
        }
        if (number != null){
            editor_num.setText(number);
        }
        if (name != null){
            editor_name.setText(name);
        }
        if (remark != null){
            editor_remark.setText(remark);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int
            after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Save is disabled only when all four trimmed fields equal their originals.
        // String.equals(null) is false, so if any extra was missing, save stays enabled from the
        // start.
        if (editor_name.getText().toString().trim().equals(name) && editor_num.getText()
                .toString().trim().equals(number) && editor_contactway.getText()
                .toString().trim().equals(mobile) && editor_remark.getText()
                .toString().trim().equals(remark) ){
            editor_save.setEnabled(false);
            editor_save.setBackgroundResource(R.drawable.btn_save);
            editor_save.setTextColor(getResources().getColor(R.color
                    .gray_btn_save));
        }else{
            editor_save.setEnabled(true);
            editor_save.setBackgroundResource(R.drawable.btn_save_action);
            editor_save.setTextColor(getResources().getColor(R.color
                    .white));

        }





    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Sends the update through getRequestParameter's map; the caller always passes an empty
     * picture, so imgurl goes out as "".
     */
    private void editDelivery(String id, String name, String number, String
            picture, String remarks, String mobile) {
        IBusinessRequest request = RequestManager.getRequest(this);
        String url = "https://203.0.113.10/jcwclient/updateps";
        request.startRequest(url, getRequestParameter(id, name, number,
                picture, remarks, mobile), new
                BaseRequestResultListener(getApplicationContext(),
                BaseEntity.class, true){

            @Override
            public boolean onRequestSuccess(IRequestResult requestResult) {
                CommToast.showCenterMessage(R.string.update_success);
                // RESULT_OK is set before finish so the caller's onActivityResult can tell a saved
                // edit from a back press.
                setResult(RESULT_OK);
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
     * Maps the arguments to the server's field names, with the person's id sent as "delieverid"; a
     * HashMap allows null values, so a missing id is still put in.
     */
    private Map<String, String> getRequestParameter(String id, String name,
                                                    String number, String
            picture, String remarks, String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("delieverid", id);
        map.put("name", name);
        map.put("number", number);
        map.put("imgurl", picture);
        map.put("remarks", remarks);
        map.put("mobile", mobile);
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.editor_dm_back :
                finish();
                break;
            case R.id.editor_dm_save:
                // Checks run in order name, number, phone, remark; the first empty one shows its
                // message and stops the save.
                if(TextUtils.isEmpty(editor_name.getText().toString()
                        .trim())){
                    CommToast.showCenterMessage(R.string.please_input_delivery_name);
                    return;
                }
                if(TextUtils.isEmpty(editor_num.getText().toString()
                        .trim())){
                    CommToast.showCenterMessage(R.string.please_input_delivery_number);
                    return;
                }
                if(TextUtils.isEmpty(editor_contactway.getText().toString()
                        .trim())){
                    CommToast.showCenterMessage(R.string.please_input_delivery_phone);
                    return;
                }
                if(TextUtils.isEmpty(editor_remark.getText().toString()
                        .trim())){
                    CommToast.showCenterMessage(R.string.please_input_delivery_remark);
                    return;
                }
                // Values are trimmed the same way as in onTextChanged, so what is sent matches
                // what the button state compared.
                editDelivery(id,editor_name.getText().toString().trim
                        (),
                        editor_num.getText().toString().trim(),
                        "", editor_remark.getText().toString().trim(),
                        editor_contactway.getText().toString().trim());

                break;
        }
    }
}
