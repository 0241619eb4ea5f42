/*
 * Renders a list of orders, each row showing order number, creation time, total item count, price
 * with delivery fee and a nested list of the order's products, plus action buttons that depend on
 * the order's status. getItemViewType maps each order's status through OrderType.getType, and
 * getView branches on that type to inflate one of four layouts and cache its views in an
 * OrderViewHolder. Button taps are forwarded to listener fields installed through the setters,
 * passing the row position read from the tapped view's tag. Tapping a product in the nested list
 * opens CommodityDetailActivity for that product.
 */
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
 * Callers must install every listener whose button can appear for the statuses they display before
 * any tap, since the click handlers call these fields without checking them.
 */
public class OrderListAdapter extends BaseListAdapter<OrderModelsList> {
    /**
     * Called by the pay_tv button of awaiting-payment rows.
     */
    private OnPayListener payListener;
    /**
     * Called by the logistics_tv button of awaiting-receipt rows.
     */
    private OnLogisticsListener logisticsListener;
    /**
     * Called by the scan_receipt_tv button of awaiting-receipt rows.
     */
    private OnReceiptScanListener receiptScanListener;
    /**
     * Field and setter are named for confirming receipt while the type is OnCommentListener; its
     * onConfirmReceipt is what the awaiting-receipt comment_tv button calls.
     */
    private OnCommentListener confirmReceiptListener;
    /**
     * Holds an OnViewReceiptListener whose onDeleteOrder is called by the scan_receipt_tv button
     * in the completed and cancelled layouts.
     */
    private OnViewReceiptListener deleteOrderListener;
    /**
     * Called by comment_order_tv in the completed layout, which only awaiting-completion rows
     * show.
     */
    private OnOrderCommentListener orderCommentListener;
    /**
     * Holds an OnShippedCommentListener; its onRemindShipping is called by the comment_tv button
     * of awaiting-shipment rows.
     */
    private OnShippedCommentListener remindShippingListener;

    public void setPayListener(OnPayListener payListener) {
        this.payListener = payListener;
    }

    public void setLogisticsListener(OnLogisticsListener logisticsListener) {
        this.logisticsListener = logisticsListener;
    }

    public void setReceiptScanListener(OnReceiptScanListener receiptScanListener) {
        this.receiptScanListener = receiptScanListener;
    }

    public void setConfirmReceiptListener(OnCommentListener confirmReceiptListener) {
        this.confirmReceiptListener = confirmReceiptListener;
    }

    public void setDeleteOrderListener(OnViewReceiptListener deleteOrderListener) {
        this.deleteOrderListener = deleteOrderListener;
    }

    public void setOrderCommentListener(OnOrderCommentListener orderCommentListener) {
        this.orderCommentListener = orderCommentListener;
    }

    public void setRemindShippingListener(OnShippedCommentListener remindShippingListener) {
        this.remindShippingListener = remindShippingListener;
    }

    /**
     * ListView keeps a separate recycle pool per view type, so every value OrderType.getType
     * returns must lie in 0 to 5 for this count to hold.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Because the type comes from the order's status, ListView only hands back a convertView that
     * was built for a row of the same type, which lets each branch cast the tag to a holder filled
     * for that branch's layout.
     */
    @Override
    public int getItemViewType(int position) {
        return OrderType.getType(getItem(position).status);
    }

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        OrderViewHolder holder;
        OrderModelsList orderModelsList;

        // Branches compare against OrderType constants; a type matching none of them skips every
        // branch and returns convertView as passed, which is null for a fresh row.
        final int viewType = getItemViewType(position);


