/*
 * Posts the discover, activity and news requests through the inherited postJson: a list paged by
 * pageNo and pageSize and filtered by type, and a detail request keyed by artid.
 */
package com.calrilin.shangcheng.api;

import com.calrilin.shangcheng.api.base.ApiBase;
import com.calrilin.shangcheng.api.base.ApiEndpoints;
import com.calrilin.shangcheng.bean.FoundContent;
import com.calrilin.shangcheng.bean.FoundContentList;
import com.quanenix.lib.http.request.RequestParams;

/**
 * 发现内容
 */
public class FoundApi extends ApiBase {

    /**
     * 获取发现、活动、资讯列表
     **/
    public void getFoundList(int type, int pageNo, int pageSize) {
        RequestParams params = new RequestParams();
        // type is sent as a String, while pageNo and pageSize are put as ints.
        params.put("type", String.valueOf(type));
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        postJson(ApiEndpoints.activityListUrl, params, FoundContentList.class);
    }

    /**
     * 获取发现、活动、资讯详情
     **/
    public void getFoundContent(String artid) {
        RequestParams params = new RequestParams();
        params.put("artid", artid);
        postJson(ApiEndpoints.activityDetailUrl, params, FoundContent.class);
    }
}
