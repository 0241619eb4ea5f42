/*
 * Lets a newly registered user set a portrait and nickname before entering MainActivity. A picked
 * local image is uploaded first with UploadApi under request code 2. onResponse then swaps
 * portraitPath for the returned http path and only after that sends the profile through UserApi
 * under request code 1. When neither field is filled, the complete button goes straight to
 * MainActivity without any request. On profile success the cached user is updated and the activity
 * finishes.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.UploadApi;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.FileUploadResponse;
import com.calrilin.shangcheng.bean.UploadList;
import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.calrilin.shangcheng.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.TextFileWriter;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.CircleImageView;

/**
 * 完善注册用户信息
 */
public class ImproveUserInfoActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener {

	private CircleImageView portraitView;
	private EditText nicknameEdit;
	private TextView completeTxt;

	private UploadApi uploadPresenter;
	private UserApi accountPresenter;
	/**
	 * Local file path from the photo picker, replaced by the uploaded http URL once the upload
	 * succeeds. submitInfo checks which of the two forms it holds.
	 */
	private String portraitPath;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.improve_user_info);
	}

	@Override
	public void initViews() {
		portraitView = (CircleImageView) findViewById(R.id.main_portrait_iv);
		portraitView.setOnClickListener(this);
		nicknameEdit = (EditText) findViewById(R.id.register_improve_nickname_et);
		completeTxt = (TextView) findViewById(R.id.register_improve_complete_txt);
		completeTxt.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		uploadPresenter = new UploadApi();
		uploadPresenter.setCallback(this);
		accountPresenter = new UserApi();
		accountPresenter.setCallback(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_portrait_iv:
			// The picker's result comes back in onActivityResult under request code 1.
			ChoosePhotoActivity.start(this, 1, true);
			break;
		case R.id.register_improve_complete_txt:
			String nickname = nicknameEdit.getText().toString().trim();
			// Either field alone is enough to submit. The nickname is trimmed, so a nickname of
			// only spaces counts as empty.
			if (!TextUtils.isEmpty(portraitPath) || !TextUtils.isEmpty(nickname)) {
				if (!TextUtils.isEmpty(portraitPath) && !TextUtil.isHttpUrl(portraitPath)) {
					uploadPresenter.setRequestCode(2);
					uploadPresenter.uploadImages(new String[] { portraitPath });
				}
				// For a local portrait this call sends nothing. The profile goes out after the
				// upload response arrives.
				submitInfo();
			} else {
				// Skipping leaves this activity open under MainActivity, unlike the success path,
				// which finishes it.
				startActivity(MainActivity.class);
			}
			break;
		}
	}

	private void submitInfo() {
		// Sends the profile when no portrait was picked or once portraitPath is an http URL. A
		// local path makes this a no-op until the upload returns.
		if (TextUtils.isEmpty(portraitPath) || TextUtil.isHttpUrl(portraitPath)) {
			String nickname = nicknameEdit.getText().toString().trim();
			accountPresenter.setRequestCode(1);
			accountPresenter.updateProfile(portraitPath, nickname);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				portraitPath = data.getStringExtra("data");
				ImageLoader.getInstance().displayImage("file://" + portraitPath, portraitView, ImageOptions.avatarOptions());
				break;
			}
		}
	}

	@Override
	public void onResponse(Request request, Response result) {
		// An error from either request is only shown as a toast, and nothing is retried.
		if (result.isError()) {
			ToastUtils.show(this, result.message);
		}
		if (result.isSuccess()) {
			switch (request.requestCode) {
			case 1:
				// Action 1 is the profile update. The same values are copied into the cached user
				// (the portrait only when one was sent), and broadcast 2 is sent before leaving for
				// MainActivity.
				User user = App.getInstance().getCurrentUser();
				if (!TextUtils.isEmpty(portraitPath)) {
					user.portrait = portraitPath;
				}
				user.nickname = nicknameEdit.getText().toString().trim();

				App.getInstance().setCurrentUser(user);
				sendBroadcast(2);

				ToastUtils.show(this, R.string.submit_succ);
				startActivity(MainActivity.class);
				finish();
				break;
			case 2:
				if (result.data instanceof UploadList) {
					UploadList list = (UploadList) result.data;
					if (!CollectionUtils.isEmpty(list.items)) {
						// submit only when every file was uploaded
						boolean allUploaded = true;
						// The first failed item's message is shown and the loop stops. An item's
						// httppath replaces portraitPath only when its oldfilename equals the
						// picked file's name.
						for (FileUploadResponse uploadResponse : list.items) {
							if (!FileUploadResponse.SUCC.equals(uploadResponse.state)) {
								ToastUtils.show(this, uploadResponse.msg);
								allUploaded = false;
								break;
							} else {
								if (uploadResponse.oldfilename.equals(TextFileWriter.getFileName(portraitPath))) {
									portraitPath = uploadResponse.httppath;
								}
							}
						}
						// If no item matched the file name, portraitPath stays local and
						// submitInfo sends nothing.
						if (allUploaded) {
							submitInfo();
						}
					}
				}
				break;
			}
		}
	}
}
