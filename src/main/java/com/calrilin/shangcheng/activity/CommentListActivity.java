/*
 * Shows a paged list of comments for one target id and lets the user post a new one. start
 * launches the screen for a result with the id in the extras. loadData reads the id, creates
 * CommentApi and puts the list into its refreshing state. onRefresh and onLastItemVisible request
 * pages of ten through the shared page counter. onResponse merges each CommentList page into the
 * comments list and also handles the reply to a posted comment, identified by request code -1.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.CommentAdapter;
import com.calrilin.shangcheng.api.CommentApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.Comment;
import com.calrilin.shangcheng.bean.CommentList;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.KeyboardUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private CommentApi commentRequest;
    private EditText contentEditText;
    /**
     * Next page number to request; onRefresh resets it to 1, and each CommentList reply increments
     * it.
     */
    private int page;
    private CommentAdapter adapter;
    private PullToRefreshListView listView;
    private String targetId;
    /**
     * Rows accumulated across pages; cleared only when a page-1 reply arrives, and handed whole to
     * the adapter after every page.
     */
    private List<Comment> comments;
    private TextView noContentTv;
    private View bottomLayout;

    public CommentListActivity() {
        page = 1;
        comments = new ArrayList<>();
    }

    /**
     * 自定义的，
     * 主要是用来加载界面的。
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.comment_list);
    }

    /**
     * 自定义的初始化，
     * 比如通常findViewById之类的，并初始化一部份界面上的元素内容
     */
    @Override
    public void initViews() {
        bottomLayout = findViewById(R.id.bottom_rl);
        adapter = new CommentAdapter(this);
        contentEditText = (EditText) findViewById(R.id.content_et);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        noContentTv = (TextView) findViewById(R.id.no_content_tv);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnRefreshListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * 自定义的加载数据，
     * 比如可以请求HTTP，等。
     */
    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("extra:Id")) {
            commentRequest = new CommentApi();
            commentRequest.setCallback(this);
            targetId = bundle.getString("extra:Id");
            listView.setRefreshing(false);
        } else {
            // Without an id there is nothing to load, so the screen closes; commentRequest stays
            // null in that case.
            finish();
        }
    }

    /**
     * 加载下一页评论
     */
    @Override
    public void onLastItemVisible() {
        // The request code mirrors the page number; onResponse only distinguishes -1, which
        // separates page replies from the post reply.
        commentRequest.setRequestCode(page);
        commentRequest.getComments(targetId, page, 10);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        commentRequest.setRequestCode(page);
        commentRequest.getComments(targetId, page, 10);
    }

    /**
     * 自定义的异步请求回调函数
     *
     * @param request  request
     * @param response response
     */
    @Override
    public void onResponse(Request request, Response response) {
        listView.onRefreshComplete();
        if (response.isError()) {
            ToastUtils.show(this, response.message);
        }
        if (response.isSuccess()) {
            if (response.data instanceof CommentList) {
                CommentList commentList = (CommentList) response.data;
                // Example: onRefresh sets page to 1. A reply with ten items clears the list, sets
                // page to 2 and appends them; scrolling to the end then requests page 2.
                if (page == 1) {
                    comments.clear();
                }
                page++;
                // An empty page detaches the last-item listener, so scrolling stops requesting
                // more; a later non-empty reply, such as after a pull refresh, reattaches it.
                if (CollectionUtils.isEmpty(commentList.items)) {
                    listView.setOnLastItemVisibleListener(null);
                } else {
                    listView.setOnLastItemVisibleListener(this);
                    comments.addAll(commentList.items);
                }
                if (CollectionUtils.isEmpty(comments)) {
                    noContentTv.setVisibility(View.VISIBLE);
                } else {
                    noContentTv.setVisibility(View.INVISIBLE);
                }
                adapter.setData(comments);
            }
            // -1 is the value onClick passes to setRequestCode before addComment.
            switch (request.requestCode) {
                case -1:
                    ToastUtils.show(this, R.string.submit_succ);
                    // After a successful post the list is put back into its refreshing state, and
                    // RESULT_OK tells the caller that comments changed.
                    listView.setRefreshing(false);
                    setResult(RESULT_OK);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Whitespace-only input trims to empty and is rejected with a prompt instead of a
                // request.
                String content = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(this, R.string.please_enter_comment_content);
                } else {
                    KeyboardUtils.hideSoftInput(contentEditText);
                    commentRequest.setRequestCode(-1);
                    commentRequest.addComment(targetId, content);
                    // The field is cleared as soon as the request is sent, without waiting for the
                    // reply.
                    contentEditText.setText(null);
                    KeyboardUtils.hideSoftInput(contentEditText);
                }
                break;
        }
    }

    public static void start(Activity activity, String targetId) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra:Id", targetId);
        intent.putExtras(bundle);
        // Request code 1 is what the calling activity receives back together with this screen's
        // result.
        activity.startActivityForResult(intent, 1);
    }
}
