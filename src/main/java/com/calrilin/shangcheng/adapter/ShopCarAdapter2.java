/*
 * Shows one row per shop cart. Each row holds three horizontal lists: the shop's goods, its
 * payment types and its shipping types. Payment and shipping types come from the first child entry
 * of the cart. Tapping a type writes the chosen code and name, and for shipping the freight, onto
 * the cart the row is bound to. The change is stored back through car.index, and the whole list is
 * redrawn. getView sets holder.car and car.index on each bind, and both click handlers rely on
 * them.
 */
package com.calrilin.shangcheng.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.bean.Shiptype;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.bean.ShopPayType;
import com.quanenix.lib.adapter.BaseListAdapter;
import com.quanenix.lib.adapter.BaseRecyclerAdapter;
import com.quanenix.lib.utils.CollectionUtils;

public class ShopCarAdapter2 extends BaseListAdapter<ShopCar> {

    public ShopCarAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        // The holder is final so the click listeners created below can read holder.car, which is
        // updated on every bind.
        final ShopCarHolder holder;
        final ShopCar car = items.get(position);
        if (null == view) {
            view = inflater.inflate(R.layout.choose_pay_and_delivery_item, null);

            holder = new ShopCarHolder();
            holder.goodsList = (RecyclerView) view.findViewById(R.id.recycler_view);
            LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(context);
            // Both the goods strip and the two type lists scroll horizontally.
            goodsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.goodsList.setLayoutManager(goodsLayoutManager);
            holder.goodsAdapter = new ConfirmOrderGoodsAdapter(context);
            holder.goodsList.setAdapter(holder.goodsAdapter);

            holder.name = (TextView) view.findViewById(R.id.name_tv);
            holder.checkButton = (ImageButton) view.findViewById(R.id.check_imageBtn);

            holder.payTypeList = (RecyclerView) view.findViewById(R.id.pay_type_list);
            LinearLayoutManager payLayoutManager = new LinearLayoutManager(context);
            payLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.payTypeList.setLayoutManager(payLayoutManager);
            holder.payAdapter = new PayTypeAdapter(context);
            holder.payTypeList.setAdapter(holder.payAdapter);

            holder.shipTypeList = (RecyclerView) view.findViewById(R.id.ship_type_list);
            LinearLayoutManager shipLayoutManager = new LinearLayoutManager(context);
            shipLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.shipTypeList.setLayoutManager(shipLayoutManager);
            holder.shipAdapter = new ShipTypeAdapter(context);
            holder.shipTypeList.setAdapter(holder.shipAdapter);

            holder.payAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The cart this row shows now: a recycled row is bound to another cart.
                    ShopCar car = holder.car;
                    if (!CollectionUtils.isEmpty(car.child)) {
                        // The position indexes the same paytype list that was handed to payAdapter
                        // during bind, which is the first child's list.
                        ShopPayType payType = car.child.get(0).paytype.get(position);
                        car.payMethod = payType.payCode.trim();
                        car.payName = payType.payDec.trim();
                        // car.index was set to the row's position during the last bind.
                        items.set(car.index, car);
                        notifyDataSetChanged();
                    }
                }
            });
            holder.shipAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    ShopCar car = holder.car;
                    if (!CollectionUtils.isEmpty(car.child)) {
                        Shiptype shiptype = car.child.get(0).shiptype.get(position);
                        car.deliveryMethod = shiptype.shipCode.trim();
                        car.deliveryName = shiptype.shipDec.trim();
                        // Shipping is free without a threshold or once the order reaches it
                        float goodsAmount = 0;
                        // Sums price times num over all children. For example, 30×2 + 10×1 = 70.
                        // With freeAmount 50 the freight is 0; with freeAmount 100 it is shipFee.
                        for (ShopCar item : car.child) goodsAmount += item.price * item.num;
                        if (shiptype.freeAmount == 0) {
                            car.freight = 0;
                        }
                        else if (goodsAmount >= shiptype.freeAmount) {
                            car.freight = 0;
                        }
                        else {
                            car.freight = shiptype.shipFee;
                        }
                        items.set(car.index, car);
                        notifyDataSetChanged();
                    }
                }
            });

            view.setTag(holder);
        }
        else {
            holder = (ShopCarHolder) view.getTag();
        }

        holder.car = car;
        // Falls back to the shop id when the shop description is empty.
        holder.name.setText(TextUtils.isEmpty(car.entdec) ? car.shopid : car.entdec);
        holder.goodsAdapter.setItems(car.child);
        // The check button is shown as selected on every row.
        holder.checkButton.setSelected(true);

        // Type lists are refreshed only when the cart has child entries, because the types are
        // read from the first child.
        if (!CollectionUtils.isEmpty(car.child)) {
            holder.payAdapter.setItems(car.child.get(0).paytype);
            holder.shipAdapter.setItems(car.child.get(0).shiptype);
        }
        // Passes the stored codes to the type adapters on every bind, so a redraw reflects the
        // choice just made.
        holder.payAdapter.setSelectedCode(car.payMethod);
        holder.shipAdapter.setSelectedCode(car.deliveryMethod);

        // Storing the position here is what lets the click handlers write the cart back to the
        // right slot.
        car.index = position;
        return view;
    }

    private class ShopCarHolder {
        private RecyclerView goodsList;
        private RecyclerView payTypeList;
        private RecyclerView shipTypeList;
        private ConfirmOrderGoodsAdapter goodsAdapter;
        private PayTypeAdapter payAdapter;
        private ShipTypeAdapter shipAdapter;
        private TextView name;
        private ImageButton checkButton;
        private ShopCar car;
    }
}
