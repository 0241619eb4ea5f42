/*
 * Lists orders with status 1, ten per page, opens an order's detail on click and sends a shipping
 * reminder for a row. One OrderApi has this fragment as its callback, and onResponse recognises
 * pages by their OrderList data and reminders by request code 3. pageNo starts at 1, is reset by a
 * pull and advanced by each page that arrives. orders gathers the rows since the last refresh and
 * is passed whole to the adapter.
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
import com.calrilin.shangcheng.activity.OrderDetailActivity;
import com.calrilin.shangcheng.adapter.OrderListAdapter;
import com.calrilin.shangcheng.adapter.OrderListAdapter.OnShippedCommentListener;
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
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待发货
 */
public class OrderWaitShippedFragment extends BaseAnalyticFragment implements OnItemClickListener,
        OnShippedCommentListener, OnResponseListener, OnRefreshListener<ListView>, OnLastItemVisibleListener {

    private PullToRefreshListView listView;
    /**
     * Shows rows from orders through setData and reports reminder taps back through
     * onRemindShipping.
     */
    private OrderListAdapter adapter;
    /**
     * Shared by page loads and reminders, so a request code set for one call stays in place for
     * the next.
     */
    private OrderApi orderPresenter;
    private TextView emptyView;

    /**
     * Page to request next; while it is 1, the next page answer replaces orders.
     */
    private int pageNo = 1;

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
        adapter.setRemindShippingListener(this);
        listView.setAdapter(adapter);

        orderPresenter = new OrderApi();
        orderPresenter.setCallback(this);
    }

    @Override
    public void loadData() {
        // Puts the list into its refreshing state; the first page is requested from onRefresh.
        listView.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks once detached, since opening the detail screen needs the activity.
        if (isAdded()) {
            OrderModelsList item = (OrderModelsList) parent.getItemAtPosition(position);
            if (item != null) {
                OrderDetailActivity.start(getActivity(), item.orderid);
            }
        }
    }

    @Override
    public void onLastItemVisible() {
        // No request code is set, so the call keeps the last code set on orderPresenter, which is
        // 3 after onRemindShipping. Page results are recognised by data type, not by code.
        orderPresenter.getOrdersByStatus(pageNo, 10, 1);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        // Sends without setting a request code; pageNo being 1 is enough to make the answer clear
        // the old rows.
        orderPresenter.getOrdersByStatus(pageNo, 10, 1);
    }

    @Override
    public void onRemindShipping(int position) {
        // A position beyond the loaded orders sends no reminder.
        if (orders.size() > position) {
            // Code 3 selects the reminder toast in onResponse.
            orderPresenter.setRequestCode(3);
            orderPresenter.remindShipping(orders.get(position).orderid);
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        // Answers arriving after the fragment is detached are dropped: the toasts need the activity.
        if (!isAdded()) {
            return;
        }
        // Stops the pull spinner for every answer: pages, reminders and errors alike.
        listView.onRefreshComplete();
        if (response.isError()) {
            ToastUtils.show(getActivity(), response.message);
        } else if (response.data instanceof OrderList) {
            OrderList orderList = response.getData(OrderList.class);
            // Only the answer to a refresh, when pageNo is still 1, drops the old rows; later
            // pages append.
            if (pageNo == 1) {
                orders.clear();
            }
            // E.g. page 1 arrives and pageNo becomes 2, so the next end-of-list call asks for page
            // 2.
            pageNo++;
            // An empty page removes the load-more listener so the end of the list stops triggering
            // requests; a non-empty page restores it.
            if (CollectionUtils.isEmpty(orderList.items)) {
                listView.setOnLastItemVisibleListener(null);
            } else {
                listView.setOnLastItemVisibleListener(this);
                orders.addAll(orderList.items);
            }
            // Visibility follows all accumulated orders, so an empty later page keeps the earlier
            // rows on screen.
            if (CollectionUtils.isEmpty(orders)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
            adapter.setData(orders);
        } else if (response.isSuccess()) {
            // Successful answers without OrderList data are told apart only by request code; any
            // code other than 3 shows nothing.
            switch (request.requestCode) {
                case 3:
                    ToastUtils.show(getActivity(), "提醒成功");
                    break;
                default:
                    break;
            }
        }
    }
}
