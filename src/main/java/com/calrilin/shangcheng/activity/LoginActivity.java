/*
 * Signs a user in and remembers the login name. initViews wires the name and password fields and
 * the three buttons. loadData creates the UserApi presenter with this activity as its callback and
 * prefills the saved login name. login checks the input and sends a request tagged with code 1.
 * onResponse handles the reply: on a User payload it stores the user on App, saves the typed
 * credentials to UserPrefs, sends broadcast 1 and finishes. presenter exists only after loadData,
 * so login and onResponse rely on it having run.
 */
package com.calrilin.shangcheng.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.db.UserPrefs;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.KeyboardUtils;
import com.quanenix.lib.utils.ToastUtils;

public class LoginActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener {
	private EditText nameEt;
	private EditText pwdEt;
	private TextView loginTv;
	private UserApi presenter;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.login);
	}

	@Override
	public void initViews() {
		nameEt = (EditText) findViewById(R.id.login_name_et);
		pwdEt = (EditText) findViewById(R.id.login_pwd_et);
		// The Done key on the password keyboard goes through editorListener, which ends in the
		// same path as tapping the login button.
		pwdEt.setOnEditorActionListener(editorListener);

		loginTv = (TextView) findViewById(R.id.login_txt);
		loginTv.setOnClickListener(this);

		findViewById(R.id.login_register_txt).setOnClickListener(this);
		findViewById(R.id.login_find_pwd_txt).setOnClickListener(this);
	}

	private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean consumed = false;
			if (actionId == EditorInfo.IME_ACTION_DONE) {

				KeyboardUtils.hideSoftInput(pwdEt);

				// performClick goes through onClick to login, so submitting from the keyboard gets
				// the same empty-field checks as a tap. Any other action id returns false, so the
				// framework keeps its default handling.
				loginTv.performClick();

				consumed = true;
			}
			return consumed;
		}
	};

	@Override
	public void loadData() {
		presenter = new UserApi();
		presenter.setCallback(this);
		String loginName = UserPrefs.getInstance().getLoginName();
		if (!TextUtils.isEmpty(loginName)) {
			nameEt.setText(loginName);
			// Puts the cursor after the prefilled name so typing continues at its end.
			KeyboardUtils.setCursorToEnd(nameEt);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_txt:
			login();
			break;

		case R.id.login_register_txt:
			startActivity(RegisterActivity.class);
			break;

		case R.id.login_find_pwd_txt:
			startActivity(FindPwdActivity.class);
			break;
		}
	}

	private void login() {
		// The name is trimmed before the check, so a name of only spaces counts as empty and stops
		// with a toast before any request is sent.
		String name = nameEt.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.show(this, "请输入正确的登录名称");
			return;
		}
		String pwd = pwdEt.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			ToastUtils.show(this, "请输入您的登录密码");
			return;
		}
		// Code 1 is the value onResponse matches to recognise the login reply.
		presenter.setRequestCode(1);
		presenter.login(name, pwd);
	}

	@Override
	public void onResponse(Request request, Response response) {
		// isError and isSuccess are tested separately: an error shows its message, and the user is
		// stored only when isSuccess holds and the payload is a User.
		if (response.isError()) {
			ToastUtils.show(this, response.message);
		}
		if (response.isSuccess()) {
			switch (request.requestCode) {
			case 1:
				if (response.data instanceof User) {
					User user = response.getData(User.class);
					App.getInstance().setCurrentUser(user);
					
					// The credentials are read again from the fields when the reply arrives, not
					// taken from the values that were sent.
					String name = nameEt.getText().toString().trim();
					String pwd = pwdEt.getText().toString().trim();
					UserPrefs.getInstance().setLoginName(name);
					UserPrefs.getInstance().setUserPwd(pwd);
					
					ToastUtils.show(this,"登录成功");
					sendBroadcast(1);
					finish();
				}
				break;
			}
		}
	}

}
