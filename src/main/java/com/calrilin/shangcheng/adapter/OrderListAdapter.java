package com.calrilin.shangcheng.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.CommodityDetailActivity;
import com.calrilin.shangcheng.bean.OrderModels;
import com.calrilin.shangcheng.bean.OrderModelsList;
import com.calrilin.shangcheng.bean.OrderType;
import com.calrilin.shangcheng.utils.TextUtil;
import com.calrilin.shangcheng.widget.ListViewEx;
import com.quanenix.lib.adapter.BaseListAdapter;
import com.quanenix.lib.utils.DateFormatter;

/**
 * Order list that picks a layout and a set of buttons from each order's status. Click handlers
 * call their listener without a null check. Every listener used by a status that can appear must
 * be set before the user taps, or the tap throws NullPointerException.
 */
public class OrderListAdapter extends BaseListAdapter<OrderModelsList> {
    private OnPayListener payListener;
    private OnLogisticsListener logisticsListener;
    private OnReceiptScanListener receiptScanListener;
    private OnCommentListener commentListener;
    private OnViewReceiptListener viewReceiptListener;
    private OnOrderCommentListener orderCommentListener;
    private OnShippedCommentListener shippedCommentListener;

    public void setPayListener(OnPayListener payListener) {
        this.payListener = payListener;
    }

    public void setLogisticsListener(OnLogisticsListener logisticsListener) {
        this.logisticsListener = logisticsListener;
    }

    public void setReceiptScanListener(OnReceiptScanListener receiptScanListener) {
        this.receiptScanListener = receiptScanListener;
    }

