/*
 * Opens a wiper blade's detail from a product list searched by keyword and compares what it shows
 * logged out and logged in. Logged out, the price is hidden, add to cart leads to LoginActivity,
 * and comments load ten per page. Logged in, the quantity field is validated, stepped with the
 * plus button and capped at 9999. The cart is read back from Backend through CartApi, and buy now
 * opens the order confirmation.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.api.CartApi;
import com.calrilin.shangcheng.bean.ShopCarMain;
import com.calrilin.shangcheng.sync.FreshInstall;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Product detail, its comments, add to cart with the quantity checks, buy now. */
@RunWith(RobolectricTestRunner.class)
public class CommodityDetailActivityTest {
    @Rule
    public final TestRule fresh = FreshInstall.rule();

    private static final String WIPER = "博世风翼雨刮片 24/18";

    @Before
    public void startBackend() {
        Backend.start();
    }

    /**
     * Waits for both the product fields and the comment header, so callers can assume the detail
     * has loaded. The header's count of 11 is what the paging test relies on.
     */
    private static CommodityDetailActivity openFromList() {
        ProductListActivity list = Screens.start(ProductListActivity.class, new Intent().putExtra("extra:key", "雨刮片"));
        Rows.tap(list, WIPER);
        CommodityDetailActivity detail = (CommodityDetailActivity) Screens.next(list);
        Rows.awaitShown(detail, WIPER, "尺寸：24/18英寸", "商品评价（11）", "刮得干净，第11位车主评价");
        return detail;
    }

    @Test
    public void loggedOutTheDetailHidesThePriceAndItsCommentsLoadPageByPage() {
        CommodityDetailActivity detail = openFromList();
        Rows.awaitShown(detail, "¥登录后可见");
        Screens.click(detail, R.id.join_car_btn);
        assertEquals(LoginActivity.class, Screens.next(detail).getClass());

        // Tapping the comment header shows the comment list.
        Screens.click(detail, R.id.comment_header_ll);
        ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.comment_lv)).getRefreshableView();
        int h = comments.getHeaderViewsCount(); // the pull-to-refresh header row comes ahead of the comments
        // The first page holds 10 comments. Selecting the last of them (h + 9) loads the next
        // page, which brings the 11th comment, the "第1位" one.
        Wait.until(() -> comments.getCount() == h + 10);
        comments.setSelection(h + 9);
        Wait.until(() -> comments.getCount() == h + 11);
        comments.setSelection(h + 10);
        Rows.awaitShown(detail, "刮得干净，第1位车主评价");
    }

    @Test
    public void addToCartChecksTheQuantityAndBuyNowOpensTheOrderConfirmation() {
        Backend.logIn();
        CommodityDetailActivity detail = openFromList();
        Rows.awaitShown(detail, "¥128.00");
        EditText quantity = detail.findViewById(R.id.sales_number_et);
        quantity.setText("");
        Screens.click(detail, R.id.join_car_btn);
        assertEquals("请输入商品数量", ShadowToast.getTextOfLatestToast());
        quantity.setText("0");
        Screens.click(detail, R.id.join_car_btn);
        assertEquals("请输入正确的商品数量", ShadowToast.getTextOfLatestToast());
        // 2 plus the + button gives 3, and that is what goes into the cart. After the add succeeds
        // the field shows 1 again.
        quantity.setText("2");
        Screens.click(detail, R.id.number_add);
        Screens.click(detail, R.id.join_car_btn);
        Wait.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", quantity.getText().toString());
        CartApi cart = new CartApi();
        assertEquals(3, Backend.call(cart, cart::getCart).getData(ShopCarMain.class).items.get(0).num);

        Screens.click(detail, R.id.buy_btn);
        // 4 items at ¥128.00 make ¥512.00: the 3 already in the cart plus the 1 now in the field.
        Rows.awaitShown(Screens.awaitNext(detail), "共4件", "¥512.00");
    }

    @Test
    public void aQuantityOverTheCapShowsAndIsAddedAs9999() {
        Backend.logIn();
        CommodityDetailActivity detail = openFromList();
        Rows.awaitShown(detail, "¥128.00");
        EditText quantity = detail.findViewById(R.id.sales_number_et);
        // The + button at 9999 leaves 9999. Typing an 11-digit number is cut back to 9999 by the
        // field itself, before anything is tapped.
        quantity.setText("9999");
        Screens.click(detail, R.id.number_add);
        assertEquals("9999", quantity.getText().toString());
        quantity.setText("12345678901");
        assertEquals("9999", quantity.getText().toString());
        Screens.click(detail, R.id.join_car_btn);
        Wait.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        CartApi cart = new CartApi();
        // The cart receives the capped quantity, 9999.
        assertEquals(9999, Backend.call(cart, cart::getCart).getData(ShopCarMain.class).items.get(0).num);
    }
}
