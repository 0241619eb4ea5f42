/*
 * Posts message requests through the inherited postJson: a paged list that names MessageList, and
 * an unread count with no parameters that names Integer.
 */
package com.calrilin.shangcheng.api;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.bean.MessageList;
import com.quanenix.lib.http.request.RequestParams;

/**
 * 我的消息
 */
public class MessageApi extends ApiBase {

    /**
     * 获取消息列表
     */
    public void getMessages(int pageno, int pagesize) {
        RequestParams params = new RequestParams();
        // pageno and pagesize go out under the camel-case names pageNo and pageSize.
        params.put("pageNo", pageno);
        params.put("pageSize", pagesize);
        postJson(ApiEndpoints.myMessagesUrl, params, MessageList.class);
    }

    //获取消息数量
    public void getUnreadMessageCount() {
        RequestParams params = new RequestParams();
        postJson(ApiEndpoints.countMessagesUrl, params, Integer.class);
    }
}
