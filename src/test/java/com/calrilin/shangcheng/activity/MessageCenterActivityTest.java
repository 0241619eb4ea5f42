/*
 * Tests the unread-message mark on the main screen and the message centre it leads to. A login, a
 * shipped cash-on-delivery order and a posted product message leave three messages. The mark
 * shows, and tapping the message icon hides it and opens the centre. Tapping a message then opens
 * the product or order it points at. Each test starts the backend first and clears the stored user
 * after.
 */
package com.calrilin.shangcheng.activity;

import static com.calrilin.shangcheng.activity.MeTabHelp.list;
import static com.calrilin.shangcheng.activity.MeTabHelp.rows;
import static com.calrilin.shangcheng.activity.MeTabHelp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        App.getInstance().clearUserData();
    }

    /**
     * Joins every text in the screen's view tree with spaces, so one contains() check finds a
     * value wherever the detail screen places it.
     */
    private static String screenText(Activity screen) {
        return String.join(" ", Screens.texts(screen.getWindow().getDecorView()));
    }

    @Test
    public void unreadMarkOnMainAndMessagesOpenTheOrderOrProductTheyPointAt() {
        User user = Backend.logIn();
        Backend.start().ship(MeTabHelp.codOrder());
        Backend.start().postMessage(user.mobile, "新品上架", "马勒机油滤清器到货", 1, "p01");

        MainActivity main = Screens.start(MainActivity.class);
        View mark = main.findViewById(R.id.message_mark_tv);
        Wait.until(() -> mark.getVisibility() == View.VISIBLE);
        Wait.settled(); // a later unread count would show the mark again
        Screens.click(main, R.id.conact_image);
        // The mark must be hidden right after the click, before the centre is even inspected.
        assertTrue(mark.getVisibility() != View.VISIBLE);
        Activity centre = Screens.next(main);
        ListView lv = list(centre); // row 0 is the pull-to-refresh header
        // Four rows are the header plus three messages, newest first: the posted product message,
        // then the shipping notice, then the welcome message.
        Wait.until(() -> rows(lv).size() == 4);
        assertTrue(rows(lv).get(1).startsWith("新品上架") && rows(lv).get(1).endsWith("马勒机油滤清器到货"));
        assertTrue(rows(lv).get(2).contains("订单已发货"));
        assertTrue(rows(lv).get(3).contains("欢迎加入汽配商城"));

        tap(lv, "新品上架");
        Activity product = Screens.next(centre);
        assertEquals(CommodityDetailActivity.class, product.getClass());
        // The product detail loads asynchronously, so the test polls the whole screen text until
        // the product name appears.
        Wait.until(() -> screenText(product).contains("马勒机油滤清器 OC 1196"));

        tap(lv, "订单已发货");
        Activity order = Screens.next(centre);
        assertEquals(OrderDetailActivity.class, order.getClass());
        Wait.until(() -> screenText(order).contains("张三") && screenText(order).contains("天河路1号"));
    }
}
