/*
 * Tests payment after a login, keeping the user's mobile for a wallet top-up. The first test pays
 * an unpaid order by the default type and by the second type in the list. Each attempt ends on the
 * pay status screen in its failure state, with the order still at status 0. The second test builds
 * a two-supplier checkout and pays its online order from the wallet balance.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.bean.ShopCarMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The payment SDK stand-ins answer unpaid; a wallet balance that covers the order pays it. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Set in logIn before every test; only the wallet test uses it.
     */
    private String mobile;

    @Before
    public void logIn() {
        Backend.start();
        mobile = Backend.logIn().mobile;
    }

    @Test
    public void alipayAndUnionPayEndOnTheFailureStatusAndTheOrderStaysUnpaid() {
        String orderid = Shop.order("p01", 1, "01");
        ConfirmPayActivity pay = Screens.start(ConfirmPayActivity.class, new Intent().putExtra("extra:key", orderid));
        // The total fills in once the order has loaded, so the wait is for non-empty text.
        Wait.until(() -> Shop.text(pay, R.id.total_price_tv).length() > 0);
        assertEquals("¥45.00", Shop.text(pay, R.id.total_price_tv));
        assertEquals("王师傅", Shop.text(pay, R.id.pay_user_name));

        Screens.click(pay, R.id.complete_txt);
        PayStatusActivity status = (PayStatusActivity) Screens.awaitNext(pay);
        assertEquals("支付失败", Shop.toast());
        assertEquals("支付失败，请重试", Shop.text(status, R.id.pay_status_state_txt));
        assertEquals("重新支付", Shop.text(status, R.id.pay_status_go_home_tv));

        ListView types = pay.findViewById(R.id.pay_type_list);
        // Picks list position 1, the second pay type. Its screen's result is handed back to pay,
        // which then opens the status screen.
        types.performItemClick(null, 1, 1);
        Screens.click(pay, R.id.complete_txt);
        Activity unionPay = Screens.awaitNext(pay);
        Shop.returnResult(pay, unionPay);
        status = (PayStatusActivity) Screens.next(pay);
        assertEquals("支付失败，请重试", Shop.text(status, R.id.pay_status_state_txt));
        assertEquals(0, Shop.detail(orderid).status);
    }

    /** A checkout of a cash-on-delivery supplier (s1) and an online-paid one (s2): the wallet pays the online order alone. */
    @Test
    public void walletBalanceThatCoversTheOnlineOrderOfAMixedCheckoutPaysItAndPayStatusShowsSuccess() {
        Backend.start().topUp(mobile, 500);
        // Two lines, two of p01 and one of p03. The two supplier entries split the checkout into
        // one order per supplier.
        ShopCarMain made = Shop.made(List.of(Shop.line("p01", 2), Shop.line("p03", 1)),
                List.of(Shop.supplier("s1", "02", "02"), Shop.supplier("s2", "01", "01")));
        // items.get(1) is the s2 order, the one the wallet pays. Both order ids are passed,
        // comma-separated, in "extra:order".
        String paid = made.items.get(1).orderid;
        Intent extras = new Intent().putExtra("extra:online", made.online).putExtra("extra:total", made.totals)
                .putExtra("extra:balance", made.balance).putExtra("extra:dlvfee", 0f)
                .putExtra("extra:order", made.items.get(0).orderid + "," + paid);

        OrderSuccActivity succ = Screens.start(OrderSuccActivity.class, extras);
        assertEquals("¥104.00", Shop.text(succ, R.id.total_price_tv));
        Screens.click(succ, R.id.switch_view);
        // Turning the wallet switch on drops the amount to pay from ¥104.00 to ¥0.00, since the
        // balance of 500 covers it.
        assertEquals("¥0.00", Shop.text(succ, R.id.total_price_tv));
        Screens.click(succ, R.id.complete_txt);
        PayStatusActivity status = (PayStatusActivity) Screens.awaitNext(succ);
        assertTrue(Shop.toasted("支付成功"));
        assertEquals("支付成功", Shop.text(status, R.id.pay_status_state_txt));
        assertEquals(1, Shop.detail(paid).status);
        // Worked: 500 topped up minus the 104 paid leaves 396.
        assertEquals(396, Shop.detail(paid).userBalance, 0.001);
    }
}
