/*
 * Last step of a password reset: it takes a verification code and mobile number from the launching
 * intent, checks the new password entered twice, and sends the reset through UserApi. Without the
 * extra:code extra the screen closes at once. A successful reply shows a toast and closes the
 * screen.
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
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;

public class ChangePwdActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener {
    private EditText newPwdInput, confirmPwdInput;
    private TextView submitButton;

    private UserApi pwdPresenter;

    private String code, mobile;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.change_pwd);
    }

    @Override
    public void initViews() {
        newPwdInput = (EditText) findViewById(R.id.change_new_pwd_et);
        confirmPwdInput = (EditText) findViewById(R.id.change_insure_new_pwd);
        submitButton = (TextView) findViewById(R.id.change_pwd_complete_txt);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        // The mobile number is read under the key "EXTRA:MOBILE", and the code under "extra:code".
        if (bundle != null && bundle.containsKey("extra:code")) {
            pwdPresenter = new UserApi();
            pwdPresenter.setCallback(this);
            code = bundle.getString("extra:code");
            mobile = bundle.getString("EXTRA:MOBILE");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_pwd_complete_txt:
                submit();
                break;
        }
    }

    private void submit() {
        // Checks run in order: empty password, mismatch, missing mobile, missing code. The first
        // failure shows a toast and stops. Both inputs are trimmed, so "abc " matches "abc".
        String newPwd = newPwdInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.show(this, "请输入您的新密码");
        } else if (!newPwd.equals(confirmPwdInput.getText().toString().trim())) {
            ToastUtils.show(this, "请确认您两次输入的密码是否一致");
        } else if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(this, "请输入手机号码");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入验证码");
        } else {
            pwdPresenter.setRequestCode(1);
            pwdPresenter.resetPassword(mobile, newPwd, code);
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.hasMessage()) {
            ToastUtils.show(this, response.message);
        }
        if (response.isSuccess()) {
            // Request code 1 is the reset call from submit.
            switch (request.requestCode) {
                case 1:
                    ToastUtils.show(this, "修改成功");
                    finish();
                    break;
            }
        }
    }
}
