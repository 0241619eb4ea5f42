package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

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
import org.robolectric.shadows.ShadowLog;

/** Job 25: the payment SDK stand-ins answer unpaid; a wallet balance that covers the order pays it. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private String mobile;

    @Before
    public void logIn() {
        Backend.start();
        mobile = Backend.logIn().mobile;
    }

    @Test
    public void alipayEndsOnTheFailureStatusAndUnionPayNeverComesBackSoTheOrderStaysUnpaid() {
        String orderid = Shop.order("p01", 1, "01");
        ConfirmPayActivity pay = Screens.start(ConfirmPayActivity.class, new Intent().putExtra("extra:key", orderid));
        Wait.until(() -> Shop.text(pay, R.id.total_price_tv).length() > 0);
        assertEquals("¥45.00", Shop.text(pay, R.id.total_price_tv));
        assertEquals("王师傅", Shop.text(pay, R.id.pay_user_name));

        Screens.click(pay, R.id.complete_txt);
        PayStatusActivity status = (PayStatusActivity) Screens.awaitNext(pay);
        assertEquals("支付失败", Shop.toast());
        assertEquals("支付失败，请重试", Shop.text(status, R.id.pay_status_state_txt));
        assertEquals("重新支付", Shop.text(status, R.id.pay_status_go_home_tv));

        ListView types = pay.findViewById(R.id.pay_type_list);
        types.performItemClick(null, 1, 1);
        Screens.click(pay, R.id.complete_txt);
        Wait.until(() -> !ShadowLog.getLogsForTag("tag").isEmpty());
        assertEquals("result = unpaid", ShadowLog.getLogsForTag("tag").get(0).msg);
        assertNull(Screens.next(pay));
        assertEquals(0, Shop.detail(orderid).status);
    }

    @Test
    public void walletBalanceThatCoversTheOrderPaysItAndPayStatusShowsSuccess() {
        Backend.start().topUp(mobile, 500);
        ShopCarMain made = Shop.made("p01", 2, "01");
        Intent extras = new Intent().putExtra("extra:online", made.online).putExtra("extra:total", made.totals)
                .putExtra("extra:balance", made.balance).putExtra("extra:dlvfee", 0f).putExtra("extra:order", made.items.get(0).orderid);

        OrderSuccActivity succ = Screens.start(OrderSuccActivity.class, extras);
        assertEquals("¥90.00", Shop.text(succ, R.id.total_price_tv));
        Screens.click(succ, R.id.switch_view);
        assertEquals("¥0.00", Shop.text(succ, R.id.total_price_tv));
        Screens.click(succ, R.id.complete_txt);
        PayStatusActivity status = (PayStatusActivity) Screens.awaitNext(succ);
        assertTrue(Shop.toasted("支付成功"));
        assertEquals("支付成功", Shop.text(status, R.id.pay_status_state_txt));
        assertEquals(1, Shop.detail(made.items.get(0).orderid).status);
        assertEquals(410, Shop.detail(made.items.get(0).orderid).userBalance, 0.001);
    }
}
