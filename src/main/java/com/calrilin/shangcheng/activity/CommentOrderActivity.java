/*
 * Collects a text comment and a rating for every product of one order and submits them together.
 * start passes the order id, number and creation time. loadData shows the number and time at once
 * and requests the order detail with request code 1. That reply fills the adapter with the order's
 * products and redraws the header from server data. The submit click validates the adapter rows
 * and sends them with request code 2; its success reply broadcasts and closes the screen.
 */
package com.calrilin.shangcheng.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.OrderCommentAdapter;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.OrderModels;
import com.calrilin.shangcheng.bean.OrderModelsList;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.DateFormatter;
import com.quanenix.lib.utils.ToastUtils;

import java.util.List;

public class CommentOrderActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener {
    private OrderCommentAdapter adapter;
    private TextView orderNoTv;
    private TextView orderTimeTv;
    private OrderApi orderApi;
    private String orderId;
    private OrderModelsList order;

    /**
     * 自定义的，
     * 主要是用来加载界面的。
     *
     * @param savedInstanceState
     */
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.comment_order);
    }

    /**
     * 自定义的初始化，
     * 比如通常findViewById之类的，并初始化一部份界面上的元素内容
     */
    @Override
    public void initViews() {
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new OrderCommentAdapter(this);
        listView.setAdapter(adapter);
        orderNoTv = (TextView) findViewById(R.id.order_no_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        findViewById(R.id.order_comment_tv).setOnClickListener(this);

        // loadData uses this instance to request the order detail, and the submit click reuses it.
        orderApi = new OrderApi();
        orderApi.setCallback(this);
    }

    /**
     * 自定义的加载数据，
     * 比如可以请求HTTP，等。
     */
    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        // Without the id extra nothing is shown or requested, and the product list stays empty.
        if (bundle != null && bundle.containsKey("extra:key")) {
            orderId = bundle.getString("extra:key");
            String orderNo = bundle.getString("extra:key1");
            long time = bundle.getLong("extra:key2");
            orderNoTv.setText(String.format(getString(R.string.format_order_serial_number), orderNo));
            // The time extra is a long formatted with the same pattern as in showOrderInfo, so the
            // header reads the same before and after the detail reply.
            orderTimeTv.setText(String.format(getString(R.string.format_order_time), DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", time)));
            orderApi.setRequestCode(1);
            orderApi.getOrderDetail(orderId);
        }
    }

    public static void start(Activity activity, String id, String orderNo, long time) {
        Intent intent = new Intent(activity, CommentOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra:key", id);
        bundle.putString("extra:key1", orderNo);
        bundle.putLong("extra:key2", time);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        List<OrderModels> models = adapter.getData();
        // Validation stops at the first product that lacks text or has a rating of exactly 0, and
        // names that product; only when every row passes is anything submitted.
        for (OrderModels item : models) {
            if (TextUtils.isEmpty(item.content)) {
                ToastUtils.show(this, String.format("请为%s添加评论", item.prodname));
                return;
            } else if (item.currentRating == 0.0F) {
                ToastUtils.show(this, String.format("请为%s打分", item.prodname));
                return;
            }
        }
        // Request code 2 routes the reply to the submit branch of onResponse; the list sent is the
        // same adapter list that was just validated.
        orderApi.setRequestCode(2);
        orderApi.submitOrderComments(orderId, models);
    }

    private void showOrderInfo() {
        if (order != null) {
            orderNoTv.setText(String.format(getString(R.string.format_order_serial_number), order.ordernum));
            orderTimeTv.setText(String.format(getString(R.string.format_order_time), DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", order.createts)));
        }
    }

    /**
     * 自定义的异步请求回调函数
     *
     * @param request
     * @param response
     */
    @Override
    public void onResponse(Request request, Response response) {
        if (response.isError()) {
            ToastUtils.show(this, response.message);
        }
        if (response.isSuccess()) {
            switch (request.requestCode) {
                case 1:
                    // Case 1 needs an OrderModelsList body; its plist products become the rows to
                    // rate and comment on.
                    if (response.data instanceof OrderModelsList) {
                        order = response.getData(OrderModelsList.class);
                        adapter.setData(order.plist);
                        showOrderInfo();
                    }
                    break;
                case 2:
                    // A submit reply counts as success only when its body is a String; the screen
                    // then broadcasts with code 22 and closes.
                    if (response.data instanceof String) {
                        ToastUtils.show(this, "评价成功");
                        sendBroadcast(22);
                        finish();
                    }
                    break;
            }
        }
    }
}
