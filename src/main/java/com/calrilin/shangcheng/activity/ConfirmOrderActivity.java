/*
 * Shows an order for confirmation, built from the goods and default address passed in the intent.
 * The user can change the address and choose payment and delivery in other screens, then submit.
 * loadData flattens the goods map, kept per shop, into shopCars and sums the item count and the
 * goods price. The payment screen's result fills selectedCars and freight, and freight raises the
 * total. submitOrder needs both an address and a non-empty selectedCars. A successful ShopCarMain
 * response opens one of two success screens, chosen by whether its online amount is non-zero, and
 * closes this one.
 */
package com.calrilin.shangcheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.ConfirmOrderGoodsAdapter;
import com.calrilin.shangcheng.adapter.ConfirmOrderPayAdapter;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.base.BaseAnalyticActivity;
import com.calrilin.shangcheng.bean.AddressModels;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.bean.ShopCarMain;
import com.calrilin.shangcheng.cart.ShopCarCache;
import com.calrilin.shangcheng.widget.ListViewEx;
import com.quanenix.lib.http.listener.OnResponseListener;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.http.model.Response;
import com.quanenix.lib.utils.CollectionUtils;
import com.quanenix.lib.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 确认订单
 */
public class ConfirmOrderActivity extends BaseAnalyticActivity implements View.OnClickListener, OnResponseListener {
    
    private AddressModels address;
    private ConfirmOrderGoodsAdapter goodsAdapter;
    private TextView userNameView;
    private TextView userPhoneView;
    private TextView addressView;
    private TextView goodsCountView;
    private ShopCarCache orderGoods;
    private ConfirmOrderPayAdapter payAdapter;
    private TextView totalPriceView;
    private TextView goodsPriceView;
    /**
     * Sum of price times num over all goods, kept as a BigDecimal. The freight from the payment
     * screen is added to it for the displayed total.
     */
    private BigDecimal goodsTotal;
    private OrderApi orderSubmitter;
    private EditText remarkEdit;
    private TextView freightView;
    /**
     * Recomputed from zero on each payment choice as the sum of the chosen entries' freight.
     */
    private float freight;// 运费
    /**
     * All goods flattened from the per-shop map, in the map's iteration order. This is the list
     * sent with the order.
     */
    private List<ShopCar> shopCars;
    /**
     * Payment and delivery choices returned by the chooser. While empty, submitting is refused and
     * the chooser receives the whole goods cache instead.
     */
    private ArrayList<ShopCar> selectedCars = new ArrayList<>();
    
    @Override
    public void initialize(Bundle savedInstanceState, String activityName) {
        setContentView(R.layout.confirm_order);
    }
    
