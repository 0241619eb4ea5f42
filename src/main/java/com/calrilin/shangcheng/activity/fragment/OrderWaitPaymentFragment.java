/*
 * Lists orders fetched with the status value 0, ten per page, in a pull-to-refresh list. Tapping a
 * row opens the order's details, and a row's pay button opens the payment confirmation screen. The
 * refresh and last-item callbacks request page `page`, and onResponse merges the pages into
 * `orders` for the adapter. This fragment sends no action requests, so onResponse only handles
 * list pages and errors. Broadcast codes 8 and 21 restart the refresh from page 1, as loadData
 * does.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.ConfirmPayActivity;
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

public class OrderWaitPaymentFragment extends BaseAnalyticFragment implements
        AdapterView.OnItemClickListener, OrderListAdapter.OnPayListener, OnResponseListener,
        PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView listView;

    private OrderListAdapter adapter;

    private OrderApi request;

    private TextView noContentView;

    /**
     * Next page to request. onRefresh resets it to 1 and each list response advances it, so page 1
     * replaces `orders` and later pages append.
     */
    private int page = 1;

    /**
     * Rows given to the adapter. onPay looks up the order id here by row position.
     */
    private List<OrderModelsList> orders;

    public OrderWaitPaymentFragment() {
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
        this.listView.setOnItemClickListener(this);
        this.listView.setOnRefreshListener(this);
        this.listView.setOnLastItemVisibleListener(this);

        this.noContentView = (TextView) findViewById(R.id.no_content_tv);

        this.adapter = new OrderListAdapter(getActivity());
        // Only the pay callback is registered with the adapter in this fragment.
        this.adapter.setPayListener(this);

        this.listView.setAdapter(this.adapter);

        this.request = new OrderApi();
        this.request.setCallback(this);
    }

    @Override
    public void loadData() {

        // Enters the refresh state without scrolling, so the first page is loaded through
        // onRefresh.
        this.listView.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // getActivity is needed to open the details, so taps while detached are ignored. The order
        // is read from the list's adapter.
        if (isAdded()) {
            OrderModelsList item = (OrderModelsList) parent.getItemAtPosition(position);
            if (item != null) {
                OrderDetailActivity.start(getActivity(), item.orderid);
            }
        }
    }

    @Override
    public void onLastItemVisible() {

        // Every page uses status value 0 and size 10. `page` only advances once a response
        // arrives.
        this.request.getOrdersByStatus(this.page, 10, 0);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        // Page 1 makes the matching response clear `orders` first.
        this.page = 1;
        this.request.getOrdersByStatus(this.page, 10, 0);
    }

    @Override
    public void onPay(int position) {

        // Positions past the end of `orders` are ignored. For example, a tap at row 4 with 2
        // orders does nothing.
        if (this.orders.size() > position) {
            ConfirmPayActivity.start(getActivity(), this.orders.get(position).orderid);
        }
    }

    @Override
    public void onBroadcast(int code, Bundle data) {
        // The base class handles each code first. Here, only codes 8 and 21 restart the refresh.
        super.onBroadcast(code, data);

        if (isAdded()) {
            switch (code) {
                case 8:
                case 21:
                    this.listView.setRefreshing(false);
                    break;
            }
        }
    }

    @Override
    public void onResponse(Request req, Response resp) {

        // Answers arriving after the fragment is detached are dropped: the toasts need the activity.
        if (!isAdded()) {
            return;
        }
        // Closes the pull header for errors as well as for list pages.
        this.listView.onRefreshComplete();

        if (resp.isError()) {
            ToastUtils.show(getActivity(), resp.message);
        } else {
            // Successful answers that are not order lists are ignored here.
            if (resp.data instanceof OrderList) {
                OrderList orderList = resp.getData(OrderList.class);

                // Example: after a refresh `page` is 1, so this page replaces the list and `page`
                // becomes 2. The next last-item event then appends page 2.
                if (this.page == 1) {
                    this.orders.clear();
                }

                this.page++;
                // An empty page unregisters the last-item listener, so reaching the bottom stops
                // loading until a refresh brings a non-empty page.
                if (CollectionUtils.isEmpty(orderList.items)) {
                    this.listView.setOnLastItemVisibleListener(null);
                } else {
                    this.listView.setOnLastItemVisibleListener(this);
                    this.orders.addAll(orderList.items);
                }
                // The empty-state text follows the merged list. An empty later page does not show
                // it while earlier orders remain.
                if (CollectionUtils.isEmpty(this.orders)) {
                    this.noContentView.setVisibility(View.VISIBLE);
                } else {
                    this.noContentView.setVisibility(View.INVISIBLE);
                }

                // The adapter receives the full merged list after every list page.
                this.adapter.setData(this.orders);
            }
        }
    }
}