        if (viewType == OrderType.TYPE_WAIT_PAYMENT) {
            // Views and the nested product adapter are created only for a fresh row; a recycled
            // row reuses the holder from its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_wait_payment_item, null);
                holder = new OrderViewHolder();
                holder.orderNoView = (TextView) convertView.findViewById(R.id.order_no_tv);
                holder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time_tv);
                holder.productCountView = (TextView) convertView.findViewById(R.id.order_product_count_tv);
                holder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price_tv);
                holder.actionView = (TextView) convertView.findViewById(R.id.pay_tv);
                holder.commodityListView = (ListViewEx) convertView.findViewById(R.id.commodity_list);
                // Each order row owns its own CommodityAdapter, kept in the holder so later binds
                // only swap its items.
                holder.commodityAdapter = new CommodityAdapter(context);
                holder.commodityListView.setAdapter(holder.commodityAdapter);
                holder.commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                        // The nested list's item is the OrderModels product supplied by
                        // CommodityAdapter; the null check skips a tap whose position yields no
                        // item.
                        OrderModels item = (OrderModels) adapterView.getItemAtPosition(itemPosition);
                        if (item != null) {
                            // context is cast to Activity, so this adapter must be built with an
                            // Activity context or the tap throws ClassCastException.
                            CommodityDetailActivity.start((Activity) context, item);
                        }
                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            orderModelsList = items.get(position);
            holder.orderNoView.setText(String.format(context.getString(R.string.format_order_serial_number), orderModelsList.ordernum));
            holder.orderTimeView.setText(String.format(context.getString(R.string.format_order_time), DateFormatter.formatDateTime(orderModelsList.createts)));
            // Sums nums over every product in plist, e.g. products with nums 2 and 3 give 5; an
            // empty plist gives 0, and plist must not be null.
            int totalCount = 0;
            for (int i = 0; i < orderModelsList.plist.size(); i++) {
                totalCount += orderModelsList.plist.get(i).nums;
            }
            holder.productCountView.setText(String.format(context.getString(R.string.format_total_commodity_num), String.valueOf(totalCount)));
            // orderamount fills the first %s and dlvfee the second, each formatted by
            // TextUtil.formatMoney; no arithmetic is done on them here.
            holder.totalPriceView.setText(String.format("总价:%s(含运费￥%s元)", TextUtil.formatMoney(context, orderModelsList.orderamount), TextUtil.formatMoney(context, orderModelsList.dlvfee)));
            // The tag carries the row position to the click handler, which casts it back to int;
            // it must be set before any tap.
            holder.actionView.setTag(position);
            // In this branch a new listener is attached on every bind, while the other branches
            // attach theirs once at creation and rely only on the tag.
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int rowPosition = (int) view.getTag();
                    // payListener must have been set before a pay button is tapped.
                    payListener.onPay(rowPosition);
                }
            });
            // The same plist summed above feeds the nested product list, so the count shown
            // matches the listed products' quantities.
            holder.commodityAdapter.setItems(orderModelsList.plist);

        } else if (viewType == OrderType.TYPE_WAIT_SHIPPED) {
            // Type 1: awaiting shipment, with a remind-shipping button.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_wait_shipped_item, null);
                holder = new OrderViewHolder();
                // Only comment_tv is wired as a button for awaiting-shipment rows; logisticsView
                // and scanReceiptView stay null in this holder.
                holder.commodityListView = (ListViewEx) convertView.findViewById(R.id.commodity_list);
                holder.orderNoView = (TextView) convertView.findViewById(R.id.order_no_tv);
                holder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time_tv);
                holder.productCountView = (TextView) convertView.findViewById(R.id.order_product_count_tv);
                holder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price_tv);
                holder.actionView = (TextView) convertView.findViewById(R.id.comment_tv);
                // The handler is attached once when the row is created; since it reads the
                // position from the tag at tap time, the per-bind setTag below keeps recycled rows
                // pointing at their current order.
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int rowPosition = (int) view.getTag();
                        remindShippingListener.onRemindShipping(rowPosition);
                    }
                });
                holder.commodityAdapter = new CommodityAdapter(context);
                holder.commodityListView.setAdapter(holder.commodityAdapter);
                holder.commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                        OrderModels item = (OrderModels) adapterView.getItemAtPosition(itemPosition);
                        if (item != null) {
                            CommodityDetailActivity.start((Activity) context, item);
                        }
                    }
                });
                convertView.setTag(holder);

            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            orderModelsList = items.get(position);
            holder.orderNoView.setText(String.format(context.getString(R.string.format_order_serial_number), orderModelsList.ordernum));
            holder.orderTimeView.setText(String.format(context.getString(R.string.format_order_time), DateFormatter.formatDateTime(orderModelsList.createts)));
            int totalCount = 0;
            for (int i = 0; i < orderModelsList.plist.size(); i++) {
                totalCount += orderModelsList.plist.get(i).nums;
            }
            holder.productCountView.setText(String.format(context.getString(R.string.format_total_commodity_num), String.valueOf(totalCount)));
            holder.totalPriceView.setText(String.format("总价:%s(含运费￥%s元)", TextUtil.formatMoney(context, orderModelsList.orderamount), TextUtil.formatMoney(context, orderModelsList.dlvfee)));
            // Without this per-bind tag update the button would report the position of whichever
            // order first created the view.
            holder.actionView.setTag(position);
            holder.commodityAdapter.setItems(orderModelsList.plist);

        } else if (viewType == OrderType.TYPE_WAIT_RECEIPT) {
            // Type 2: awaiting receipt, with logistics, scan-receipt and confirm-receipt buttons. Each
            // needs its listener set.
            if (convertView == null) {
                // Each of this layout's three buttons goes to a different listener, and each
                // handler is attached only when the row is first created.
                convertView = inflater.inflate(R.layout.order_wait_receipt_item, null);
                holder = new OrderViewHolder();
                holder.commodityListView = (ListViewEx) convertView.findViewById(R.id.commodity_list);
                holder.orderNoView = (TextView) convertView.findViewById(R.id.order_no_tv);
                holder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time_tv);
                holder.productCountView = (TextView) convertView.findViewById(R.id.order_product_count_tv);
                holder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price_tv);

                holder.logisticsView = (TextView) convertView.findViewById(R.id.logistics_tv);
                // This tag is only a starting value; every bind, new or recycled, sets it again
                // below before the view can be tapped.
                holder.logisticsView.setTag(position);
                holder.logisticsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int rowPosition = (int) view.getTag();
                        logisticsListener.onLogistics(rowPosition);
                    }
                });

                // scan_receipt_tv in this layout triggers onScanReceipt, while the view with the
                // same id in the completed layout triggers deletion.
                holder.scanReceiptView = (TextView) convertView.findViewById(R.id.scan_receipt_tv);

                holder.scanReceiptView.setTag(position);

                holder.scanReceiptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int rowPosition = (int) view.getTag();
                        receiptScanListener.onScanReceipt(rowPosition);

                    }
                });

                // actionView here is comment_tv and calls confirmReceiptListener's
                // onConfirmReceipt.
                holder.actionView = (TextView) convertView.findViewById(R.id.comment_tv);
                holder.actionView.setTag(position);
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int rowPosition = (int) view.getTag();
                        confirmReceiptListener.onConfirmReceipt(rowPosition);
                    }
                });
                holder.commodityAdapter = new CommodityAdapter(context);
                holder.commodityListView.setAdapter(holder.commodityAdapter);
                holder.commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                        OrderModels item = (OrderModels) adapterView.getItemAtPosition(itemPosition);
                        if (item != null) {
                            CommodityDetailActivity.start((Activity) context, item);
                        }
                    }
                });
                convertView.setTag(holder);

            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }
            orderModelsList = items.get(position);
            holder.orderNoView.setText(String.format(context.getString(R.string.format_order_serial_number), orderModelsList.ordernum));
            holder.orderTimeView.setText(String.format(context.getString(R.string.format_order_time), DateFormatter.formatDateTime(orderModelsList.createts)));
            int totalCount = 0;
            for (int i = 0; i < orderModelsList.plist.size(); i++) {
                totalCount += orderModelsList.plist.get(i).nums;
            }
            holder.productCountView.setText(String.format(context.getString(R.string.format_total_commodity_num), String.valueOf(totalCount)));
            holder.totalPriceView.setText(String.format("总价:%s(含运费￥%s元)", TextUtil.formatMoney(context, orderModelsList.orderamount), TextUtil.formatMoney(context, orderModelsList.dlvfee)));
            // recycled rows must point their buttons at the current position
            holder.logisticsView.setTag(position);
            holder.scanReceiptView.setTag(position);
            holder.actionView.setTag(position);
            holder.commodityAdapter.setItems(orderModelsList.plist);

        } else if (viewType == OrderType.TYPE_WAIT_COMPLETE || viewType == OrderType.TYPE_COMPLETED) {
            // Types 3 and 4 share the completed layout. Its delete and order-comment buttons read
            // their position from tags refreshed on every bind.
            if (convertView == null) {
                // actionView and logisticsView are not looked up for this layout, so they stay
                // null in these holders.
                convertView = inflater.inflate(R.layout.order_complete_item, null);
                holder = new OrderViewHolder();
                holder.commodityListView = (ListViewEx) convertView.findViewById(R.id.commodity_list);
                holder.orderNoView = (TextView) convertView.findViewById(R.id.order_no_tv);
                holder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time_tv);
                holder.productCountView = (TextView) convertView.findViewById(R.id.order_product_count_tv);
                holder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price_tv);
                holder.scanReceiptView = (TextView) convertView.findViewById(R.id.scan_receipt_tv);
                holder.scanReceiptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int rowPosition = (int) view.getTag();
                        // deleteOrderListener must be set whenever a type 3, 4 or 5 row can be
                        // tapped.
                        deleteOrderListener.onDeleteOrder(rowPosition);
                    }
                });
                // Its handler calls orderCommentListener.onOrderComment; the button is hidden for
                // completed orders below, so only awaiting-completion rows can tap it.
                holder.commentOrderView = (TextView) convertView.findViewById(R.id.comment_order_tv);

                holder.commentOrderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int rowPosition = (int) view.getTag();
                        orderCommentListener.onOrderComment(rowPosition);
                    }
                });

                holder.commodityAdapter = new CommodityAdapter(context);
                holder.commodityListView.setAdapter(holder.commodityAdapter);
                holder.commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                        OrderModels item = (OrderModels) adapterView.getItemAtPosition(itemPosition);
                        if (item != null) {
                            CommodityDetailActivity.start((Activity) context, item);
                        }
                    }
                });
                convertView.setTag(holder);

            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            orderModelsList = items.get(position);
            holder.orderNoView.setText(String.format(context.getString(R.string.format_order_serial_number), orderModelsList.ordernum));
            holder.orderTimeView.setText(String.format(context.getString(R.string.format_order_time), DateFormatter.formatDateTime(orderModelsList.createts)));
            int totalCount = 0;
            for (int i = 0; i < orderModelsList.plist.size(); i++) {
                totalCount += orderModelsList.plist.get(i).nums;
            }
            holder.productCountView.setText(String.format(context.getString(R.string.format_total_commodity_num), String.valueOf(totalCount)));
            holder.totalPriceView.setText(String.format("总价:%s(含运费￥%s元)", TextUtil.formatMoney(context, orderModelsList.orderamount), TextUtil.formatMoney(context, orderModelsList.dlvfee)));
            holder.scanReceiptView.setTag(position);
            holder.commentOrderView.setTag(position);
            holder.commodityAdapter.setItems(orderModelsList.plist);
            // Visibility is set in both directions so it depends only on this order's type, never
            // on what a reused view showed before: TYPE_COMPLETED hides the comment button,
            // TYPE_WAIT_COMPLETE shows it.
            if (viewType == OrderType.TYPE_COMPLETED) {
                holder.commentOrderView.setVisibility(View.GONE);
            } else {
                holder.commentOrderView.setVisibility(View.VISIBLE);
            }

        } else if (viewType == OrderType.TYPE_CANCELLED) {

            // Uses the same order_complete_item layout as the completed branch but as its own view
            // type, and also looks up order_state_tv; a cancelled row is recycled only as a
            // cancelled row, so orderStateView is present whenever this branch binds.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.order_complete_item, null);
                holder = new OrderViewHolder();
                holder.commodityListView = (ListViewEx) convertView.findViewById(R.id.commodity_list);
                holder.orderNoView = (TextView) convertView.findViewById(R.id.order_no_tv);
                holder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time_tv);
                holder.productCountView = (TextView) convertView.findViewById(R.id.order_product_count_tv);
                holder.totalPriceView = (TextView) convertView.findViewById(R.id.total_price_tv);
                holder.scanReceiptView = (TextView) convertView.findViewById(R.id.scan_receipt_tv);
                holder.orderStateView = (TextView) convertView.findViewById(R.id.order_state_tv);
                // Same delete and comment handlers as the completed branch; each reads the row
                // position from the tag set below.
                holder.scanReceiptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int rowPosition = (int) view.getTag();
                        deleteOrderListener.onDeleteOrder(rowPosition);
                    }
                });
                holder.commentOrderView = (TextView) convertView.findViewById(R.id.comment_order_tv);
                holder.commentOrderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int rowPosition = (int) view.getTag();
                        orderCommentListener.onOrderComment(rowPosition);
                    }
                });

                holder.commodityAdapter = new CommodityAdapter(context);
                holder.commodityListView.setAdapter(holder.commodityAdapter);
                holder.commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                        OrderModels item = (OrderModels) adapterView.getItemAtPosition(itemPosition);
                        if (item != null) {
                            CommodityDetailActivity.start((Activity) context, item);
                        }
                    }
                });
                convertView.setTag(holder);

            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            orderModelsList = items.get(position);
            holder.orderNoView.setText(String.format(context.getString(R.string.format_order_serial_number), orderModelsList.ordernum));
            holder.orderTimeView.setText(String.format(context.getString(R.string.format_order_time), DateFormatter.formatDateTime(orderModelsList.createts)));
            int totalCount = 0;
            for (int i = 0; i < orderModelsList.plist.size(); i++) {
                totalCount += orderModelsList.plist.get(i).nums;
            }
            holder.productCountView.setText(String.format(context.getString(R.string.format_total_commodity_num), String.valueOf(totalCount)));
            holder.totalPriceView.setText(String.format("总价:%s(含运费￥%s元)", TextUtil.formatMoney(context, orderModelsList.orderamount), TextUtil.formatMoney(context, orderModelsList.dlvfee)));
            holder.scanReceiptView.setTag(position);
            holder.commentOrderView.setTag(position);
            holder.commodityAdapter.setItems(orderModelsList.plist);

            // The comment button is hidden for every cancelled order, and the text of
            // order_state_tv is replaced with a fixed cancelled label.
            holder.commentOrderView.setVisibility(View.GONE);
            holder.orderStateView.setText("已取消");
        }
        // A fresh row is returned with its holder attached as the tag, which the next bind of the
        // same type depends on.
        return convertView;
    }

    /**
     * Shared by all branches; each layout fills only the fields it uses, so logisticsView is set
     * only for awaiting-receipt rows and orderStateView only for cancelled rows.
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
     * Each listener receives the order's position in this adapter's items, as carried in the
     * tapped view's tag, so getItem(position) recovers the order.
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
        public void onConfirmReceipt(int position);
    }

    public interface OnOrderCommentListener {
        public void onOrderComment(int position);
    }

    public interface OnShippedCommentListener {
        public void onRemindShipping(int position);
    }

    public interface OnViewReceiptListener {
        public void onDeleteOrder(int position);
    }
}