    @Override
    public void initViews() {
        freightView = (TextView) findViewById(R.id.freight_tv);
        remarkEdit = (EditText) findViewById(R.id.remark_et);
        totalPriceView = (TextView) findViewById(R.id.total_price_tv);
        goodsPriceView = (TextView) findViewById(R.id.goods_total_price_tv);
        ListViewEx payList = (ListViewEx) findViewById(R.id.pay_list);
        // A tap on the payment list counts as a tap on the payment-and-delivery row. ACTION_UP
        // clicks that row and is consumed; every other event returns false and is not consumed
        // here.
        payList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = true;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    findViewById(R.id.pay_and_distribution_rl).performClick();
                } else {
                    ret = false;
                }
                return ret;
            }
        });
        payAdapter = new ConfirmOrderPayAdapter(this);
        payList.setAdapter(payAdapter);
        goodsCountView = (TextView) findViewById(R.id.total_goods_tv);
        
        findViewById(R.id.pay_and_distribution_rl).setOnClickListener(this);
        findViewById(R.id.total_goods_tv).setOnClickListener(this);
        userNameView = (TextView) findViewById(R.id.user_name);
        userPhoneView = (TextView) findViewById(R.id.user_phone);
        addressView = (TextView) findViewById(R.id.address_tv);
        
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        goodsAdapter = new ConfirmOrderGoodsAdapter(this);
        recyclerView.setAdapter(goodsAdapter);
        
        findViewById(R.id.choose_address_rl).setOnClickListener(this);
        findViewById(R.id.complete_txt).setOnClickListener(this);
    }
    
    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        orderSubmitter = new OrderApi();
        orderSubmitter.setCallback(this);
        if (bundle != null) {
            // The address from the intent is optional. Without it, the user must pick one before
            // submitting.
            if (bundle.containsKey("extra:addr")) {
                address = bundle.getParcelable("extra:addr");
                showAddress();
            }
            if (bundle.containsKey("extra:goods")) {
                orderGoods = (ShopCarCache) bundle.getSerializable("extra:goods");
                if (orderGoods != null) {
                    Map<String, List<ShopCar>> shopCarMap = orderGoods.getCarMap();
                    shopCars = new ArrayList<>();
                    int total = 0;
                    goodsTotal = new BigDecimal(0);
                    // Counts and prices are summed across all shops. For example, items of price
                    // 12.5 x 2 and 3 x 1 give a total of 3 and a goodsTotal of 28.
                    for (Map.Entry<String, List<ShopCar>> entry : shopCarMap.entrySet()) {
                        shopCars.addAll(entry.getValue());
                        for (ShopCar product : entry.getValue()) {
                            total += product.num;
                            goodsTotal = goodsTotal.add(new BigDecimal(product.price).multiply(new BigDecimal(product.num)));
                        }
                    }
                    // No delivery is chosen yet, so the total starts out equal to the goods price.
                    goodsPriceView.setText(String.format(getString(R.string.format_float_money), goodsTotal));
                    totalPriceView.setText(String.format(getString(R.string.format_float_money), goodsTotal));
                    
                    goodsAdapter.setItems(shopCars);
                    goodsCountView.setText(String.format(getString(R.string.format_total_commodity_num1), String.valueOf(total)));
                }
            }
        }
    }
    
    private void showAddress() {
        if (address != null) {
            userNameView.setText(address.contactor);
            userPhoneView.setText(address.phone);
            addressView.setText(address.provincedec + address.citydec + address.address);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_txt:// 完成
                submitOrder();
                break;
            case R.id.choose_address_rl:// 选择收货地址
                // The result comes back under request code 1, where onActivityResult replaces the
                // address.
                AddressListActivity.startChoose(this, 1);
                break;
            case R.id.total_goods_tv:// 商品总数
                if (goodsAdapter != null && !CollectionUtils.isEmpty(goodsAdapter.getItems())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra:key", (ArrayList<ShopCar>) goodsAdapter.getItems());
                    startActivity(ShopCarProductListActivity.class, bundle);
                }
                break;
            case R.id.pay_and_distribution_rl:// 选择支付和配送方式
            case R.id.pay_list:
                if (orderGoods != null) {
                    Bundle bundle = new Bundle();
                    // The first time, the whole goods cache is sent. After a choice, the earlier
                    // selection is sent under another key instead. The result returns under
                    // request code 2.
                    if (CollectionUtils.isEmpty(selectedCars)) {
                        bundle.putSerializable("extra:key", orderGoods);
                    } else {
                        bundle.putSerializable("extra:list", selectedCars);
                    }
                    startActivityForResult(ChoosePayAndDeliveryActivity.class, bundle, 2);
                }
                break;
        }
    }
    
    private void submitOrder() {
        // Both an address and a payment choice are required before anything is sent.
        if (address == null) {
            ToastUtils.show(this, "请选择收货地址");
            return;
        }
        if (CollectionUtils.isEmpty(selectedCars)) {
            ToastUtils.show(this, "请选择支付以及配送方式");
            return;
        }
        String remark = remarkEdit.getText().toString().trim();
        // The second argument is passed as null. The trimmed remark goes with the address, all
        // goods and the chosen payment entries.
        orderSubmitter.submitOrder(address, null, shopCars, selectedCars, remark);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result changes anything; cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    Bundle bundle = data.getExtras();
                    AddressModels addr = bundle.getParcelable("data");
                    if (addr != null) {
                        address = addr;
                        showAddress();
                    }
                    break;
                }
                case 2: {
                    Bundle bundle = data.getExtras();
                    ArrayList<ShopCar> cars = (ArrayList<ShopCar>) bundle.getSerializable("data");
                    // Freight is summed again over the chosen entries and added to goodsTotal. For
                    // example, a goodsTotal of 28 with freights of 5 and 3 gives a freight of 8
                    // and a total of 36.
                    if (cars != null) {
                        selectedCars.clear();
                        selectedCars.addAll(cars);
                        freight = 0;
                        for (ShopCar car : cars) {
                            freight += car.freight;
                        }
                        freightView.setText(String.format(getString(R.string.format_float_money), freight));
                        totalPriceView.setText(String.format(getString(R.string.format_float_money), goodsTotal.add(new BigDecimal(freight))));
                    }
    
                    payAdapter.setItems(cars);
                    break;
                }
            }
        }
    }
    
    /*
     * 网络请求结果回调
     */
    @Override
    public void onResponse(Request request, Response response) {
        if (response.isError()) {// 失败
            ToastUtils.show(this, response.message);
        } else if (response.data instanceof ShopCarMain) {
            ShopCarMain shopCar = response.getData(ShopCarMain.class);
            // After a successful order, broadcast 6 is sent and both branches finish this screen,
            // so back does not return to the confirmation.
            sendBroadcast(6);
            ToastUtils.show(this, "下单成功");
            Bundle bundle = new Bundle();
            
            // A non-zero online amount passes all the amounts, the chosen freight and the order
            // ids on to OrderSuccActivity.
            if (shopCar.online != 0) {// 在线支付
                bundle.putFloat("extra:cash", shopCar.cashondev);
                bundle.putFloat("extra:month", shopCar.monthly);
                bundle.putFloat("extra:online", shopCar.online);
                bundle.putFloat("extra:total", shopCar.totals);
                bundle.putFloat("extra:balance", shopCar.balance);
                bundle.putFloat("extra:dlvfee", freight);
                if (!CollectionUtils.isEmpty(shopCar.items)) {
                    // Order ids are joined with commas and the trailing comma is cut off, so ids A
                    // and B become "A,B".
                    StringBuilder orderBuilder = new StringBuilder();
                    for (ShopCar car : shopCar.items) {
                        orderBuilder.append(car.orderid).append(",");
                    }
                    if (!TextUtils.isEmpty(orderBuilder.toString())) {
                        bundle.putString("extra:order",
                                         orderBuilder.substring(0, orderBuilder.length() - 1));
                    }
                }
                startActivity(OrderSuccActivity.class, bundle);
                finish();
            } else {// 不是在线支付
                // Only the first item's order id is passed on here.
                if (!CollectionUtils.isEmpty(shopCar.items)) {
                    bundle.putString("order:id", shopCar.items.get(0).orderid);
                }
                startActivity(PlaceOrderSuccessfullyActivity.class, bundle);
                finish();
            }
        }
    }
}
