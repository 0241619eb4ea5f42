/*
 * Drives the order detail screen after a login in every test. Orders in given states are made
 * through Shop and opened by id through the "extra:key" extra. The test then checks the fields,
 * the set of buttons shown and the status each action leaves on the backend. Statuses are read
 * back with Shop.detail after each action: cancelling leaves -3, deleting -2, rating 4 and a
 * return request -1.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order detail, its buttons by status, cancel, delete, rate and return. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    /**
     * The order here fixes the digit order of buttons(): pay, cancel, comment, return, delete. So
     * "11000" means only pay and cancel are visible.
     */
    private static final int[] BUTTONS = {R.id.payment_settlement_tv, R.id.cancel_order_tv, R.id.comment_order_tv, R.id.return_request_tv, R.id.order_delete_tv};

    @Before
    public void logIn() {
        Backend.start();
        Backend.logIn();
    }

    private static OrderDetailActivity open(String orderid) {
        OrderDetailActivity detail = Screens.start(OrderDetailActivity.class, new Intent().putExtra("extra:key", orderid));
        // Fields read before the content scroll view becomes visible would not yet hold the order,
        // so every caller gets a screen that has finished loading.
        Wait.until(() -> detail.findViewById(R.id.content_scrollView).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Which of pay, cancel, comment, return and delete the detail shows, as a string of 0/1. */
    private static String buttons(String orderid) {
        // Each call opens a fresh detail screen, so one test can compare several orders in turn.
        OrderDetailActivity detail = open(orderid);
        StringBuilder shown = new StringBuilder();
        for (int id : BUTTONS) {
            shown.append(detail.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        return shown.toString();
    }

    @Test
    public void detailShowsTheOrderAndTheButtonsItsStatusAllows() {
        String unpaid = Shop.order("p01", 2, "01");
        OrderDetailActivity detail = open(unpaid);
        assertEquals(Shop.number(unpaid), Shop.text(detail, R.id.order_no_tv));
        assertEquals("收货人：王师傅", Shop.text(detail, R.id.order_buyer_name));
        assertEquals("服务：广州汽配城旗舰店", Shop.text(detail, R.id.service_tv));
        assertEquals("¥90.00", Shop.text(detail, R.id.order_price_tv));
        Screens.click(detail, R.id.look_logistics_tv);
        assertEquals(LogisticsInfoActivity.class, Screens.next(detail).getClass());

        // Worked: an unpaid order gives 11000 (pay, cancel). The order placed with "02" and the
        // shipped one give 00000. A received order gives 00111 (comment, return, delete).
        assertEquals("11000", buttons(unpaid));
        assertEquals("00000", buttons(Shop.order("p10", 1, "02")));
        assertEquals("00000", buttons(Shop.shipped("p10")));
        assertEquals("00111", buttons(Shop.received("p10")));
    }

    @Test
    public void cancellingAnUnpaidOrderAndThenDeletingItBothAskFirst() {
        String orderid = Shop.order("p01", 1, "01");
        OrderDetailActivity detail = open(orderid);
        Screens.click(detail, R.id.cancel_order_tv);
        // Accepts the confirmation dialog; the cancel only goes ahead after this, which is what
        // the wait on isFinishing relies on.
        Shop.yes();
        Wait.until(detail::isFinishing);
        assertTrue(Shop.toasted("取消订单成功"));
        assertEquals(-3, Shop.detail(orderid).status);

        OrderDetailActivity cancelled = open(orderid);
        // Reopened after cancelling, the order offers only delete: 00001.
        assertEquals("00001", buttons(orderid));
        Screens.click(cancelled, R.id.order_delete_tv);
        Shop.yes();
        Wait.until(cancelled::isFinishing);
        assertTrue(Shop.toasted("删除订单成功"));
        assertEquals(-2, Shop.detail(orderid).status);
    }

    @Test
    public void ratingAnOrderNeedsTextAndARatingForEachProduct() {
        String orderid = Shop.received("p10");
        OrderDetailActivity detail = open(orderid);
        Screens.click(detail, R.id.comment_order_tv);
        CommentOrderActivity comment = (CommentOrderActivity) Screens.next(detail);
        View row = Shop.row(comment.findViewById(R.id.listView), "博世 DOT4 刹车油 1L");
        // With nothing filled in, the text is checked first. Only once text is given does the
        // rating check complete, so the two toasts come in this order.
        Screens.click(comment, R.id.order_comment_tv);
        assertEquals("请为博世 DOT4 刹车油 1L添加评论", Shop.toast());
        ((EditText) row.findViewById(R.id.plan_remarks_et)).setText("好用");
        Screens.click(comment, R.id.order_comment_tv);
        assertEquals("请为博世 DOT4 刹车油 1L打分", Shop.toast());
        RatingBar rating = row.findViewById(R.id.score_rating_bar);
        // A D-pad right key press on the focused-style RatingBar moves the rating above zero,
        // enough to pass the rating check.
        rating.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        Screens.click(comment, R.id.order_comment_tv);
        Wait.until(comment::isFinishing);
        assertTrue(Shop.toasted("评价成功"));
        assertEquals(4, Shop.detail(orderid).status);
    }

    @Test
    public void returnRequestNeedsAReason() {
        String orderid = Shop.received("p10");
        OrderDetailActivity detail = open(orderid);
        Screens.click(detail, R.id.return_request_tv);
        ReturnRequestActivity request = (ReturnRequestActivity) Screens.next(detail);
        assertEquals(Shop.number(orderid), Shop.text(request, R.id.order_number_tv));
        assertEquals("退款金额：¥58.00", Shop.text(request, R.id.money_tv));
        // An empty reason is refused with a toast before anything is sent; the reason typed next
        // lets the request through and moves the order to -1.
        Screens.click(request, R.id.submit_btn);
        assertEquals("请输入退货原因", Shop.toast());
        ((EditText) request.findViewById(R.id.content_et)).setText("型号不对");
        Screens.click(request, R.id.submit_btn);
        Wait.until(request::isFinishing);
        assertTrue(Shop.toasted("提交申请成功"));
        assertEquals(-1, Shop.detail(orderid).status);
    }
}
