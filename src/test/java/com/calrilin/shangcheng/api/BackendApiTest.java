/*
 * Drives the app's UserApi, CartApi, AddressApi and OrderApi through Backend.call against a
 * running Backend and checks the parsed Response objects. A login yields a User with a token, and
 * a wrong password yields an error with a message. An order built from the cart, a saved address
 * and one shop entry totals the cart lines and empties the cart.
 */
package com.calrilin.shangcheng.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.bean.AddressList;
import com.calrilin.shangcheng.bean.AddressModels;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.bean.ShopCarMain;
import com.calrilin.shangcheng.bean.User;
import com.quanenix.lib.http.model.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The app's own Api classes against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @Test
    public void registeredAccountLogsInAndAWrongPasswordIsAnError() {
        String mobile = Backend.register();
        UserApi api = new UserApi();
        // The login only succeeds if this is the password Backend.register gave the account.
        Response ok = Backend.call(api, () -> api.login(mobile, "pass123"));
        assertTrue(ok.data instanceof User);
        assertEquals(mobile, ok.getData(User.class).mobile);
        assertNotNull(ok.getData(User.class).tokenCode);

        Response wrong = Backend.call(api, () -> api.login(mobile, "nope"));
        assertTrue(wrong.isError());
        // On failure data holds no User, so getData(User.class) is only meaningful after the
        // success check.
        assertFalse(wrong.data instanceof User);
        assertTrue(wrong.hasMessage());
    }

    @Test
    public void twoProductsInTheCartMakeAnOrderWhoseTotalIsTheirSum() {
        Backend.logIn();
        CartApi cart = new CartApi();
        assertTrue(Backend.call(cart, () -> cart.addToCart("p01", 1)).isSuccess());
        assertTrue(Backend.call(cart, () -> cart.addToCart("p08", 2)).isSuccess());
        ShopCarMain inCart = Backend.call(cart, cart::getCart).getData(ShopCarMain.class);
        List<ShopCar> lines = inCart.items;
        assertEquals(2, lines.size());
        float sum = 0;
        for (ShopCar line : lines) {
            // Summed from the cart's own prices and counts: 1 × 45 + 2 × 398 = 841, the figure the
            // order total is compared with below.
            sum += line.price * line.num;
        }
        ShopCar shop = new ShopCar();
        // A single shop entry, taken from the first line's shopid, carries the pay and delivery
        // choices for the whole order.
        shop.shopid = lines.get(0).shopid;
        shop.payMethod = "01";
        shop.deliveryMethod = "02"; // collected at the shop: no delivery fee

        AddressApi addresses = new AddressApi();
        AddressModels address = new AddressModels();
        address.contactor = "王师傅";
        address.phone = "13900000000";
        address.address = "天河路1号";
        address.province = "440000";
        address.city = "440100";
        address.town = "440106";
        assertTrue(Backend.call(addresses, () -> addresses.addAddress(address)).isSuccess());
        // The address is read back so that the order carries the record the Backend stored,
        // including whatever it filled in, instead of the local object.
        AddressModels saved = Backend.call(addresses, addresses::getAddressList).getData(AddressList.class).items.get(0);

        OrderApi orders = new OrderApi();
        Response made = Backend.call(orders, () -> orders.submitOrder(saved, null, lines, Collections.singletonList(shop), "周末送"));
        assertTrue(made.message, made.isSuccess());
        // With collection at the shop no fee is added, so the order total equals the summed lines,
        // 841. A successful order then leaves the cart empty.
        assertEquals(45 + 2 * 398, made.getData(ShopCarMain.class).totals, 0.001);
        assertEquals(45 + 2 * 398, sum, 0.001);
        assertEquals(Collections.emptyList(), Backend.call(cart, cart::getCart).getData(ShopCarMain.class).items);
    }
}
