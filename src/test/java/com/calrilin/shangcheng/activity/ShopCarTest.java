/*
 * Tests the cart tab in MainActivity and the standalone ShopCartActivity. Before any screen opens,
 * each test fills the cart through the cart api with four items from two shops. num reads a
 * product's quantity back from the backend so that updates made by the screens can be awaited. The
 * screens are driven by tapping rows found through Shop, and the tests check the totals and item
 * counts the screens show.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.bean.ShopCar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The cart tab and the cart screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopCarTest {
    /**
     * Row texts of p01, p04 and p03, which the set-up puts in the cart as 1, 2 and 1 pieces.
     */
    private static final String OIL_FILTER = "马勒机油滤清器 OC 1196", PLUG = "NGK 铱金火花塞 ILZKR7B11", FUEL_FILTER = "博世燃油滤清器 F 026 402";

    @Before
    public void cartOfTwoShops() {
        Backend.start();
        Backend.logIn();
        Shop.toCart("p01", 1);
        Shop.toCart("p04", 2);
        Shop.toCart("p03", 1);
    }

    /**
     * Returns 0 when the product has no cart line, which is how the deletion is awaited.
     */
    private static int num(String prodid) {
        for (ShopCar line : Shop.cart()) {
            if (line.pid.equals(prodid)) {
                return line.num;
            }
        }
        return 0;
    }

    @Test
    public void cartTabGroupsByShopSendsQuantityTotalsCheckedLinesAndDeletesAfterConfirming() {
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.car_btn);
        ListView list = Shop.cartList(main);
        // Waiting for the last shop's last row ensures every row is laid out before the order of
        // the texts is read.
        Shop.row(list, FUEL_FILTER);
        List<String> texts = Screens.texts(list);
        // Each shop header must come before its lines: flagship header, oil filter, plug, then the
        // second shop's header and the fuel filter.
        assertTrue(texts.toString(), texts.indexOf("供应商：广州汽配城旗舰店") < texts.indexOf(OIL_FILTER)
                && texts.indexOf(PLUG) < texts.indexOf("供应商：深圳途安汽配") && texts.indexOf("供应商：深圳途安汽配") < texts.indexOf(FUEL_FILTER));

        Screens.click(main, R.id.buy_btn);
        assertEquals("请选择您要购买的商品", Shop.toast());

        // Checking only the oil filter totals ¥45.00; raising it to 2 doubles that to ¥90.00 once
        // the backend holds 2.
        Shop.click(Shop.row(list, OIL_FILTER), R.id.check_imageBtn);
        assertEquals("¥45.00", Shop.text(main, R.id.order_total_price_tv));
        Shop.click(Shop.row(list, OIL_FILTER), R.id.add_image);
        Wait.until(() -> num("p01") == 2);
        assertEquals("¥90.00", Shop.text(main, R.id.order_total_price_tv));

        Screens.click(main, R.id.select_all_ll);
        // 5 items are 2 oil filters, 2 plugs and 1 fuel filter: 2 × 45 + 2 × 75 + 89 = 329.
        assertEquals("¥329.00", Shop.text(main, R.id.order_total_price_tv));
        assertEquals("共5件", Shop.text(main, R.id.order_total_num_tv));

        Screens.click(main, R.id.complete_btn);
        Screens.click(main, R.id.delete_btn);
        // The toast shows that edit mode starts with no line checked, even right after select-all.
        assertEquals("请选择您要删除的商品", Shop.toast());
        Shop.click(Shop.row(list, PLUG), R.id.check_imageBtn);
        Screens.click(main, R.id.delete_btn);
        // Deletion waits for the dialog's positive button; then both the backend and the list must
        // lose the plug.
        Shop.yes();
        Wait.until(() -> num("p04") == 0);
        Wait.until(() -> !Screens.texts(list).contains(PLUG));
        // The oil filter and the fuel filter lines remain.
        assertEquals(2, Shop.cart().size());
    }

    @Test
    public void aQuantityTooLongForAnIntCountsAs9999AndAFailedUpdateLeavesTheCartShown() {
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.car_btn);
        ListView list = Shop.cartList(main);
        ((EditText) Shop.row(list, OIL_FILTER).findViewById(R.id.num_et)).setText("99999999999");
        Wait.until(() -> num("p01") == 9999);
        // Backend.down runs the block while the backend is unavailable, so this quantity change
        // fails and the list must stay shown with its rows.
        Backend.down(() -> {
            Shop.click(Shop.row(list, PLUG), R.id.add_image);
            Wait.settled();
        });
        assertTrue(list.isShown());
        assertTrue(Screens.texts(list).contains(PLUG));
    }

    @Test
    public void cartScreenTotalsOnlyCheckedLinesAndAShopHeaderChecksItsLines() {
        ShopCartActivity screen = Screens.start(ShopCartActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.back_btn).getVisibility());
        ListView list = Shop.cartList(screen);
        // Checking the first shop's header checks its lines: 1 × 45 + 2 × 75 = ¥195 for 3 items;
        // select-all stays off because the other shop is unchecked.
        Shop.click(Shop.row(list, "供应商：广州汽配城旗舰店"), R.id.check_imageBtn1);
        assertEquals("¥195.00", Shop.text(screen, R.id.order_total_price_tv));
        assertEquals("共3件", Shop.text(screen, R.id.order_total_num_tv));
        assertFalse(screen.findViewById(R.id.select_all_ll).findViewById(R.id.check_imageBtn).isSelected());
        Shop.click(Shop.row(list, FUEL_FILTER), R.id.check_imageBtn);
        // With every line now checked, select-all turns on: 195 + 89 = ¥284.
        assertEquals("¥284.00", Shop.text(screen, R.id.order_total_price_tv));
        assertTrue(screen.findViewById(R.id.select_all_ll).findViewById(R.id.check_imageBtn).isSelected());
        Shop.click(Shop.row(list, PLUG), R.id.check_imageBtn);
        // Unchecking the two plugs leaves 284 − 150 = ¥134 for 2 items.
        assertEquals("¥134.00", Shop.text(screen, R.id.order_total_price_tv));
        assertEquals("共2件", Shop.text(screen, R.id.order_total_num_tv));
    }
}