    public void setCommentListener(OnCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setViewReceiptListener(OnViewReceiptListener viewReceiptListener) {
        this.viewReceiptListener = viewReceiptListener;
    }

    public void setOrderCommentListener(OnOrderCommentListener orderCommentListener) {
        this.orderCommentListener = orderCommentListener;
    }

    public void setShippedCommentListener(OnShippedCommentListener shippedCommentListener) {
        this.shippedCommentListener = shippedCommentListener;
    }

    /**
     * ListView keeps one recycle pool per view type. getItemViewType must return 0 to 5, so this
     * count must stay above the largest value OrderType.getType can give. Otherwise ListView's
     * recycler throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView only hands back a convertView of the same type. That keeps the layout and the
        // OrderViewHolder fields each branch expects in step with the recycled row.
        OrderModelsList orderModels = (OrderModelsList) getItem(position);
        return OrderType.getType(orderModels.status);
    }

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        OrderViewHolder _viewHolder;
        OrderModelsList orderModelsList;

        // Computed once and used to pick the branch. A value outside 0 to 5 matches no branch, and
        // the method then returns convertView as passed, which is null for a new row.
        final int callbackType = getItemViewType(position);


        // Type 0: awaiting payment, with a pay button.
        if (callbackType == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_wait_payment_item, null);
                _viewHolder = new OrderViewHolder();
                _viewHolder.orderNoView = (TextView) convertView.findViewById(R.id.order_no_tv);
                _viewHolder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time_tv);
                _viewHolder.productCountView = (TextView) convertView.findViewById(R.id.order_product_count_tv);
                _viewHolder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price_tv);
                _viewHolder.actionView = (TextView) convertView.findViewById(R.id.pay_tv);
                // Each row owns its nested list and CommodityAdapter. A rebind only swaps the
                // items, with no new adapter.
                _viewHolder.commodityListView = (ListViewEx) convertView.findViewById(R.id.commodity_list);
                _viewHolder.commodityAdapter = new CommodityAdapter(context);
                _viewHolder.commodityListView.setAdapter(_viewHolder.commodityAdapter);
                // Tapping a product opens its detail page. context is cast to Activity, so this
                // adapter must be built with an Activity context or the tap throws
                // ClassCastException.
                _viewHolder.commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        OrderModels item = (OrderModels) adapterView.getItemAtPosition(i);
                        if (item != null) {
                            CommodityDetailActivity.start((Activity) context, item);
                        }
                    }
                });

                convertView.setTag(_viewHolder);
            } else {
                _viewHolder = (OrderViewHolder) convertView.getTag();
            }

            orderModelsList = items.get(position);
            _viewHolder.orderNoView.setText(String.format(context.getString(R.string.format_order_serial_number), orderModelsList.ordernum));
            _viewHolder.orderTimeView.setText(String.format(context.getString(R.string.format_order_time), DateFormatter.formatDateTime(orderModelsList.createts)));
            // Item count is the sum of nums over plist. For example, products with nums 2 and 3
            // show 5, and an empty plist shows 0. plist must not be null.
            int totalCount = 0;
            for (int i = 0; i < orderModelsList.plist.size(); i++) {
                totalCount += orderModelsList.plist.get(i).nums;
            }
            _viewHolder.productCountView.setText(String.format(context.getString(R.string.format_total_commodity_num), String.valueOf(totalCount)));
            // orderamount and dlvfee are shown side by side. The fee is not added to orderamount
            // here.
            _viewHolder.totalPriceView.setText(String.format("总价:%s(含运费￥%s元)", TextUtil.formatMoney(context, orderModelsList.orderamount), TextUtil.formatMoney(context, orderModelsList.dlvfee)));
            // The row position rides in the button tag and is read back at tap time, so the
            // callback reports the row this view currently shows.
            _viewHolder.actionView.setTag(position);
            _viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds a boxed Integer and the cast unboxes it. payListener must be
                    // set.
                    int _order = (int) view.getTag();
                    payListener.onPay(_order);
                }
            });
            // Replaces the nested list's data with this order's products.
            _viewHolder.commodityAdapter.setItems(orderModelsList.plist);

        } else if (callbackType == 1) {
            // Type 1: awaiting shipment, with a comment button.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_wait_shipped_item, null);
                _viewHolder = new OrderViewHolder();
                _viewHolder.commodityListView = (ListViewEx) convertView.findViewById(R.id.commodity_list);
                _viewHolder.orderNoView = (TextView) convertView.findViewById(R.id.order_no_tv);
                _viewHolder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time_tv);
                _viewHolder.productCountView = (TextView) convertView.findViewById(R.id.order_product_count_tv);
                _viewHolder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price_tv);
                _viewHolder.actionView = (TextView) convertView.findViewById(R.id.comment_tv);
                // Attached once when the row is created. It reports whatever position the tag
                // holds at tap time, so the tag must be refreshed on every bind.
                _viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int _order = (int) view.getTag();
                        shippedCommentListener.onShippedComment(_order);
                    }
                });
                _viewHolder.commodityAdapter = new CommodityAdapter(context);
                _viewHolder.commodityListView.setAdapter(_viewHolder.commodityAdapter);
                _viewHolder.commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        OrderModels item = (OrderModels) adapterView.getItemAtPosition(i);
                        if (item != null) {
                            CommodityDetailActivity.start((Activity) context, item);
                        }
                    }
                });
                convertView.setTag(_viewHolder);

            } else {
                _viewHolder = (OrderViewHolder) convertView.getTag();
            }

            orderModelsList = items.get(position);
            _viewHolder.orderNoView.setText(String.format(context.getString(R.string.format_order_serial_number), orderModelsList.ordernum));
            _viewHolder.orderTimeView.setText(String.format(context.getString(R.string.format_order_time), DateFormatter.formatDateTime(orderModelsList.createts)));
            int totalCount = 0;
            for (int i = 0; i < orderModelsList.plist.size(); i++) {
                totalCount += orderModelsList.plist.get(i).nums;
            }
            _viewHolder.productCountView.setText(String.format(context.getString(R.string.format_total_commodity_num), String.valueOf(totalCount)));
            _viewHolder.totalPriceView.setText(String.format("总价:%s(含运费￥%s元)", TextUtil.formatMoney(context, orderModelsList.orderamount), TextUtil.formatMoney(context, orderModelsList.dlvfee)));
            // Keeps the tag in step after recycling, which the one-time click listener relies on.
            _viewHolder.actionView.setTag(position);
            _viewHolder.commodityAdapter.setItems(orderModelsList.plist);

        } else if (callbackType == 2) {
            // Type 2: awaiting receipt, with logistics, scan-receipt and comment buttons. Each
            // needs its listener set.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_wait_receipt_item, null);
                _viewHolder = new OrderViewHolder();
                _viewHolder.commodityListView = (ListViewEx) convertView.findViewById(R.id.commodity_list);
                _viewHolder.orderNoView = (TextView) convertView.findViewById(R.id.order_no_tv);
                _viewHolder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time_tv);
                _viewHolder.productCountView = (TextView) convertView.findViewById(R.id.order_product_count_tv);
                _viewHolder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price_tv);

                _viewHolder.logisticsView = (TextView) convertView.findViewById(R.id.logistics_tv);
                // This records the creating position only. The rebind further down overwrites it,
                // and that value is what a tap reports.
                _viewHolder.logisticsView.setTag(position);
                _viewHolder.logisticsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int _position = (int) view.getTag();
                        logisticsListener.onLogistics(_position);
                    }
                });

                _viewHolder.scanReceiptView = (TextView) convertView.findViewById(R.id.scan_receipt_tv);

                // Same as the logistics tag: the value is replaced on every bind.
                _viewHolder.scanReceiptView.setTag(position);

                _viewHolder.scanReceiptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int _position = (int) view.getTag();
                        receiptScanListener.onScanReceipt(_position);

                    }
                });

                _viewHolder.actionView = (TextView) convertView.findViewById(R.id.comment_tv);
                // Same as the logistics tag: the value is replaced on every bind.
                _viewHolder.actionView.setTag(position);
                _viewHolder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int _position = (int) view.getTag();
                        commentListener.onComment(_position);
                    }
                });
                _viewHolder.commodityAdapter = new CommodityAdapter(context);
                _viewHolder.commodityAdapter = new CommodityAdapter(context);
                _viewHolder.commodityListView.setAdapter(_viewHolder.commodityAdapter);
                _viewHolder.commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        OrderModels item = (OrderModels) adapterView.getItemAtPosition(i);
                        if (item != null) {
                            CommodityDetailActivity.start((Activity) context, item);
                        }
                    }
                });
                convertView.setTag(_viewHolder);

            } else {
                _viewHolder = (OrderViewHolder) convertView.getTag();
            }
            orderModelsList = items.get(position);
            _viewHolder.orderNoView.setText(String.format(context.getString(R.string.format_order_serial_number), orderModelsList.ordernum));
            _viewHolder.orderTimeView.setText(String.format(context.getString(R.string.format_order_time), DateFormatter.formatDateTime(orderModelsList.createts)));
            int totalCount = 0;
            for (int i = 0; i < orderModelsList.plist.size(); i++) {
                totalCount += orderModelsList.plist.get(i).nums;
            }
            _viewHolder.productCountView.setText(String.format(context.getString(R.string.format_total_commodity_num), String.valueOf(totalCount)));
            _viewHolder.totalPriceView.setText(String.format("总价:%s(含运费￥%s元)", TextUtil.formatMoney(context, orderModelsList.orderamount), TextUtil.formatMoney(context, orderModelsList.dlvfee)));
            // recycled rows must point their buttons at the current position
            _viewHolder.logisticsView.setTag(position);
            _viewHolder.scanReceiptView.setTag(position);
            _viewHolder.actionView.setTag(position);
            _viewHolder.commodityAdapter.setItems(orderModelsList.plist);

        } else if (callbackType == 3 || callbackType == 4) {
            // Types 3 and 4 share the completed layout. Its receipt and order-comment buttons read
            // their position from tags refreshed on every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_complete_item, null);
                _viewHolder = new OrderViewHolder();
                _viewHolder.commodityListView = (ListViewEx) convertView.findViewById(R.id.commodity_list);
                _viewHolder.orderNoView = (TextView) convertView.findViewById(R.id.order_no_tv);
                _viewHolder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time_tv);
                _viewHolder.productCountView = (TextView) convertView.findViewById(R.id.order_product_count_tv);
                _viewHolder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price_tv);
                _viewHolder.scanReceiptView = (TextView) convertView.findViewById(R.id.scan_receipt_tv);
                _viewHolder.scanReceiptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int _order = (int) view.getTag();
                        // viewReceiptListener must be set whenever a type 3, 4 or 5 row can be
                        // tapped.
                        viewReceiptListener.onViewReceipt(_order);
                    }
                });
                _viewHolder.commentOrderView = (TextView) convertView.findViewById(R.id.comment_order_tv);

                _viewHolder.commentOrderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int _order = (int) view.getTag();
                        // orderCommentListener must be set whenever a type 3 row can be tapped,
                        // since types 4 and 5 hide this button.
                        orderCommentListener.onOrderComment(_order);
                    }
                });

                _viewHolder.commodityAdapter = new CommodityAdapter(context);
                _viewHolder.commodityListView.setAdapter(_viewHolder.commodityAdapter);
                _viewHolder.commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        OrderModels item = (OrderModels) adapterView.getItemAtPosition(i);
                        if (item != null) {
                            CommodityDetailActivity.start((Activity) context, item);
                        }
                    }
                });
                convertView.setTag(_viewHolder);

            } else {
                _viewHolder = (OrderViewHolder) convertView.getTag();
            }

            orderModelsList = items.get(position);
            _viewHolder.orderNoView.setText(String.format(context.getString(R.string.format_order_serial_number), orderModelsList.ordernum));
            _viewHolder.orderTimeView.setText(String.format(context.getString(R.string.format_order_time), DateFormatter.formatDateTime(orderModelsList.createts)));
            int totalCount = 0;
            for (int i = 0; i < orderModelsList.plist.size(); i++) {
                totalCount += orderModelsList.plist.get(i).nums;
            }
            _viewHolder.productCountView.setText(String.format(context.getString(R.string.format_total_commodity_num), String.valueOf(totalCount)));
            _viewHolder.totalPriceView.setText(String.format("总价:%s(含运费￥%s元)", TextUtil.formatMoney(context, orderModelsList.orderamount), TextUtil.formatMoney(context, orderModelsList.dlvfee)));
            _viewHolder.scanReceiptView.setTag(position);
            _viewHolder.commentOrderView.setTag(position);
            _viewHolder.commodityAdapter.setItems(orderModelsList.plist);
            // Type 4 hides the order-comment button and type 3 shows it. Visibility is set on
            // every bind, so the row never depends on its earlier state.
            if (callbackType == 4) {
                _viewHolder.commentOrderView.setVisibility(View.GONE);
            } else {
                _viewHolder.commentOrderView.setVisibility(View.VISIBLE);
            }

        } else if (callbackType == 5) {

            // Type 5 reuses the completed layout and adds the state label, which is set to the
            // cancelled text. The order-comment button is always hidden.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_complete_item, null);
                _viewHolder = new OrderViewHolder();
                _viewHolder.commodityListView = (ListViewEx) convertView.findViewById(R.id.commodity_list);
                _viewHolder.orderNoView = (TextView) convertView.findViewById(R.id.order_no_tv);
                _viewHolder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time_tv);
                _viewHolder.productCountView = (TextView) convertView.findViewById(R.id.order_product_count_tv);
                _viewHolder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price_tv);
                _viewHolder.scanReceiptView = (TextView) convertView.findViewById(R.id.scan_receipt_tv);
                // Only type 5 looks up orderStateView. In other types this holder field stays
                // null.
                _viewHolder.orderStateView = (TextView) convertView.findViewById(R.id.order_state_tv);
                _viewHolder.scanReceiptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int _order = (int) view.getTag();
                        viewReceiptListener.onViewReceipt(_order);
                    }
                });
                _viewHolder.commentOrderView = (TextView) convertView.findViewById(R.id.comment_order_tv);
                _viewHolder.commentOrderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int _order = (int) view.getTag();
                        orderCommentListener.onOrderComment(_order);
                    }
                });

                _viewHolder.commodityAdapter = new CommodityAdapter(context);
                _viewHolder.commodityListView.setAdapter(_viewHolder.commodityAdapter);
                _viewHolder.commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        OrderModels item = (OrderModels) adapterView.getItemAtPosition(i);
                        if (item != null) {
                            CommodityDetailActivity.start((Activity) context, item);
                        }
                    }
                });
                convertView.setTag(_viewHolder);

            } else {
                _viewHolder = (OrderViewHolder) convertView.getTag();
            }

            orderModelsList = items.get(position);
            _viewHolder.orderNoView.setText(String.format(context.getString(R.string.format_order_serial_number), orderModelsList.ordernum));
            _viewHolder.orderTimeView.setText(String.format(context.getString(R.string.format_order_time), DateFormatter.formatDateTime(orderModelsList.createts)));
            int totalCount = 0;
            for (int i = 0; i < orderModelsList.plist.size(); i++) {
                totalCount += orderModelsList.plist.get(i).nums;
            }
            _viewHolder.productCountView.setText(String.format(context.getString(R.string.format_total_commodity_num), String.valueOf(totalCount)));
            _viewHolder.totalPriceView.setText(String.format("总价:%s(含运费￥%s元)", TextUtil.formatMoney(context, orderModelsList.orderamount), TextUtil.formatMoney(context, orderModelsList.dlvfee)));
            _viewHolder.scanReceiptView.setTag(position);
            _viewHolder.commentOrderView.setTag(position);
            _viewHolder.commodityAdapter.setItems(orderModelsList.plist);

            _viewHolder.commentOrderView.setVisibility(View.GONE);
            // Set on every bind, so a recycled type 5 row always shows the cancelled text.
            _viewHolder.orderStateView.setText("已取消");
        }
        return convertView;
    }

    /**
     * One holder class serves every type. Fields a layout does not use stay null, so a holder
     * built for one type cannot serve another.
     */
    private class OrderViewHolder {
        private TextView orderNoView;
        private TextView orderTimeView;
        private TextView productCountView;
        private TextView totalPriceView;
        private TextView actionView;
        private ListViewEx commodityListView;
        private CommodityAdapter commodityAdapter;
        private TextView commentOrderView;
        private TextView scanReceiptView;
        private TextView logisticsView;
        private TextView orderStateView;
    }

    /**
     * position is the adapter position taken from the tapped button's tag at its last bind.
     */
    public interface OnPayListener {
        public void onPay(int position);
    }

    public interface OnLogisticsListener {
        public void onLogistics(int position);
    }

    public interface OnReceiptScanListener {
        public void onScanReceipt(int position);
    }

    public interface OnCommentListener {
        public void onComment(int position);
    }

    public interface OnOrderCommentListener {
        public void onOrderComment(int position);
    }

    public interface OnShippedCommentListener {
        public void onShippedComment(int position);
    }

    public interface OnViewReceiptListener {
        public void onViewReceipt(int position);
    }
}
