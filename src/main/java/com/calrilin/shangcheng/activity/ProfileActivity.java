/*
 * Shows the current user's avatar, phone, nickname and account, and lets the user change the
 * avatar and nickname or log out. A new avatar arrives from ChoosePhotoActivity as a local path
 * and is displayed at once. It is then uploaded with request code 2, and the returned server path
 * replaces avatarPath before updatePortrait is sent with code 3. Nickname edits go through
 * ModifyNameDialog and updateNickname with code 4. Every network result comes back to onResponse,
 * which branches on the request code, writes the change into the cached current user and
 * broadcasts code 2.
 */
package com.calrilin.shangcheng.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.UploadApi;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.FileUploadResponse;
import com.calrilin.shangcheng.bean.UploadList;
import com.calrilin.shangcheng.bean.User;
import com.calrilin.shangcheng.db.UserPrefs;
import com.calrilin.shangcheng.dialog.ConfirmDialog;
import com.calrilin.shangcheng.dialog.ModifyNameDialog;
import com.calrilin.shangcheng.jpush.JPushHelper;
import com.calrilin.shangcheng.utils.ImageOptions;
import com.calrilin.shangcheng.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.TextFileWriter;
import com.quanenix.lib.utils.ToastUtils;

public class ProfileActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener{

    private ImageView avatarImage;
    private TextView phoneText;
    private TextView nicknameText;
    private TextView usernameText;
    // 图片等待上传
    private String avatarPath;

    /**
     * Both APIs report to this activity's onResponse. The request code set before each call tells
     * the results apart: 2 is the upload, 3 the portrait update, 4 the nickname update.
     */
    private UserApi userPresenter;
    private UploadApi uploadPresenter;

    private ModifyNameDialog nicknameDialog;

    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {

        setContentView(R.layout.profile);
    }

    @Override
    public void initViews() {
        findViewById(R.id.avatar_rl).setOnClickListener(this);
        avatarImage = (ImageView) findViewById(R.id.avatar_image);

        findViewById(R.id.nickname_rl).setOnClickListener(this);
        findViewById(R.id.exit_login).setOnClickListener(this);
        nicknameText = (TextView) findViewById(R.id.nickName_tv);
        usernameText = (TextView) findViewById(R.id.username_tv);
        phoneText = (TextView) findViewById(R.id.phont_tv);
    }

    @Override
    public void loadData() {
        uploadPresenter = new UploadApi();
        uploadPresenter.setCallback(this);

        userPresenter = new UserApi();
        userPresenter.setCallback(this);

        refreshUserInfo();
    }

    /**
     * 设置头像, 昵称等信息
     */
    private void refreshUserInfo(){
        // When no user is logged in nothing is filled, leaving the layout's defaults.
        User user = App.getInstance().getCurrentUser();
        if(user!=null){
            ImageLoader.getInstance().displayImage(user.portrait, avatarImage, ImageOptions.bannerOptions());
            phoneText.setText(user.mobile);
            nicknameText.setText(user.nickname);
            usernameText.setText(user.account);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.avatar_rl:
                // Request code 1 matches the case handled in onActivityResult, which reads the
                // chosen path from the "data" extra.
                ChoosePhotoActivity.start(this, 1, true);
                break;
            case R.id.nickname_rl:
                getNicknameDialog().show();
                break;
            case R.id.exit_login:
                new AlertDialog.Builder(this).setMessage(R.string.logout_remind)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout order: local user data is cleared, broadcast code 2
                                // notifies listeners, the push alias is reset to the device id
                                // rather than the user, then MainActivity opens and this screen
                                // closes.
                                App.getInstance().clearUserData();
                                sendBroadcast(2);
                                JPushHelper.setAlias(ProfileActivity.this, UserPrefs.getInstance().getDeviceId());
                                startActivity(MainActivity.class);
                                finish();
                            }
                        }).show();
                break;
        }
    }

    private ModifyNameDialog getNicknameDialog(){
        // The dialog is created once and reused. Its text is reset to the currently shown nickname
        // every time it is fetched.
        if(nicknameDialog==null){
            nicknameDialog = new ModifyNameDialog(this);
            nicknameDialog.setListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog, String info) {

                    // The nickname is shown before the server answers. Case 4 in onResponse later
                    // reads it back from nicknameText to update the cached user.
                    if(dialog==nicknameDialog){
                        nicknameText.setText(info);
                        userPresenter.setRequestCode(4);
                        userPresenter.updateNickname(info);
                    }

                    dialog.dismiss();
                }
            });
        }

        String info = nicknameText.getText().toString().trim();
        nicknameDialog.setInitialText(info);
        return nicknameDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1:
                    avatarPath = data.getStringExtra("data");
                    ImageLoader.getInstance().displayImage("file://" + avatarPath, avatarImage, ImageOptions.bannerOptions());
                    uploadPresenter.setRequestCode(2);
                    uploadPresenter.uploadImages(new String[]{avatarPath});
                    break;
            }
        }
    }

    private void submitAvatar(){
        // Keeps the local path from being sent. Only after a successful upload replaces avatarPath
        // with the server's http path is the portrait update issued, under code 3.
        if(!TextUtils.isEmpty(avatarPath) && TextUtil.isHttpUrl(avatarPath)){
            userPresenter.setRequestCode(3);
            userPresenter.updatePortrait(avatarPath);
        }
    }

    @Override
    public void onResponse(Request requestInfo, Response responseInfo) {

        // isError and isSuccess are checked separately; an error only shows its message.
        if(responseInfo.isError()){
            ToastUtils.show(this, responseInfo.message);
        }

        if(responseInfo.isSuccess()){
            switch (requestInfo.requestCode){
                case 2: // 上传图片
                    if(responseInfo.data instanceof UploadList){
                        UploadList list = (UploadList) responseInfo.data;
                        if(!CollectionUtils.isEmpty(list.items)){
                            for(FileUploadResponse stats: list.items){
                                // Any failed item shows its message and returns, so submitAvatar
                                // is skipped for the whole batch.
                                if("success".equals(stats.state)){

                                    // Matches by bare file name. For example, a local path ending
                                    // in a.jpg and an item with oldfilename a.jpg makes that
                                    // item's httppath the new avatarPath.
                                    if(stats.oldfilename.equals(TextFileWriter.getFileName(avatarPath))){
                                        avatarPath = stats.httppath;
                                    }

                                } else { // 上传失败
                                    ToastUtils.show(this, stats.msg);
                                    return;
                                }
                            }

                            submitAvatar();
                        }
                    }
                    break;
                case 3: // 修改头像
                    // At this point avatarPath holds the uploaded http path, which is stored into
                    // the cached user before the app-wide user info refresh and broadcast code 2.
                    ToastUtils.show(this, "头像修改成功");
                    // 修改用户信息
                    User user = App.getInstance().getCurrentUser();
                    user.portrait = avatarPath;
                    App.getInstance().setCurrentUser(user);
                    App.getInstance().refreshRongUserInfo();

                    // 发送头像变更广播
                    sendBroadcast(2);
                    break;
                case 4: // 修改昵称
                    ToastUtils.show(this, "修改成功");
                    // 修改用户信息
                    User currentUser = App.getInstance().getCurrentUser();
                    // Takes the nickname from the text view set in onConfirm, so it reflects the
                    // last confirmed edit rather than anything in the response.
                    currentUser.nickname = nicknameText.getText().toString().trim();
                    App.getInstance().setCurrentUser(currentUser);

                    // 发送昵称变更广播
                    sendBroadcast(2);
                    break;
            }
        }
    }
}
