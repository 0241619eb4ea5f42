/*
 * Checks the client-side validation of NewAddAddressActivity and EditAddrActivity. Each step fills
 * the fields so that exactly one check fails, taps save, and expects that check's toast while the
 * form stays open. The steps follow the order in which the forms check their fields. The
 * new-address form reports a missing region before a missing detail, so the detail is cleared
 * again only after a region is picked. Each test logs in first, and the user data is cleared
 * afterwards.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.AddressModels;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The checks the new-address and edit-address forms make before they send anything. */
@RunWith(RobolectricTestRunner.class)
public class AddressChecksTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        App.getInstance().clearUserData();
    }

    /**
     * The form must not be finishing. This shows the save stopped at the check instead of going
     * through and closing the screen.
     */
    private static void says(Activity form, int save, String message) {
        Screens.click(form, save);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    @Test
    public void newAddressNeedsReceiverPhoneValidPhoneRegionAndDetail() {
        Backend.logIn();
        Activity form = Screens.start(NewAddAddressActivity.class);
        says(form, R.id.address_save_txt, "请输入收货人");
        type(form, R.id.buyer_name_et, "张三");
        says(form, R.id.address_save_txt, "请输入联系电话");
        // A non-empty number that the form rejects as a phone. It moves past the empty check to
        // the format check.
        type(form, R.id.address_contact_et, "2380013800");
        says(form, R.id.address_save_txt, "请输入正确的联系电话");
        type(form, R.id.address_contact_et, "13800138000");
        // The detail is filled here so that the region is the only thing missing when save is
        // tapped.
        type(form, R.id.detail_addr_et, "天河路1号");
        says(form, R.id.address_save_txt, "请选择所在地区");
        // Cleared again so that, once the region is picked, the detail check is the only one left
        // to fail.
        type(form, R.id.detail_addr_et, "");
        MeTabHelp.pickRegion(form, R.id.address_select_txt, "中国", "上海市", "上海市黄浦区");
        says(form, R.id.address_save_txt, "请输入详细地址");
    }

    @Test
    public void editedAddressNeedsReceiverPhoneAndDetail() {
        Backend.logIn();
        // The edit form opens prefilled from this AddressModels, passed under "extra:key". Each
        // step blanks one field and restores it afterwards, so later checks see the earlier ones
        // pass.
        AddressModels address = new AddressModels();
        address.contactor = "张三";
        address.phone = "13800138000";
        address.address = "天河路1号";
        address.provincedec = "广东省";
        address.citydec = "广州市";
        address.towndec = "天河区";
        Activity form = Screens.start(EditAddrActivity.class, new Intent().putExtra("extra:key", address));
        type(form, R.id.edit_address_buyer_name_et, "");
        says(form, R.id.edit_address_save_txt, "请输入收货人");
        type(form, R.id.edit_address_buyer_name_et, "张三");
        type(form, R.id.edit_address_contact_et, "");
        says(form, R.id.edit_address_save_txt, "请输入联系电话");
        type(form, R.id.edit_address_contact_et, "13800138000");
        type(form, R.id.edit_address_detail_addr_et, "");
        says(form, R.id.edit_address_save_txt, "请输入详细地址");
    }
}
