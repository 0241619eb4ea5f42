/*
 * Runs the sign-up screen. initViews binds the fields and sends both clickable texts to onClick,
 * and loadData creates the UserApi, with this activity as its callback, and the countdown helper
 * that relabels the get-code text. A get-code tap checks the phone number and asks for an SMS
 * code, tagged request code 1. A complete tap checks every required field and sends the register
 * request, tagged 2. onResponse tells the two results apart by that code: it starts the countdown
 * after a code is sent, and clears stored login data and closes after registration.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.db.UserPrefs;
import com.quanenix.lib.commom.CountDownHelper;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.utils.ValidateUtils;

/**
 * Registration screen. Phone, account name, SMS code, password and the agreement box are checked
 * before the register request, and both request results come back through onResponse.
 */
public class RegisterActivity extends BaseAnalyticActivity implements
		View.OnClickListener, OnResponseListener {

	@Override
	public void initialize(Bundle saveInstanceState, String activityName) {
		setContentView(R.layout.register);
	}

	private EditText phoneEdit;
	private EditText verifyCodeEdit;
	private EditText passwordEdit;
	private EditText inviteCodeEdit;
	private CheckBox agreeCheckBox;
	private TextView getCodeText;
	/**
	 * One UserApi instance serves both requests, so setRequestCode must be called before each
	 * request for onResponse to tell the results apart.
	 */
	private UserApi accountService;
	private CountDownHelper countDownTimer;
	private EditText accountNameEdit;

	@Override
	public void initViews() {
        accountNameEdit = (EditText) findViewById(R.id.accountName_et);
		phoneEdit = (EditText) findViewById(R.id.register_phone_et);
		verifyCodeEdit = (EditText) findViewById(R.id.register_verify_code_et);
		passwordEdit = (EditText) findViewById(R.id.register_pwd_et);
		inviteCodeEdit = (EditText) findViewById(R.id.register_invite_code_et);
		agreeCheckBox = (CheckBox) findViewById(R.id.register_agree_cb);

		getCodeText = (TextView) findViewById(R.id.register_get_verify_code_txt);
		getCodeText.setOnClickListener(this);

		findViewById(R.id.register_complete_txt)
				.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// loadData reads getCodeText inside the listener, so it relies on initViews having bound
		// the views first.
		accountService = new UserApi();
		accountService.setCallback(this);

		countDownTimer = new CountDownHelper(new CountDownHelper.Listener() {
			@Override
			public void onTick(long millisUntilFinished) {
				// At zero the label offers to resend; otherwise it shows whole seconds left, e.g.
				// 42500 ms gives "42" because of integer division.
				getCodeText.setText(millisUntilFinished == 0 ? getString(R.string.again_send_code) : String.format(getString(R.string.format_seconds), String.valueOf(millisUntilFinished / 1000)));

				// Clickability comes back only at zero, which undoes the setClickable(false) in
				// requestVerifyCode.
				if (millisUntilFinished == 0) {
					getCodeText.setClickable(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_get_verify_code_txt:
			// A new code is requested only when the helper's canStart returns true.
			if (countDownTimer.canStart()) {
				requestVerifyCode();
			}
			break;
		case R.id.register_complete_txt:
			submitRegister();
			break;
		}
	}

	private void submitRegister() {
		String accountPhone = phoneEdit.getText().toString().trim();
		// The empty check runs first and short-circuits, so isPhoneNumber only sees non-empty
		// input. The checks run in order (phone, account name, code, password, agreement), and the
		// first failure shows its toast and returns, so each tap shows at most one message.
		if(TextUtils.isEmpty(accountPhone)|| !ValidateUtils.isPhoneNumber(accountPhone)){
			ToastUtils.show(RegisterActivity.this, "请输入正确的手机号");
			return;
		}
		String logonname = accountNameEdit.getText().toString().trim();
		if(TextUtils.isEmpty(logonname)){
			ToastUtils.show(RegisterActivity.this, R.string.please_enter_account_name);
			return;
		}

		String verifyCode = verifyCodeEdit.getText().toString().trim();
		if(TextUtils.isEmpty(verifyCode)){
			ToastUtils.show(RegisterActivity.this, "请输入短信验证码");
			return;
		}
		String password = passwordEdit.getText().toString().trim();
		if(TextUtils.isEmpty(password)){
			ToastUtils.show(RegisterActivity.this, "请输入密码");
			return;
		}
		if(!agreeCheckBox.isChecked()){
			ToastUtils.show(RegisterActivity.this, "请仔细阅读网站服务协议");
			return;
		}

		// The invite code is optional, is never checked and may be an empty string.
		String inviteCode = inviteCodeEdit.getText().toString().trim();
		accountService.setRequestCode(2);
		accountService.register(accountPhone, logonname, verifyCode, password, inviteCode);
	}

	/**
	 * 获取验证码首先对手机号进行判断有没有错误
	 */
	private void requestVerifyCode() {
		String accountPhone = phoneEdit.getText().toString().trim();
		if(TextUtils.isEmpty(accountPhone)|| !ValidateUtils.isPhoneNumber(accountPhone)){
			ToastUtils.show(RegisterActivity.this, "请输入正确的手机号");
			return;
		}

		// Disabling the text blocks repeated taps while a request is in flight; an error response
		// or the countdown reaching zero enables it again.
		getCodeText.setClickable(false);
		accountService.setRequestCode(1);
		accountService.requestSmsCode(accountPhone);
	}

	@Override
	public void onResponse(Request request, Response response) {
		// Error and success are two separate checks, so a response that is neither changes nothing
		// on screen.
		if (response.isError()) {
			getCodeText.setClickable(true);
			ToastUtils.show(RegisterActivity.this, response.message);
		}

		if (response.isSuccess()) {
			switch (request.requestCode) {
			case 1://请求验证码
				// The countdown starts only when the returned data is a String.
				if(response.data instanceof String){
					ToastUtils.show(RegisterActivity.this, "验证码发送成功");
					countDownTimer.start();
				}
				break;
			case 2://注册
				// After a successful registration the stored login name is blanked and the app's
				// user data cleared before the screen closes, and the toast asks the user to wait
				// for account review.
				UserPrefs.getInstance().setLoginName("");
				App.getInstance().clearUserData();
				ToastUtils.show(RegisterActivity.this, "注册成功,请等待账号审核");
				finish();
				break;
			}
		}
	}
}
