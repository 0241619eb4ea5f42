/*
 * Shows one article from the found feed with like, comment and share actions. loadData shows the
 * title and body at once from the launching intent's extras, then asks FoundApi for the full
 * record by extra:id. onResponse handles both that record and the like result from CommentApi,
 * telling them apart by payload type and by request code 1. The bottom action bar stays hidden
 * until a FoundContent arrives, and the like, comment and share handlers do nothing while
 * foundContent is still null. Returning with RESULT_OK from a started screen fetches the record
 * again, so counts such as comments refresh.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.api.CommentApi;
import com.calrilin.shangcheng.api.FoundApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.FoundContent;
import com.calrilin.shangcheng.helper.ArticleDetailLoader;
import com.calrilin.shangcheng.widget.ProgressWebView;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.ToastUtils;

/**
 * 发现详情
 */
public class FoundDetailActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener {

	private TextView titleTv;
	private TextView commentTv;
	private TextView likeTv;
	private ProgressWebView webView;

	/**
	 * Icons for the unliked and liked states. Their bounds are set in initViews because
	 * setCompoundDrawables draws a drawable at its own bounds, not at its intrinsic size.
	 */
	private Drawable zanDrawable;
	private Drawable zanSelectedDrawable;

	private FoundApi detailPresenter;
	private CommentApi zanPresenter;
	private String articleId;
	/**
	 * Last record the server returned. It is null until the first detail response, and the like
	 * toggle edits it in place.
	 */
	private FoundContent foundContent;

	@Override
	public void initialize(Bundle savedInstanceState, String activityName) {
		setContentView(R.layout.found_detail);
	}

	@Override
	public void initViews() {
		likeTv = (TextView) findViewById(R.id.record_txt);
		likeTv.setOnClickListener(this);
		commentTv = (TextView) findViewById(R.id.comment_tv);
		commentTv.setOnClickListener(this);
		findViewById(R.id.share_tv).setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title_tv);
		webView = (ProgressWebView) findViewById(R.id.webView);
		// Hidden until the detail request answers, so like, comment and share only appear once the
		// counts are known.
		findViewById(R.id.bottom_rl).setVisibility(View.INVISIBLE);
		
		zanDrawable = getResources().getDrawable(R.mipmap.find_detail_ic);
		if (zanDrawable != null) {
			zanDrawable.setBounds(0, 0, zanDrawable.getMinimumWidth(), zanDrawable.getMinimumHeight());
		}
		zanSelectedDrawable = getResources().getDrawable(R.mipmap.find_detail_selected_ic);
		if (zanSelectedDrawable != null) {
			zanSelectedDrawable.setBounds(0, 0, zanSelectedDrawable.getMinimumWidth(), zanSelectedDrawable.getMinimumHeight());
		}
	}

	@Override
	public void loadData() {
		detailPresenter = new FoundApi();
		detailPresenter.setCallback(this);
		zanPresenter = new CommentApi();
		zanPresenter.setCallback(this);

		// Without extras nothing is shown, no request is made and articleId stays null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("extra:title")) {
				titleTv.setText(extras.getString("extra:title"));
			}
			if (extras.containsKey("extra:content")) {
				ArticleDetailLoader.renderArticle(this, webView, extras.getString("extra:content"));
			}

			// The preview taken from the extras is later replaced by the server's topic and
			// content.
			articleId = extras.getString("extra:id");
			detailPresenter.getFoundContent(articleId);
		}
	}

	@Override
	public void onResponse(Request request, Response result) {
		// An error from either request is only shown as a toast. Processing then goes on to the
		// checks below.
		if (result.isError()) {
			ToastUtils.show(this, result.message);
		}
		// The value passed to setRequestCode before likeComment is 1, matching the action checked
		// here. A like the server accepted toggles the state locally instead of re-reading it: for
		// example, zanflag 0 and zans 5 become zanflag 1 and zans 6, and a second tap brings them
		// back to 0 and 5. A failed like leaves it as it was.
		if (request.requestCode == 1 && result.isSuccess() && foundContent != null) {
			foundContent.zanflag = (foundContent.zanflag == 1) ? 0 : 1;
			foundContent.zans = (foundContent.zanflag == 1) ? (foundContent.zans + 1) : (foundContent.zans - 1);
			sendBroadcast(19);
			
			likeTv.setText(String.valueOf(foundContent.zans));
			likeTv.setCompoundDrawables((foundContent.zanflag == 1) ? zanSelectedDrawable : zanDrawable, null, null, null);
		}

		// Matched by payload type instead of request code, since getFoundContent is called without
		// setting one. This path also runs again after onActivityResult fetches the record again.
		if (result.data instanceof FoundContent) {
			foundContent = result.getData(FoundContent.class);
			findViewById(R.id.bottom_rl).setVisibility(View.VISIBLE);
			titleTv.setText(foundContent.topic);
			ArticleDetailLoader.renderArticle(this, webView, foundContent.content);
			commentTv.setText(String.valueOf(foundContent.comments));
			likeTv.setText(String.valueOf(foundContent.zans));
			likeTv.setCompoundDrawables((foundContent.zanflag == 1) ? zanSelectedDrawable : zanDrawable, null, null, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_txt:
			// Liking requires login. A guest is sent to LoginActivity with a toast, and no request
			// is made.
			if (!App.getInstance().isLoggedIn()) {
				startActivity(LoginActivity.class);
				ToastUtils.show(this, R.string.please_login);
			} else if (foundContent != null) {
				// Request code 1 marks this call so that onResponse can pick out the like result.
				zanPresenter.setRequestCode(1);
				zanPresenter.likeComment(foundContent.artid);
			}
			break;
		case R.id.comment_tv:
			if (!App.getInstance().isLoggedIn()) {
				startActivity(LoginActivity.class);
				ToastUtils.show(this, R.string.please_login);
			} else if (foundContent != null) {
				CommentListActivity.start(this, foundContent.artid);
			}
			break;
		case R.id.share_tv:
			// Sharing needs no login, only a loaded record.
			if (foundContent != null) {
				ShareActivity.start(this, foundContent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted. Only the result code decides whether the record is
		// reloaded with the same articleId.
		if (resultCode == Activity.RESULT_OK) {
			detailPresenter.getFoundContent(articleId);
		}
	}
}
