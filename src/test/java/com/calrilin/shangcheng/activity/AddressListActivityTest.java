/*
 * Drives the address book from the Me tab. It adds two addresses through the new-address form,
 * moves the default mark, edits one, deletes the other, and then opens the list in choose mode to
 * get an address back as an activity result. List positions are offset by the ListView's header
 * count. Every change is followed by a wait on the row count or the toast, because the list
 * reloads from Backend asynchronously.
 */
package com.calrilin.shangcheng.activity;

import static com.calrilin.shangcheng.activity.MeTabHelp.click;
import static com.calrilin.shangcheng.activity.MeTabHelp.list;
import static com.calrilin.shangcheng.activity.MeTabHelp.row;
import static com.calrilin.shangcheng.activity.MeTabHelp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.app.App;
import com.calrilin.shangcheng.bean.AddressModels;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        App.getInstance().clearUserData();
    }

    /**
     * Opens the new-address form from the list's add button and fills it. It waits until the form
     * finishes, then expects the success toast. regions are the labels tapped at each level of the
     * chooser, top level first.
     */
    private static void add(Activity list, String name, String phone, String detail, String... regions) {
        Screens.click(list, R.id.add_tv);
        Activity form = Screens.next(list);
        ((EditText) form.findViewById(R.id.buyer_name_et)).setText(name);
        ((EditText) form.findViewById(R.id.address_contact_et)).setText(phone);
        MeTabHelp.pickRegion(form, R.id.address_select_txt, regions);
        ((EditText) form.findViewById(R.id.detail_addr_et)).setText(detail);
        Screens.click(form, R.id.address_save_txt);
        Wait.until(form::isFinishing);
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A row counts as default when its check image was created from R.mipmap.addr_checked_ic.
     * Robolectric's drawable shadow records the resource id a drawable was created from.
     */
    private static boolean isDefault(ListView lv, int position) {
        ImageView check = row(lv, position).findViewById(R.id.isCheck_image);
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.addr_checked_ic;
    }

    @Test
    public void addEditSetDefaultDeleteAndChooseForAnOrder() {
        Backend.logIn();
        Activity list = MeTabHelp.openFromMe(R.id.address_manage_tv);
        ListView lv = list(list);
        int h = lv.getHeaderViewsCount(); // the pull-to-refresh header row comes ahead of the addresses
        // The empty-list text appears first, confirming the account has no addresses before any
        // are added.
        Wait.until(() -> list.findViewById(R.id.no_content_tv).getVisibility() == View.VISIBLE);

        // The two calls pass a different number of chooser levels. Guangdong needs province, city
        // and district; Beijing goes from the province straight to its district.
        add(list, "张三", "13800138000", "天河路1号", "中国", "广东省", "广东省广州市", "广东省广州市天河区");
        Wait.until(() -> lv.getCount() == h + 1);
        add(list, "李四", "13800138001", "建国路2号", "中国", "北京市", "北京市朝阳区");
        Wait.until(() -> lv.getCount() == h + 2);
        assertTrue(rows(lv).get(h).startsWith("张三 13800138000 广东省广州市天河路1号"));
        assertTrue(rows(lv).get(h + 1).contains("北京市建国路2号"));
        // The first address added is expected to be the default without ever being set.
        assertTrue(isDefault(lv, h));

        // Tapping the second row's check image must make it the default and remove the mark from
        // the first row.
        click(row(lv, h + 1).findViewById(R.id.isCheck_image));
        Wait.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(isDefault(lv, h + 1) && !isDefault(lv, h));

        // Renames the first row's receiver. The chooser at the end finds that row by this new
        // name.
        click(row(lv, h).findViewById(R.id.edit_address_btn));
        Activity edit = Screens.next(list);
        ((EditText) edit.findViewById(R.id.edit_address_buyer_name_et)).setText("张三丰");
        Screens.click(edit, R.id.edit_address_save_txt);
        Wait.until(edit::isFinishing);
        assertEquals("地址编辑成功", ShadowToast.getTextOfLatestToast());

        click(row(lv, h + 1).findViewById(R.id.edit_address_btn));
        Activity delete = Screens.next(list);
        Screens.click(delete, R.id.addre_delete_txt);
        click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Wait.until(() -> lv.getCount() == h + 1);
        assertEquals("地址删除成功", ShadowToast.getTextOfLatestToast());

        // In choose mode a row tap sets the result: RESULT_OK, with the chosen AddressModels under
        // "data".
        AddressListActivity.startChoose(list, 3);
        Activity choose = Screens.next(list);
        MeTabHelp.tap(list(choose), "张三丰");
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        AddressModels chosen = shadowOf(choose).getResultIntent().getParcelableExtra("data");
        assertEquals("张三丰 13800138000 天河路1号", chosen.contactor + " " + chosen.phone + " " + chosen.address);
    }
}
