/*
 * Robolectric test of the wallet screen opened from the Me tab. Each test starts the backend and
 * logs in, and afterwards clears the stored user so the next test starts logged out. The test
 * drives a recharge that fails: the recharge screen stays open and the balance row does not
 * change. Only a backend top-up, picked up by a forced list refresh, changes the balance and adds
 * a detail row.
 */
package com.calrilin.shangcheng.activity;

import static com.calrilin.shangcheng.activity.MeTabHelp.list;
import static com.calrilin.shangcheng.activity.MeTabHelp.row;
import static com.calrilin.shangcheng.activity.MeTabHelp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.User;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeWalletActivityTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        App.getInstance().clearUserData();
    }

    @Test
    public void rechargeLeftUnpaidSaysSoAndOnlyATopUpChangesTheBalanceAndDetail() {
        User user = Backend.logIn();
        Activity wallet = MeTabHelp.openFromMe(R.id.me_wallet_tv);
        ListView lv = list(wallet); // row 0 is the pull-to-refresh header
        // Waits on the balance text, not just the row count, so the first load has finished before
        // the count of two (header plus balance row, no detail rows yet) is asserted.
        Wait.until(() -> rows(lv).get(1).contains("¥0.00"));
        assertEquals(2, rows(lv).size());

        MeTabHelp.click(row(lv, 1).findViewById(R.id.recharge_btn));
        Activity recharge = Screens.next(wallet);
        // Submitting with the amount field still empty gives the missing-amount toast at once,
        // without any payment attempt.
        Screens.click(recharge, R.id.complete_txt);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.money_et)).setText("50");
        Screens.click(recharge, R.id.complete_txt);
        Wait.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());

        // The handle returned by Backend.start() tops the account up on the backend. The open list
        // only shows it after the forced refresh below, and the count then rises from 2 to 3:
        // header, balance and one detail row.
        Backend.start().topUp(user.mobile, 100);
        ((PullToRefreshListView) wallet.findViewById(R.id.listView)).setRefreshing(false);
        Wait.until(() -> rows(lv).size() == 3);
        assertTrue(rows(lv).get(1).contains("¥100.00"));
        assertTrue(rows(lv).get(2).startsWith("账户充值 订单号：后台充值") && rows(lv).get(2).endsWith("+¥100.00"));
    }
}
