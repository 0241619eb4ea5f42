/*
 * Helpers shared by the cart and order tests. One group sets up backend state through the app's
 * CartApi, AddressApi and OrderApi via Backend.call: filling the cart, adding an address,
 * submitting orders and moving them to shipped and received. The other group reads and drives
 * screens: it finds list rows by visible text after forcing a layout, finds a fragment's view once
 * it is created, and taps views and dialog buttons. After a tap it idles the main looper, so
 * posted work runs before the next check. The order set-ups build on one another: order calls
 * made, which first adds an address; shipped builds on order, and received on shipped.
 */
package com.calrilin.shangcheng.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.activity.fragment.ShopCarFragment;
import com.calrilin.shangcheng.api.AddressApi;
import com.calrilin.shangcheng.api.CartApi;
import com.calrilin.shangcheng.api.OrderApi;
import com.calrilin.shangcheng.bean.AddressList;
import com.calrilin.shangcheng.bean.AddressModels;
import com.calrilin.shangcheng.bean.OrderModelsList;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.bean.ShopCarMain;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Cart and order set-ups through the app's own Api classes, and small screen helpers for the order tests. */
final class Shop {
    /**
     * Static helpers only; never instantiated.
     */
    private Shop() {
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether the test showed this toast (later answers to screens of earlier tests may toast after it). */
    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** Taps the positive button of the dialog on screen. */
    static void yes() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's posted work before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result child set back to parent, as the system does when child finishes. */
    static void returnResult(Activity parent, Activity child) {
        // The child's own starting intent is passed as the request so the parent can match it to
        // its pending request for a result.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The list's row that shows text (laid out), waiting for it to appear. */
    static View row(ListView list, String text) {
        // A one-element array lets the lambda keep the row it found, since locals captured by a
        // lambda must be effectively final.
        View[] row = new View[1];
        Wait.until(() -> (row[0] = find(list, text)) != null);
        return row[0];
    }

    /** Lays the list out tall enough for all its rows and returns the row showing text, or null. */
    static View find(ListView list, String text) {
        // Measuring at exactly 1080 × 8000 pixels makes the ListView create child views for as
        // many rows as fit in 8000 px, so rows below a normal screen can be searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // Only laid-out children are examined, so a row beyond that height is never found and null
        // is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The view of the fragment of that class on screen, once it has one. */
    static View tab(FragmentActivity screen, Class<? extends Fragment> tab) {
        View[] view = new View[1];
        Wait.until(() -> {
            // Keeps the last matching fragment that has a view; the wait ends once a fragment of
            // the class has created its view.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** The order list of the tab fragment of that class on screen. */
    static ListView orders(FragmentActivity screen, Class<? extends Fragment> tab) {
        // The listView id holds a PullToRefreshListView, and getRefreshableView gives the inner
        // ListView whose rows are searched.
        return ((PullToRefreshListView) tab(screen, tab).findViewById(R.id.listView)).getRefreshableView();
    }

    /** The cart list of a screen hosting the cart, once the cart has come (the list is in a stub inflated then). */
    static ListView cartList(FragmentActivity screen) {
        View cart = tab(screen, ShopCarFragment.class);
        // findViewById returns null until the stub is inflated, so the wait polls for it.
        Wait.until(() -> cart.findViewById(R.id.listView) != null);
        return cart.findViewById(R.id.listView);
    }

    /**
     * Depth-first search for a visible TextView whose text contains text as a substring; a hidden
     * TextView never matches, but the children of a hidden ViewGroup are still searched.
     */
    static boolean has(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry showing text in the horizontal list recyclerId of the row showing rowText. */
    static void pick(ListView list, String rowText, int recyclerId, String text) {
        // Only the recycler's direct children are tried; an AssertionError naming text is thrown
        // when none of them shows it.
        ViewGroup items = row(list, rowText).findViewById(recyclerId);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (has(items.getChildAt(i), text)) {
                items.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void toCart(String prodid, int num) {
        CartApi cart = new CartApi();
        // The answer of addToCart is ignored; only the backend's cart state matters to callers.
        Backend.call(cart, () -> cart.addToCart(prodid, num));
    }

    static List<ShopCar> cart() {
        CartApi cart = new CartApi();
        // Reads the lines from the ShopCarMain payload of getCart.
        return Backend.call(cart, cart::getCart).getData(ShopCarMain.class).items;
    }

    /**
     * Adds a fixed address and then lists all addresses, because the address to order with is read
     * back from the list.
     */
    static AddressModels address() {
        AddressApi api = new AddressApi();
        AddressModels a = new AddressModels();
        a.contactor = "王师傅";
        a.phone = "13900000000";
        a.address = "天河路1号";
        a.province = "440000";
        a.city = "440100";
        a.town = "440106";
        Backend.call(api, () -> api.addAddress(a));
        List<AddressModels> all = Backend.call(api, api::getAddressList).getData(AddressList.class).items;
        // Takes the last listed address to be the one just added; an empty list would throw.
        return all.get(all.size() - 1);
    }

    /** An order of num × prodid (shop s1) with pay code 01 online / 02 cash on delivery, collected at the shop. */
    static ShopCarMain made(String prodid, int num, String payCode) {
        return made(Collections.singletonList(line(prodid, num)), Collections.singletonList(supplier("s1", payCode, "02")));
    }

    /** The orders of a checkout: a cart line per product, a pay and delivery choice per supplier. */
    static ShopCarMain made(List<ShopCar> lines, List<ShopCar> suppliers) {
        OrderApi api = new OrderApi();
        // Every order adds another address first, so the address list grows by one per order.
        AddressModels a = address();
        // Returns the submit answer's ShopCarMain, whose items carry the ids of the created
        // orders.
        return Backend.call(api, () -> api.submitOrder(a, null, lines, suppliers, "")).getData(ShopCarMain.class);
    }

    static ShopCar line(String prodid, int num) {
        ShopCar line = new ShopCar();
        line.pid = prodid;
        line.num = num;
        return line;
    }

    static ShopCar supplier(String shopid, String payCode, String deliveryCode) {
        ShopCar shop = new ShopCar();
        shop.shopid = shopid;
        shop.payMethod = payCode;
        shop.deliveryMethod = deliveryCode;
        return shop;
    }

    static String order(String prodid, int num, String payCode) {
        // Takes the order id of the first item of the submit answer.
        return made(prodid, num, payCode).items.get(0).orderid;
    }

    /** A cash-on-delivery order the back office has shipped (status 2). */
    static String shipped(String prodid) {
        String id = order(prodid, 1, "02");
        // Shipping is done on the backend's side through Backend.start(), not through the app's
        // Api classes.
        Backend.start().ship(id);
        return id;
    }

    /** A shipped order whose receipt is confirmed (status 3). */
    static String received(String prodid) {
        String id = shipped(prodid);
        OrderApi api = new OrderApi();
        // Receipt is confirmed through the app's OrderApi.
        Backend.call(api, () -> api.confirmReceipt(id));
        return id;
    }

    /** The text an order's row or detail shows for its number. */
    static String number(String orderid) {
        // ordernum is read from the backend, so the expected text matches whatever number it
        // assigned.
        return "订单编号：" + detail(orderid).ordernum;
    }

    static OrderModelsList detail(String orderid) {
        OrderApi api = new OrderApi();
        return Backend.call(api, () -> api.getOrderDetail(orderid)).getData(OrderModelsList.class);
    }
}
