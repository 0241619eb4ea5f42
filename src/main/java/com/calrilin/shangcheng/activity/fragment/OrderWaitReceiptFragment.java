/*
 * Lists orders with status 2, ten per page, and lets the user open an order's detail, its
 * logistics screen or the scanner, or confirm receipt. initViews routes list and adapter callbacks
 * back into this fragment and makes it the callback of a single OrderApi, so every answer arrives
 * in onResponse, whether it is a page or a confirmation. A request code is set on that shared
 * OrderApi before each call. onResponse recognises pages by their OrderList data and uses the code
 * only for other successful answers. pageNo and orders are shared by the pull, load-more and
 * response paths: a refresh resets pageNo to 1, and each page that arrives advances it and adds
 * its rows to orders.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.LogisticsInfoActivity;
import com.calrilin.shangcheng.activity.OrderDetailActivity;
import com.calrilin.shangcheng.adapter.OrderListAdapter;
import com.calrilin.shangcheng.adapter.OrderListAdapter.OnCommentListener;
import com.calrilin.shangcheng.adapter.OrderListAdapter.OnLogisticsListener;
import com.calrilin.shangcheng.adapter.OrderListAdapter.OnReceiptScanListener;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.calrilin.shangcheng.bean.OrderList;
import com.calrilin.shangcheng.bean.OrderModelsList;
import com.calrilin.shangcheng.zxing.activity.ZxingActivity;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待收货
 */
public class OrderWaitReceiptFragment extends BaseAnalyticFragment implements OnItemClickListener, OnCommentListener,
        OnLogisticsListener, OnReceiptScanListener, OnResponseListener, OnRefreshListener<ListView>,
        OnLastItemVisibleListener {

    /**
     * Wired up in initViews; every later call assumes initViews has run.
     */
    private PullToRefreshListView listView;
    /**
     * Gets the whole orders list again through setData after each page arrives.
     */
    private OrderListAdapter adapter;
    /**
     * One OrderApi serves both page loads and receipt confirmation; its callback is this fragment,
     * so all answers come to onResponse.
     */
    private OrderApi orderPresenter;
    private TextView emptyView;

    /**
     * Page to request next; while it is 1, the next page answer replaces orders instead of
     * extending them.
     */
    private int pageNo = 1;

    /**
     * Rows of all pages since the last refresh; onConfirmReceipt reads order ids from it by
     * adapter position.
     */
    private List<OrderModelsList> orders = new ArrayList<>();

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
            String fragmentName) {
        return inflater.inflate(R.layout.order_list, container, false);
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        emptyView = (TextView) findViewById(R.id.no_content_tv);
        adapter = new OrderListAdapter(getActivity());
        adapter.setConfirmReceiptListener(this);
        adapter.setLogisticsListener(this);
        adapter.setReceiptScanListener(this);
        listView.setAdapter(adapter);

        orderPresenter = new OrderApi();
        orderPresenter.setCallback(this);
    }

    @Override
    public void loadData() {
        // Puts the list into its refreshing state; the first-page request itself goes out from
        // onRefresh, the refresh listener set in initViews.
        listView.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks after the fragment has left its activity are ignored, since opening the detail
        // screen needs getActivity().
        if (isAdded()) {
            OrderModelsList item = (OrderModelsList) parent.getItemAtPosition(position);
            // A position with no order item opens nothing.
            if (item != null) {
                OrderDetailActivity.start(getActivity(), item.orderid);
            }
        }
    }

    @Override
    public void onLastItemVisible() {
        // pageNo is advanced when a page arrives
        orderPresenter.setRequestCode(2);
        // Page size 10, status 2. Code 2 marks a next-page load; onResponse decides whether
        // to clear by pageNo, not by this code.
        orderPresenter.getOrdersByStatus(pageNo, 10, 2);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the answer to this request clear orders before adding.
        pageNo = 1;
        orderPresenter.setRequestCode(1);
        orderPresenter.getOrdersByStatus(pageNo, 10, 2);
    }

    @Override
    public void onLogistics(int position) {
        startActivity(LogisticsInfoActivity.class);
    }

    @Override
    public void onConfirmReceipt(int position) {
        // A position past the end of the loaded orders sends nothing.
        if (orders.size() > position) {
            // Code 3 is what the success branch of onResponse matches to show the confirmation
            // toast.
            orderPresenter.setRequestCode(3);
            orderPresenter.confirmReceipt(orders.get(position).orderid);
        }
    }

    @Override
    public void onScanReceipt(int position) {
        startActivity(ZxingActivity.class);
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Answers arriving after the fragment is detached are dropped: the toasts need the activity.
        if (!isAdded()) {
            return;
        }
        // Ends the pull spinner for every answer, including errors and confirmations.
        listView.onRefreshComplete();
        if (response.isError()) {
            ToastUtils.show(getActivity(), response.message);
        } else if (response.data instanceof OrderList) {
            OrderList orderList = response.getData(OrderList.class);
            // Clears only on the first page: after a refresh pageNo is 1, so the old rows go; a
            // next-page answer arrives with pageNo above 1 and appends.
            if (pageNo == 1) {
                orders.clear();
            }
            // Advanced once per page that arrives. E.g. a refresh sends page 1, its answer moves
            // pageNo to 2, and the next end-of-list call sends page 2.
            pageNo++;
            // An empty page removes the load-more listener, so scrolling to the end stops sending
            // requests; a later non-empty page, such as one after a refresh, sets it again.
            if (CollectionUtils.isEmpty(orderList.items)) {
                listView.setOnLastItemVisibleListener(null);
            } else {
                listView.setOnLastItemVisibleListener(this);
                orders.addAll(orderList.items);
            }
            // The empty view follows all accumulated orders, not just this page, so an empty later
            // page keeps the earlier rows showing.
            if (CollectionUtils.isEmpty(orders)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
            adapter.setData(orders);
        } else if (response.isSuccess()) {
            switch (request.requestCode) {
                case 3:
                    ToastUtils.show(getActivity(), "确认成功");
                    // Puts the list back into its refreshing state, as loadData does, so the
                    // status-2 list is loaded again after a confirmation.
                    listView.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    }
}
