/*
 * Lists orders fetched with the status value 3, ten per page, in a pull-to-refresh list. Tapping a
 * row opens the order's details, and row buttons comment on or delete an order. The refresh and
 * last-item callbacks request page `page`, and onResponse merges the pages into `orders`, which
 * the adapter shows. A successful delete, and broadcast codes 20 and 22, restart the refresh from
 * page 1. initViews must run before loadData, which only starts that refresh.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.CommentOrderActivity;
import com.calrilin.shangcheng.activity.OrderDetailActivity;
import com.calrilin.shangcheng.adapter.OrderListAdapter;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.OrderList;
import com.calrilin.shangcheng.bean.OrderModelsList;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderCompleteFragment extends BaseAnalyticFragment implements
        AdapterView.OnItemClickListener, OrderListAdapter.OnOrderCommentListener,
        OrderListAdapter.OnViewReceiptListener, OnResponseListener,
        PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView listView;

    private OrderListAdapter adapter;

    private OrderApi request;

    private TextView noContentView;

    /**
     * Next page to request. It is set to 1 by onRefresh and advanced by each list response, so
     * page 1 replaces `orders` and later pages append.
     */
    private int page = 1;

    /**
     * Rows handed to the adapter. The comment and delete callbacks look up orders in it by row
     * position.
     */
    private List<OrderModelsList> orders;

    public OrderCompleteFragment() {
        this.orders = new ArrayList<>();
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.order_list, container, false);
    }

    @Override
    public void initViews() {

        this.listView = (PullToRefreshListView) findViewById(R.id.listView);
        // Here the fragment itself handles row taps.
        this.listView.setOnItemClickListener(this);
        this.listView.setOnRefreshListener(this);
        this.listView.setOnLastItemVisibleListener(this);

        this.noContentView = (TextView) findViewById(R.id.no_content_tv);

        this.adapter = new OrderListAdapter(getActivity());
        this.adapter.setOrderCommentListener(this);
        // Only the comment and delete callbacks are registered with the adapter in this fragment.
        this.adapter.setDeleteOrderListener(this);

        this.listView.setAdapter(this.adapter);

        this.request = new OrderApi();
        this.request.setCallback(this);
    }

    @Override
    public void loadData() {

        // Starts the refresh state without scrolling, so the first page is requested through
        // onRefresh in the same way as a pull.
        this.listView.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped order comes from the list's adapter. A null item opens nothing.
        OrderModelsList item = (OrderModelsList) parent.getItemAtPosition(position);
        if (item != null) {
            OrderDetailActivity.start(getActivity(), item.orderid);
        }
    }

    @Override
    public void onLastItemVisible() {

        // Every page is requested with the same status value, 3, and a page size of 10.
        this.request.getOrdersByStatus(this.page, 10, 3);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        // Page 1 makes the response clear `orders` before it adds items.
        this.page = 1;
        this.request.getOrdersByStatus(this.page, 10, 3);
    }

    @Override
    public void onOrderComment(int position) {

        // Positions past the end of `orders`, or calls while detached, start nothing.
        if (isAdded() && !CollectionUtils.isEmpty(this.orders) && this.orders.size() > position) {
            CommentOrderActivity.start(getActivity(), this.orders.get(position).orderid,
                    this.orders.get(position).ordernum, this.orders.get(position).createts);
        }
    }

    @Override
    public void onBroadcast(int code, Bundle data) {
        // The base class handles every code first. Only codes 20 and 22 then restart the refresh
        // here.
        super.onBroadcast(code, data);

        if (isAdded()) {
            switch (code) {
                case 20:
                case 22:
                    this.listView.setRefreshing(false);
                    break;
            }
        }
    }

    @Override
    public void onDeleteOrder(final int position) {

        // isAdded is required because the confirmation dialog is built on the activity.
        if (isAdded() && !CollectionUtils.isEmpty(this.orders) && this.orders.size() > position) {
            final String orderid = this.orders.get(position).orderid;
            // 删除订单
            new AlertDialog.Builder(getActivity())
                    .setMessage("是否删除此订单?")
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The order shown when the dialog opened, even if a reload has
                            // changed the list since.
                            request.setRequestCode(3);
                            request.deleteOrder(orderid);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onResponse(Request req, Response resp) {

        if (isAdded()) {
            // The pull header is closed for every answer, including errors and action results.
            this.listView.onRefreshComplete();

            if (resp.isError()) {
                ToastUtils.show(getActivity(), resp.message);
            } else {
                // List pages are recognised by their data type. Anything else is treated as an
                // action result.
                if (resp.data instanceof OrderList) {
                    OrderList orderList = resp.getData(OrderList.class);

                    // Example: a refresh sets `page` to 1, so this response replaces the list and
                    // `page` becomes 2. The next last-item event asks for page 2 and appends it.
                    if (this.page == 1) {
                        this.orders.clear();
                    }

                    this.page++;
                    // An empty page stops further last-item loads until a non-empty page registers
                    // the listener again. After this point, only a refresh can produce that page.
                    if (CollectionUtils.isEmpty(orderList.items)) {
                        this.listView.setOnLastItemVisibleListener(null);
                    } else {
                        this.listView.setOnLastItemVisibleListener(this);
                        this.orders.addAll(orderList.items);
                    }
                    // The empty-state text appears only when the merged list is empty, not when
                    // just the latest page is.
                    if (CollectionUtils.isEmpty(this.orders)) {
                        this.noContentView.setVisibility(View.VISIBLE);
                    } else {
                        this.noContentView.setVisibility(View.INVISIBLE);
                    }

                    this.adapter.setData(this.orders);
                } else if (resp.isSuccess()) {
                    switch (req.requestCode) {
                        case 3: // 删除订单成功
                            ToastUtils.show(getActivity(), "删除订单成功");
                            this.listView.setRefreshing(false);
                            break;
                    }
                }
            }
        }
    }
}
