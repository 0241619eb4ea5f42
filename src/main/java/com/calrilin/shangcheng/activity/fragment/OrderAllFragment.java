/*
 * Lists all of the user's orders ten per page in a pull-to-refresh list, with row buttons to
 * comment on, delete, pay for, confirm receipt of, or send a shipping reminder for an order. The
 * list's refresh and last-item callbacks ask OrderApi for page `page`. onResponse is the single
 * callback for every OrderApi call from this fragment. It merges list pages into `orders` and
 * handles action results by the request code set just before each action call. A successful delete
 * or receipt confirmation restarts the refresh from page 1, and so do some broadcast codes.
 * initViews must run before loadData, which only starts that refresh.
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

public class OrderAllFragment extends BaseAnalyticFragment implements
        AdapterView.OnItemClickListener, OrderListAdapter.OnOrderCommentListener,
        OrderListAdapter.OnViewReceiptListener, OrderListAdapter.OnCommentListener,
        OrderListAdapter.OnLogisticsListener, OrderListAdapter.OnPayListener,
        OrderListAdapter.OnReceiptScanListener, OrderListAdapter.OnShippedCommentListener,
        OnResponseListener, PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private PullToRefreshListView listView;

    private OrderListAdapter adapter;

    private OrderApi request;

    private TextView noContentView;

    /**
     * Next page to request, starting at 1. onRefresh sets it back to 1 and each list response adds
     * one, so a response for page 1 replaces `orders` and later responses append to it.
     */
    private int page = 1;

    /**
     * Holds the rows given to the adapter. The action callbacks index into it by the adapter's row
     * position, so its order has to match the rows on screen.
     */
    private List<OrderModelsList> orders;

    public OrderAllFragment() {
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
        this.listView.setOnRefreshListener(this);
        this.listView.setOnLastItemVisibleListener(this);

        this.noContentView = (TextView) findViewById(R.id.no_content_tv);

        // Registers this fragment for the adapter's row-button callbacks. Each callback below
        // receives the row position.
        this.adapter = new OrderListAdapter(getActivity());
        this.adapter.setOrderCommentListener(this);
        this.adapter.setDeleteOrderListener(this);
        this.adapter.setLogisticsListener(this);
        this.adapter.setReceiptScanListener(this);
        this.adapter.setConfirmReceiptListener(this);
        this.adapter.setPayListener(this);
        this.adapter.setRemindShippingListener(this);

        this.listView.setAdapter(this.adapter);
        // Row taps read the order from the list's adapter rather than from `orders`.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The detail screen needs getActivity, so taps are ignored while the fragment is
                // detached.
                if (isAdded()) {
                    OrderModelsList item = (OrderModelsList) parent.getItemAtPosition(position);
                    if (item != null) {
                        OrderDetailActivity.start(getActivity(), item.orderid);
                    }
                }
            }
        });

        // One OrderApi handles both list loads and actions. Its callback is onResponse, which
        // tells them apart by response data type and request code.
        this.request = new OrderApi();
        this.request.setCallback(this);
    }

    @Override
    public void loadData() {

        // Loading starts by putting the list into its refreshing state, without scrolling, rather
        // than by calling the API directly. The first page therefore arrives through onRefresh,
        // just as it does for a pull.
        this.listView.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLastItemVisible() {

        // `page` only advances when a list response arrives, so this asks for whatever page the
        // last response left it at.
        this.request.getOrders(this.page, 10);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        // Resetting to 1 makes the matching response clear `orders` before it adds the new items.
        this.page = 1;
        this.request.getOrders(this.page, 10);
    }

    @Override
    public void onOrderComment(int position) {

        // Ignores positions past the end of `orders`. For example, a tap at position 5 after a
        // reload left 3 orders does nothing.
        if (!CollectionUtils.isEmpty(this.orders) && this.orders.size() > position) {
            CommentOrderActivity.start(getActivity(), this.orders.get(position).orderid,
                    this.orders.get(position).ordernum, this.orders.get(position).createts);
        }
    }

    @Override
    public void onDeleteOrder(final int position) {

        // isAdded is checked because the dialog needs the activity.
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
    public void onLogistics(int position) {

    }

    @Override
    public void onPay(int position) {

        if (this.orders.size() > position) {
            ConfirmPayActivity.start(getActivity(), this.orders.get(position).orderid);
        }
    }

    @Override
    public void onBroadcast(int code, Bundle data) {
        // These codes restart the refresh the same way loadData does. Any other code is
        // handled only by the base class.
        super.onBroadcast(code, data);

        // The list view is only touched while the fragment is attached.
        if (isAdded()) {
            switch (code) {
                case 8:
                case 20:
                case 21:
                case 22:
                    this.listView.setRefreshing(false);
                    break;
            }
        }
    }

    @Override
    public void onRemindShipping(int position) {

        if (this.orders.size() > position) {
            // Code 5 lets onResponse recognise the reminder's answer. A successful reminder only
            // shows a toast and does not reload the list.
            this.request.setRequestCode(5);
            this.request.remindShipping(this.orders.get(position).orderid);
        }
    }

    @Override
    public void onConfirmReceipt(int position) {

        if (this.orders.size() > position) {
            // Code 4 marks the answer as a receipt confirmation. Its success restarts the refresh,
            // so the list is reloaded from page 1.
            this.request.setRequestCode(4);
            this.request.confirmReceipt(this.orders.get(position).orderid);
        }
    }

    @Override
    public void onScanReceipt(int position) {

    }

    @Override
    public void onResponse(Request req, Response resp) {

        // Answers arriving after the fragment is detached are dropped: the toasts need the activity.
        if (!isAdded()) {
            return;
        }
        // This runs for errors and for action answers as well as list pages, so the pull header
        // closes whatever the answer is.
        this.listView.onRefreshComplete();

        if (resp.isError()) {
            ToastUtils.show(getActivity(), resp.message);
        } else {
            // List responses are told apart from action responses by the type of their data.
            // Anything else falls through to the req.requestCode switch.
            if (resp.data instanceof OrderList) {
                OrderList orderList = resp.getData(OrderList.class);

                // Example: after a refresh `page` is 1, so this response replaces the list and
                // `page` becomes 2. The next last-item event then asks for page 2, and its items
                // are appended.
                if (this.page == 1) {
                    this.orders.clear();
                }

                this.page++;
                // An empty page removes the last-item listener, so scrolling to the bottom stops
                // requesting. After that, only a refresh can bring a non-empty page that registers
                // it again.
                if (CollectionUtils.isEmpty(orderList.items)) {
                    this.listView.setOnLastItemVisibleListener(null);
                } else {
                    this.listView.setOnLastItemVisibleListener(this);
                    this.orders.addAll(orderList.items);
                }
                // The empty-state text depends on the merged list, not just this page. For
                // example, an empty page 3 after two full pages keeps the text hidden.
                if (CollectionUtils.isEmpty(this.orders)) {
                    this.noContentView.setVisibility(View.VISIBLE);
                } else {
                    this.noContentView.setVisibility(View.INVISIBLE);
                }

                // The adapter is handed the whole merged list after every list response.
                this.adapter.setData(this.orders);
            } else {
                // Deletion (3) and receipt confirmation (4) show a toast and reload from page 1. A
                // reminder (5) only shows a toast. Any other code does nothing.
                switch (req.requestCode) {
                    case 3: // 删除订单
                        ToastUtils.show(getActivity(), "删除订单成功");
                        this.listView.setRefreshing(false);
                        break;
                    case 4: // 确认收货
                        ToastUtils.show(getActivity(), "确认成功");
                        this.listView.setRefreshing(false);
                        break;
                    case 5: // 订单提醒
                        ToastUtils.show(getActivity(), "提醒成功");
                        break;
                }
            }
        }
    }
}
