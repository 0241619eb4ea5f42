/*
 * First step of password recovery. It checks the phone number, asks the server for a reset SMS
 * code and runs a resend countdown on the button. Then it passes the typed code and phone to
 * ChangePwdActivity. The next button only acts after the server has answered the code request with
 * a token.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.quanenix.lib.commom.CountDownHelper;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.utils.ValidateUtils;

/**
 * 找回密码
 */
public class FindPwdActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener {
    private TextView getCodeTv, nextTv;
    private EditText phoneEt, verifyCodeEt;
    private CountDownHelper countDown;
    private UserApi presenter;
    /**
     * Set from the String reply to the SMS request; it only gates the next step and is not
     * forwarded.
     */
    private String verifyToken;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.find_pwd);
    }

    @Override
    public void initViews() {
        phoneEt = (EditText) findViewById(R.id.find_pwd_phone_et);
        verifyCodeEt = (EditText) findViewById(R.id.find_pwd_verify_code_et);
        getCodeTv = (TextView) findViewById(R.id.find_pwd_get_verify_code_txt);
        nextTv = (TextView) findViewById(R.id.find_pwd_next_txt);
        getCodeTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        presenter = new UserApi();
        presenter.setCallback(this);
        // On each tick, 59000 ms shows format_seconds with "59". At 0 the button shows
        // again_send_code and becomes clickable again after sendVerifyCode disabled it.
        countDown = new CountDownHelper(new CountDownHelper.Listener() {

            @Override
            public void onTick(long millisUntilFinished) {
                getCodeTv.setText(millisUntilFinished == 0 ? getString(R.string.again_send_code) : String.format(
                        getString(R.string.format_seconds), String.valueOf(millisUntilFinished / 1000)));
                if (millisUntilFinished == 0) {
                    getCodeTv.setClickable(true);
                }
            }
        });
    }

    // =============================================================
    // OnClickListener
    // =============================================================
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_pwd_get_verify_code_txt:
                sendVerifyCode();
                break;
            case R.id.find_pwd_next_txt:
                String verifyCode = verifyCodeEt.getText().toString().trim();
                // Before any successful send, tapping next does nothing. The code is passed
                // exactly as typed with no check here, and finishing removes this screen from the
                // back stack.
                if (!TextUtils.isEmpty(verifyToken)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra:code", verifyCode);
                    bundle.putString("EXTRA:MOBILE", phoneEt.getText().toString().trim());
                    startActivity(ChangePwdActivity.class, bundle);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void sendVerifyCode() {
        String mobile = phoneEt.getText().toString().trim();
        // An empty or invalid number is rejected before any request or button change.
        if (TextUtils.isEmpty(mobile) || !ValidateUtils.isPhoneNumber(mobile)) {
            ToastUtils.show(this, "请输入手机号码");
            return;
        }
        // Disabled to block repeated sends; it is re-enabled by an error reply or by the countdown
        // reaching 0.
        getCodeTv.setClickable(false);
        presenter.setRequestCode(1);
        presenter.requestPasswordResetSmsCode(mobile);
    }

    // =============================================================
    // OnResponseListener
    // =============================================================
    @Override
    public void onResponse(Request request, Response response) {
        if (response.isError()) {
            // An error re-enables the button at once so another send is possible.
            getCodeTv.setClickable(true);
            ToastUtils.show(this, response.message);
        }
        if (response.isSuccess()) {
            switch (request.requestCode) {
                case 1:
                    if (response.data instanceof String) {
                        verifyToken = response.getData(String.class);
                        ToastUtils.show(this, "验证码发送成功");
                        // The countdown starts only after the server confirms the send.
                        countDown.start();
                    }
                    break;
            }
        }
    }
}
