/*
 * Shows a bottom sheet of share targets over a transparent window and hands the chosen target to
 * ShareBase. start stores a ShareInfo under "extra:share_key" and turns off the enter transition.
 * loadData builds a ShareContent from that ShareInfo, or finishes at once when the extra is
 * missing. The sheet slides up on the first window focus. The shadow, cancel, back key and target
 * taps all leave through close, which sets RESULT_OK only for target taps. onActivityResult
 * forwards results to the most recently created ShareBase.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.model.ShareInfo;
import com.quanenix.lib.utils.ViewMeasurer;
import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareContent;
import com.quanenix.social.model.ShareType;

public class ShareActivity extends BaseAnalyticActivity implements View.OnClickListener {

	@Override
	public void initialize(Bundle saveInstanceState, String activityName) {
		// A transparent window background lets the previous screen show behind the shadow area.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		setContentView(R.layout.share);
	}

	private ShareInfo shareable;
	private View bottomLayout;
	private ShareBase shareApi;
	private ShareContent shareContent;

	@Override
	public void initViews() {
		bottomLayout = findViewById(R.id.bottom_ll);
		findViewById(R.id.weixin_tv).setOnClickListener(this);
		findViewById(R.id.circle_tv).setOnClickListener(this);
		findViewById(R.id.qq_tv).setOnClickListener(this);
		findViewById(R.id.weibo_tv).setOnClickListener(this);
		findViewById(R.id.cancel_tv).setOnClickListener(this);

		ViewMeasurer.measureView(bottomLayout);

		findViewById(R.id.shadow_ll).setOnClickListener(this);
	}

	@Override
	public void loadData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("extra:share_key")) {
			shareable = (ShareInfo) extras.get("extra:share_key");
			// If the extra holds null, shareContent stays null.
			if (shareable != null) {
				shareContent = new ShareContent.Builder()
						.setTargetUrl(shareable.getShareUrl()).setTitle(shareable.getShareTitle())
						.setText(shareable.getShareContent()).setIcon(shareable.getSharePic())
						.build();
			}
		}else{
			finish();
		}
	}

	public static void start(Activity activity, ShareInfo data) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra:share_key", data);
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtras(bundle);

		activity.startActivity(intent);
		// The zero transition removes the system enter animation, because the sheet animates
		// itself on focus.
		activity.overridePendingTransition(0, 0);
	}

	private boolean firstLayout = true;

	private void close(boolean shareSuccess) {
		if (shareSuccess) {
			// Every target tap calls close(true) right after ShareBase.create, so RESULT_OK
			// reflects the tap rather than anything reported to shareCallback.
			setResult(Activity.RESULT_OK);
		}
		finish();
		overridePendingTransition(0, R.anim.share_exit_anim);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (firstLayout) {
			// The sheet's height is known only after layout, hence this runs on focus. Example: a
			// 400 px sheet starts 400 px below its place and rises to 0 over 300 ms.
			TranslateAnimation animation = new TranslateAnimation(0, 0, bottomLayout.getHeight() , 0);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					bottomLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			animation.setDuration(300);
			bottomLayout.startAnimation(animation);

			firstLayout = false;
		}
	}

	private ShareBase.ShareCallback shareCallback = new ShareBase.ShareCallback() {
		@Override
		public void onSuccess(int shareType) {
		}

		@Override
		public void onFailure(int errorCode, String msg) {
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Tapping the shadow and tapping cancel share the close path that sets no result.
			case R.id.shadow_ll:
			case R.id.cancel_tv:
				close(false);
				break;
			case R.id.weibo_tv:

				if (shareable != null) {
					if (shareContent != null) {
						// shareApi is kept so that onActivityResult can forward the result to it.
						shareApi = ShareBase.create(this, ShareType.WEIBO, shareContent, shareCallback);
					}
				}
				close(true);
				break;
			case R.id.qq_tv:
				if (shareable != null) {
					if (shareContent != null) {
						shareApi = ShareBase.create(this, ShareType.QQ, shareContent, shareCallback);
					}
				}
				close(true);
				break;
			case R.id.weixin_tv:
				if (shareable != null) {
					if (shareContent != null) {
						shareApi = ShareBase.create(this, ShareType.WEIXIN, shareContent, shareCallback);
					}
				}
				close(true);
				break;
			case R.id.circle_tv:
				if (shareable != null) {
					shareApi = ShareBase.create(this, ShareType.WEIXIN_CIRCLE, shareContent, shareCallback);
				}
				close(true);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
			// Back is consumed and closes without success; other keys return false without calling
			// super.
			case KeyEvent.KEYCODE_BACK:
				handled = true;
				close(false);
				break;
			default:
				break;
		}

		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null when no share target was tapped.
		if (shareApi != null) {
			shareApi.onActivityResult(requestCode, resultCode, data);
		}
	}
}
