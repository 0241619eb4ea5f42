/*
 * Runs an order from the cart through the confirmation screen. The steps are: select all lines,
 * pick an address in AddressListActivity's choose mode, and pick pay and delivery per supplier in
 * ChoosePayAndDeliveryActivity, feeding each result back with Shop.returnResult. The order is then
 * submitted and the success screen and created orders are checked. Each missing choice must first
 * produce its own toast. The second test starts the chooser directly with cart lines grouped by
 * shop id and checks each supplier's freight.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.cart.ShopCarCache;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** From the cart's buy button to the order made, and the delivery fee rule of the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {
    private static final String S1 = "广州汽配城旗舰店", S2 = "深圳途安汽配";

    @Before
    public void logIn() {
        Backend.start();
        Backend.logIn();
    }

    @Test
    public void orderFromTheCartNeedsAnAddressAndAChoicePerSupplierAndTheSuccessScreenShowsItsTotals() {
        Shop.toCart("p01", 1);
        Shop.toCart("p03", 1);
        ShopCartActivity cart = Screens.start(ShopCartActivity.class);
        Shop.row(Shop.cartList(cart), S2);
        Screens.click(cart, R.id.select_all_ll);
        Screens.click(cart, R.id.buy_btn);
        ConfirmOrderActivity confirm = (ConfirmOrderActivity) Screens.next(cart);
        // ¥134.00 is the goods total with no freight yet. Once delivery adds ¥25.00, the total
        // becomes ¥159.00 (134 + 25).
        assertEquals("¥134.00", Shop.text(confirm, R.id.total_price_tv));
        Screens.click(confirm, R.id.complete_txt);
        assertEquals("请选择收货地址", Shop.toast());

        Shop.address();
        Screens.click(confirm, R.id.choose_address_rl);
        AddressListActivity addresses = (AddressListActivity) Screens.next(confirm);
        ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.listView)).getRefreshableView();
        // The position passed is the header count, which is the first address row. The view passed
        // is the row found by the receiver's name.
        list.performItemClick(Shop.row(list, "王师傅"), list.getHeaderViewsCount(), 0);
        Shop.returnResult(confirm, addresses);
        assertEquals("王师傅", Shop.text(confirm, R.id.user_name));
        Screens.click(confirm, R.id.complete_txt);
        assertEquals("请选择支付以及配送方式", Shop.toast());

        Screens.click(confirm, R.id.pay_and_distribution_rl);
        ChoosePayAndDeliveryActivity choose = (ChoosePayAndDeliveryActivity) Screens.next(confirm);
        ListView shops = choose.findViewById(R.id.listView);
        Shop.row(shops, S2);
        Screens.click(choose, R.id.complete_txt);
        // The chooser reports the first supplier in list order that lacks a pay type, and after
        // that the first that lacks a delivery type.
        assertEquals("请您为供应商 " + S1 + " 选择支付方式", Shop.toast());
        Shop.pick(shops, S1, R.id.pay_type_list, "在线支付");
        Screens.click(choose, R.id.complete_txt);
        assertEquals("请您为供应商 " + S1 + " 选择配送方式", Shop.toast());
        Shop.pick(shops, S1, R.id.ship_type_list, "物流配送");
        Shop.pick(shops, S2, R.id.pay_type_list, "在线支付");
        Shop.pick(shops, S2, R.id.ship_type_list, "物流配送");
        Screens.click(choose, R.id.complete_txt);
        Shop.returnResult(confirm, choose);
        // The freight shown covers both suppliers; the success screen must show the same ¥25.00
        // and ¥159.00.
        assertEquals("¥25.00", Shop.text(confirm, R.id.freight_tv));
        assertEquals("¥159.00", Shop.text(confirm, R.id.total_price_tv));

        ((EditText) confirm.findViewById(R.id.remark_et)).setText("周末送");
        Screens.click(confirm, R.id.complete_txt);
        OrderSuccActivity succ = (OrderSuccActivity) Screens.awaitNext(confirm);
        assertTrue(Shop.toasted("下单成功"));
        assertEquals("¥159.00", Shop.text(succ, R.id.online_tv));
        assertEquals("¥159.00", Shop.text(succ, R.id.total_price_tv));
        assertEquals("¥25.00", Shop.text(succ, R.id.freight_tv));
        // One order per supplier, with the ids separated by commas in "extra:order". The remark
        // typed once must appear on the first order.
        String[] ids = succ.getIntent().getStringExtra("extra:order").split(",");
        assertEquals(2, ids.length);
        assertEquals("周末送", Shop.detail(ids[0]).remark);
        // After the order the cart must be empty.
        assertEquals(0, Shop.cart().size());
    }

    @Test
    public void deliveryIsFreeOnceTheSuppliersGoodsReachTheThresholdElseItsFeeApplies() {
        Shop.toCart("p01", 1);
        Shop.toCart("p08", 1);
        Shop.toCart("p03", 1);
        // A LinkedHashMap keeps the order in which the lines came back from Shop.cart(), so the
        // chooser's rows follow that order. ShopCarCache carries the map under "extra:key".
        Map<String, List<ShopCar>> byShop = new LinkedHashMap<>();
        for (ShopCar line : Shop.cart()) {
            byShop.computeIfAbsent(line.shopid, k -> new ArrayList<>()).add(line);
        }
        ShopCarCache goods = new ShopCarCache();
        goods.setCarMap(byShop);
        ChoosePayAndDeliveryActivity choose = Screens.start(ChoosePayAndDeliveryActivity.class, new Intent().putExtra("extra:key", goods));
        ListView shops = choose.findViewById(R.id.listView);
        // as the list scrolls it binds the first supplier's row to the second: what is picked there is the second's
        shops.getAdapter().getView(1, Shop.row(shops, S1), shops);
        // S2 is picked first, through the rebound view, then S1. The result then shows whether
        // each pick landed on the supplier that view displayed at that moment.
        for (String shop : new String[]{S2, S1}) {
            Shop.pick(shops, shop, R.id.pay_type_list, "在线支付");
            Shop.pick(shops, shop, R.id.ship_type_list, "物流配送");
        }
        Screens.click(choose, R.id.complete_txt);
        @SuppressWarnings("unchecked")
        List<ShopCar> chosen = (List<ShopCar>) Shadows.shadowOf(choose).getResultIntent().getSerializableExtra("data");
        assertEquals(S1, chosen.get(0).entdec);
        // The first supplier in the result is S1, with freight 0. The second is charged 15. The
        // delta of 0 makes both exact matches.
        assertEquals(0, chosen.get(0).freight, 0);
        assertEquals(15, chosen.get(1).freight, 0);
    }
}
