/*
 * Tests the order list screen and its tabs after a login in every test. Orders are placed in
 * different states through Shop, then the Me tab or the list is opened. The test checks the
 * badges, the row buttons, where they lead and the status they leave on the backend. Two tests
 * cover lifecycle: a delete confirmed after a reload and answered after the screen is gone, and a
 * rebuilt tab that must still hear broadcasts while the closed screen leaves no extra receivers. A
 * last test feeds a generated QR code frame to the scanner.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.activity.fragment.OrderAllFragment;
import com.calrilin.shangcheng.activity.fragment.OrderCompleteFragment;
import com.calrilin.shangcheng.activity.fragment.OrderWaitPaymentFragment;
import com.calrilin.shangcheng.activity.fragment.OrderWaitReceiptFragment;
import com.calrilin.shangcheng.activity.fragment.OrderWaitShippedFragment;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.bean.OrderModels;
import com.calrilin.shangcheng.zxing.activity.ZxingActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanenix.lib.activity.ActivityUtils;
import com.quanenix.lib.utils.BackgroundTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The order lists by status, the Me badges and the row buttons. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Before
    public void logIn() {
        Backend.start();
        Backend.logIn();
    }

    @Test
    public void meBadgesCountOrdersByStatusAndAMeButtonOpensTheListOnItsTab() {
        // Two unpaid orders, one placed with "02" and one shipped order. The pay badge should read
        // 2 and the ship and receive badges 1. With no completed order, the complete badge stays
        // invisible.
        String unpaid = Shop.order("p01", 1, "01");
        Shop.order("p04", 1, "01");
        String toShip = Shop.order("p10", 1, "02");
        Shop.shipped("p10");
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.me_btn);
        // Once the pay badge shows 2, the other badges are read without a further wait.
        Wait.until(() -> "2".equals(Shop.text(main, R.id.orderPendingPay_num_tv)));
        assertEquals("1", Shop.text(main, R.id.orderWaitShipped_num_tv));
        assertEquals("1", Shop.text(main, R.id.orderReceivedGoods_num_tv));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.orderComplete_num_tv).getVisibility());

        Screens.click(main, R.id.me_executing_txt);
        OrderActivity orders = (OrderActivity) Screens.next(main);
        // The button opened the pager on page 1, the wait-for-payment tab, not on page 0.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.me_purchase_plan_vp)).getCurrentItem());
        ListView list = Shop.orders(orders, OrderWaitPaymentFragment.class);
        Shop.click(Shop.row(list, Shop.number(unpaid)), R.id.pay_tv);
        // The order placed with "02" has no row on this tab.
        assertNull(Shop.find(list, Shop.number(toShip)));
        Activity pay = Screens.next(orders);
        assertEquals(ConfirmPayActivity.class, pay.getClass());
        // The pay screen receives the order id, not the displayed order number, in "extra:key".
        assertEquals(unpaid, pay.getIntent().getStringExtra("extra:key"));
    }

    @Test
    public void eachOrderStatusShowsItsRowButtons() {
        String unpaid = Shop.order("p01", 1, "01"), toShip = Shop.order("p10", 1, "02"), shipped = Shop.shipped("p10");
        // rated begins as a received order and cancelled as an unpaid one. The two API calls below
        // rate one and cancel the other, so the all-orders list holds one order in each of six
        // states.
        String received = Shop.received("p10"), rated = Shop.received("p10"), cancelled = Shop.order("p01", 1, "01");
        OrderApi api = new OrderApi();
        // The product lines come from the backend detail. The first gets text and a rating of 5 so
        // the comment submission is complete.
        List<OrderModels> products = Shop.detail(rated).plist;
        products.get(0).content = "好";
        products.get(0).currentRating = 5;
        Backend.call(api, () -> api.submitOrderComments(rated, products));
        Backend.call(api, () -> api.cancelRefund(cancelled));

        ListView list = Shop.orders(Screens.start(OrderActivity.class), OrderAllFragment.class);
        assertTrue(Shop.shown(Shop.row(list, Shop.number(unpaid)), R.id.pay_tv));
        assertEquals("提醒发货", ((TextView) Shop.row(list, Shop.number(toShip)).findViewById(R.id.comment_tv)).getText());
        View row = Shop.row(list, Shop.number(shipped));
        // scan_receipt_tv serves different roles by status. On a row in the wait-for-receipt tab
        // it opens the scanner; on completed rows, once confirmed, it deletes the order.
        assertTrue(Shop.shown(row, R.id.logistics_tv) && Shop.shown(row, R.id.scan_receipt_tv) && Shop.shown(row, R.id.comment_tv));
        row = Shop.row(list, Shop.number(received));
        assertTrue(Shop.shown(row, R.id.scan_receipt_tv) && Shop.shown(row, R.id.comment_order_tv));
        row = Shop.row(list, Shop.number(rated));
        // After rating, the comment-order button is gone while the row still offers
        // scan_receipt_tv.
        assertTrue(Shop.shown(row, R.id.scan_receipt_tv) && !Shop.shown(row, R.id.comment_order_tv));
        row = Shop.row(list, Shop.number(cancelled));
        assertTrue(Shop.has(row, "已取消") && Shop.shown(row, R.id.scan_receipt_tv) && !Shop.shown(row, R.id.comment_order_tv));
    }

    @Test
    public void rowsRemindShippingShowLogisticsConfirmReceiptAndDeleteAfterConfirming() {
        String toShip = Shop.order("p10", 1, "02"), shipped = Shop.shipped("p10"), received = Shop.received("p10");
        // "extra:key" 2 opens the pager on page 2, whose rows are read through
        // OrderWaitShippedFragment.
        OrderActivity orders = Screens.start(OrderActivity.class, new Intent().putExtra("extra:key", 2));
        // On a to-ship row comment_tv is the remind-shipping button, whose text the previous test
        // checked.
        Shop.click(Shop.row(Shop.orders(orders, OrderWaitShippedFragment.class), Shop.number(toShip)), R.id.comment_tv);
        Wait.until(() -> Shop.toasted("提醒成功"));

        ListView receipt = Shop.orders(orders, OrderWaitReceiptFragment.class);
        Shop.click(Shop.row(receipt, Shop.number(shipped)), R.id.logistics_tv);
        Activity logistics = Screens.next(orders);
        assertEquals(LogisticsInfoActivity.class, logistics.getClass());
        // The logistics screen for this shipped order lists eight entries.
        assertEquals(8, ((ListView) logistics.findViewById(R.id.listView)).getAdapter().getCount());
        // On a shipped row comment_tv confirms receipt. After the success toast the row leaves the
        // receipt tab and the backend reports status 3.
        Shop.click(Shop.row(receipt, Shop.number(shipped)), R.id.comment_tv);
        Wait.until(() -> Shop.toasted("确认成功"));
        String number = Shop.number(shipped);
        Wait.until(() -> Shop.find(receipt, number) == null);
        assertEquals(3, Shop.detail(shipped).status);

        ((ViewPager) orders.findViewById(R.id.me_purchase_plan_vp)).setCurrentItem(4);
        // Page 4 is the completed tab. It holds both the received order and the order just
        // confirmed.
        ListView done = Shop.orders(orders, OrderCompleteFragment.class);
        Shop.click(Shop.row(done, Shop.number(received)), R.id.scan_receipt_tv);
        Shop.yes();
        Wait.until(() -> Shop.toasted("删除订单成功"));
        assertEquals(-2, Shop.detail(received).status);
        String gone = Shop.number(received);
        Wait.until(() -> Shop.find(done, gone) == null);
        // The confirmed order's row remains, so the delete removed only the row that was asked
        // about.
        assertFalse(Shop.find(done, Shop.number(shipped)) == null);
    }

    @Test
    public void aDeleteConfirmedAfterAReloadDeletesTheOrderAskedAboutAndItsAnswerAfterLeavingIsDropped() {
        String asked = Shop.received("p10");
        // Built by hand, so the test keeps the ActivityController and can pause, stop and destroy
        // the screen itself while the delete is still pending.
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class,
                new Intent().setClassName("com.calrilin.shangcheng", OrderActivity.class.getName())).setup();
        ListView list = Shop.orders(screen.get(), OrderAllFragment.class);
        // Opens the delete confirmation for asked; the dialog stays up through the reload below.
        Shop.click(Shop.row(list, Shop.number(asked)), R.id.scan_receipt_tv);
        // while the dialog is up a newer order comes and a change made elsewhere reloads the list
        String newer = Shop.received("p10"), newerNumber = Shop.number(newer);
        // Broadcast 22 makes the list reload. The row lookup on the next line makes sure the newer
        // order has come in before the dialog is answered.
        ActivityUtils.sendBroadcast(screen.get(), 22);
        Shop.row(list, newerNumber);
        // A background task is held on this latch until after the screen is destroyed. The test
        // expects the delete's answer to arrive only after that.
        CountDownLatch slowNetwork = new CountDownLatch(1);
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    slowNetwork.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return null;
            }
        }.execute();
        Shop.yes();
        screen.pause().stop().destroy(); // the user leaves before the answer comes
        slowNetwork.countDown();
        Wait.settled();
        // The delete reached the order shown in the dialog, not the newer one, which stays at 3.
        // The late answer on the destroyed screen caused no failure.
        assertEquals(-2, Shop.detail(asked).status);
        assertEquals(3, Shop.detail(newer).status);
    }

    @Test
    public void theScanButtonOpensTheScannerWhichShowsTheCodeOfAPreviewFrame() throws Exception {
        String shipped = Shop.shipped("p10");
        // "extra:key" 3 opens the wait-for-receipt tab, where scan_receipt_tv opens the scanner.
        OrderActivity orders = Screens.start(OrderActivity.class, new Intent().putExtra("extra:key", 3));
        Shop.click(Shop.row(Shop.orders(orders, OrderWaitReceiptFragment.class), Shop.number(shipped)), R.id.scan_receipt_tv);
        ZxingActivity scanner = (ZxingActivity) Screens.next(orders);
        assertTrue(Screens.texts(scanner.getWindow().getDecorView()).contains("对准签收单上的二维码或条码，即可自动扫描"));

        // the host's part: the preview surface comes up with the camera granted, and the camera delivers a frame
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // Under Robolectric no real surface is laid out, so the scanner's surfaceCreated callbacks
        // are invoked by hand. The main looper is then idled so the work they post runs.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        String number = Shop.detail(shipped).ordernum;
        // The code is square with sides of size.height, and the loop below draws it in the frame's
        // left part.
        BitMatrix code = new QRCodeWriter().encode(number, BarcodeFormat.QR_CODE, size.height, size.height);
        // A YUV 4:2:0 preview frame is a width*height luminance plane followed by half as many
        // chroma bytes. For example, 640×480 needs 640*480*3/2 = 460800 bytes. Filling with 128
        // leaves the chroma neutral.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A luminance byte is 0 for a dark module inside the square. It is 255 elsewhere,
                // including every column at or past size.height.
                frame[y * size.width + x] = x < size.height && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        // The frame is handed straight to the scanner. It then finishes, showing the decoded
        // number as a toast and returning it in the result's "data" extra.
        scanner.onPreviewFrame(frame, camera);
        Wait.until(scanner::isFinishing);
        assertEquals(number, Shop.toast());
        assertEquals(number, shadowOf(scanner).getResultIntent().getStringExtra("data"));
    }

    /** Receivers listening for the app's broadcasts (the screens' and tabs' delegates). */
    private static int listening() throws Exception {
        // Reads the support LocalBroadcastManager's private mActions map by reflection. The map
        // holds, for each action, its registered receiver records.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> records = ((Map<?, List<?>>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())))
                .get(RuntimeEnvironment.getApplication().getPackageName() + ".broadcast");
        // No entry for the action means no receiver, counted as 0.
        return records == null ? 0 : records.size();
    }

    /** A tab whose page the pager rebuilt still hears a paid order's broadcast; the closed list leaves no tab listening. */
    @Test
    public void aRebuiltTabRefreshesOnBroadcastAndTheClosedListLeavesNoTabListening() throws Exception {
        // Counted before opening, so receivers left by other screens do not affect the final
        // comparison.
        int before = listening();
        ActivityController<OrderActivity> opened = Robolectric.buildActivity(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).setup();
        ViewPager pages = opened.get().findViewById(R.id.me_purchase_plan_vp);
        // Moving far enough away lets the pager drop page 0, and coming back builds that page
        // again.
        pages.setCurrentItem(4);
        pages.setCurrentItem(0);
        Wait.settled();
        String later = Shop.order("p04", 1, "01");
        ActivityUtils.sendBroadcast(opened.get(), 8);
        // Looks the list up again on every poll rather than reusing one fetched before the
        // rebuild.
        Wait.until(() -> Shop.find(Shop.orders(opened.get(), OrderAllFragment.class), Shop.number(later)) != null);

        opened.pause().stop().destroy();
        // Destroying the screen must unregister every receiver the screen and its tabs added,
        // bringing the count back to its starting value.
        assertEquals(before, listening());
    }
}
