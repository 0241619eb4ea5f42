/*
 * Checks the invitation earnings screen opened from the Me tab. A friend registers with the user's
 * invite code and completes one cash-on-delivery order, all through UserApi and OrderApi while
 * App's current user is switched to the friend. The user's statistics row must then show the
 * invite code, the income and one invitee, the income detail must list the commission, and the
 * invitee row must show the friend. @After clears user data so the next test starts logged out.
 */
package com.calrilin.shangcheng.activity;

import static com.calrilin.shangcheng.activity.MeTabHelp.list;
import static com.calrilin.shangcheng.activity.MeTabHelp.row;
import static com.calrilin.shangcheng.activity.MeTabHelp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.api.UserApi;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeDirectSellActivityTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        App.getInstance().clearUserData();
    }

    /** A friend registers with the invite code, buys one p01 (45 yuan) and confirms its receipt. */
    private static void friendBuys(String inviteCode) {
        String mobile = Backend.newMobile();
        UserApi users = new UserApi();
        Backend.call(users, () -> users.sendSmsCode(mobile, 0));
        // The friend registers with the SMS code the backend recorded and with the inviter's code.
        Backend.call(users, () -> users.register(mobile, "friend" + mobile, Backend.start().lastSmsCode(mobile), "pass123", inviteCode));
        // The backend approves the new account before it logs in.
        Backend.start().approve(mobile);
        // The friend becomes App's current user before the order is placed.
        App.getInstance().setCurrentUser(Backend.call(users, () -> users.login(mobile, "pass123")).getData(User.class));
        String orderid = MeTabHelp.codOrder();
        // The backend ships the order so that its receipt can be confirmed.
        Backend.start().ship(orderid);
        OrderApi orders = new OrderApi();
        Backend.call(orders, () -> orders.confirmReceipt(orderid)); // what the app's 确认收货 buttons call
    }

    @Test
    public void statisticsInviteesAndIncomeDetail() {
        User me = Backend.logIn();
        friendBuys(me.invitecode);
        // Switches back to the inviter before opening the screen.
        App.getInstance().setCurrentUser(me);

        Activity selling = MeTabHelp.openFromMe(R.id.invitation_friend_rl);
        ListView lv = list(selling); // row 0 of each list is the pull-to-refresh header
        Wait.until(() -> rows(lv).size() >= 3);
        // Row 1 is the statistics row: a commission of 2.25 on one item costing 45 is 5%, and one
        // person has been invited.
        assertEquals(me.invitecode + " 累计收益 ¥2.25 已邀请1人", rows(lv).get(1));

        MeTabHelp.click(row(lv, 1).findViewById(R.id.total_income_ll));
        Activity income = Screens.next(selling);
        ListView incomeRows = list(income);
        // Two rows means the header plus one commission entry.
        Wait.until(() -> rows(incomeRows).size() == 2);
        assertTrue(rows(incomeRows).get(1).startsWith("推荐佣金 订单号："));
        assertTrue(rows(incomeRows).get(1).endsWith("+¥2.25"));
        // The selling list now holds the header, the statistics row and the friend's row, which
        // starts with the friend prefix given at registration.
        assertEquals(3, rows(lv).size());
        assertTrue(rows(lv).get(2).startsWith("friend"));
    }
}
