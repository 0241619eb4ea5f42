/*
 * Wraps the activity-comment endpoints by posting RequestParams through the inherited postJson. A
 * type field selects the action: 0 for listing or posting comments, 1 for a like. addComment and
 * likeComment share doActivityUrl and differ only in type and content.
 */
package com.calrilin.shangcheng.api;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.bean.CommentList;
import com.quanenix.lib.http.request.RequestParams;

/**
 * 活动评价
 */
public class CommentApi extends ApiBase {

    /**
     * 评论列表
     */
    public void getComments(String artid, int pageNo, int pageSize) {
        RequestParams params = new RequestParams();
        params.put("artid", artid);
        params.put("type", 0);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        postJson(ApiEndpoints.activityCommentsUrl, params, CommentList.class);
    }

    /**
     * 发表评论
     */
    public void addComment(String artid, String content) {
        RequestParams params = new RequestParams();
        params.put("artid", artid);
        params.put("type", 0);
        params.put("content", content);
        postJson(ApiEndpoints.doActivityUrl, params, null);
    }

    /**
     * 点赞
     */
    public void likeComment(String artid) {
        RequestParams params = new RequestParams();
        params.put("artid", artid);
        // type 1 turns the shared doActivityUrl call into a like, so no content is sent.
        params.put("type", 1);
        postJson(ApiEndpoints.doActivityUrl, params, null);
    }
}
