/*
 * Helpers that let the Me-tab tests reach a screen the way a user would, then read and tap its
 * list. Rows are built fresh from the adapter, so rows, find and tap see every item the adapter
 * holds, header rows included, not only those laid out on screen. Clicks and taps idle the main
 * looper so their effects run before the caller goes on. returnResult hands a finished screen's
 * result back by hand, and codOrder places an order straight through OrderApi.
 */
package com.calrilin.shangcheng.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.bean.AddressModels;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.bean.ShopCarMain;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Me-tab screens as a user meets them: opened from the Me tab, list rows read and tapped, a region picked. */
final class MeTabHelp {
    private MeTabHelp() {
    }

    /** Main, the Me tab, then the Me tab's button: the screen it opens. */
    static Activity openFromMe(int button) {
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.me_btn);
        Screens.click(main, button);
        return Screens.next(main);
    }

    static ListView list(Activity screen) {
        View v = screen.findViewById(R.id.listView);
        // R.id.listView is either a PullToRefreshListView or a plain ListView; in both cases the
        // inner ListView is returned.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    static View row(ListView list, int position) {
        // Asks the adapter for a new view instead of reading an on-screen child, so positions
        // outside the screen work too.
        return list.getAdapter().getView(position, null, list);
    }

    /** Each row's texts joined by spaces (header rows included). */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // For example, a row showing a and b becomes "a b".
            rows.add(String.join(" ", Screens.texts(row(list, i))));
        }
        return rows;
    }

    static int find(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        // Returns the first row whose joined text contains the given text as a substring, or -1
        // when no row does.
        return -1;
    }

    /** Waits for a row showing text and taps it. */
    static void tap(ListView list, String text) {
        Wait.until(() -> find(list, text) >= 0);
        // find runs again because the wait only proved that a match exists.
        int i = find(list, text);
        // Passes the adapter's item id along, as a real tap would.
        list.performItemClick(row(list, i), i, list.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands from the result that screen finished with, as the system does. */
    static void returnResult(Activity from, Activity screen) {
        // Waits until the screen is finishing, so that its result code and result Intent are
        // final.
        Wait.until(screen::isFinishing);
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps button on form, drills ChooseProvinceActivity through the rows named and hands the pick back. */
    static void pickRegion(Activity form, int button, String... regions) {
        Screens.click(form, button);
        Activity chooser = Screens.next(form);
        for (String region : regions) {
            // Each tap waits for its own row, so the chooser's next level can load between taps.
            tap(list(chooser), region);
        }
        returnResult(form, chooser);
    }

    /** A cash-on-delivery order of one p01, as the order confirmation sends it. */
    static String codOrder() {
        AddressModels to = new AddressModels();
        to.contactor = "张三";
        to.phone = "13800138000";
        to.address = "天河路1号";
        ShopCar line = new ShopCar();
        line.pid = "p01";
        line.num = 1;
        ShopCar shop = new ShopCar();
        shop.shopid = "s1";
        shop.payMethod = "02";
        OrderApi api = new OrderApi();
        // Submits one p01 for shop s1 straight to the backend; the first item of the response
        // carries the new order id.
        ShopCarMain made = Backend.call(api, () -> api.submitOrder(to, null, Collections.singletonList(line),
                Collections.singletonList(shop), "")).getData(ShopCarMain.class);
        return made.items.get(0).orderid;
    }
}
