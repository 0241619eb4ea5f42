/*
 * Logs in, opens the coupon list from the Me tab and checks the two coupons a new user has. Each
 * row's text carries the value, name, condition and an expiry timestamp. Rows are counted with the
 * list's header, so a count of 3 means two coupons.
 */
package com.calrilin.shangcheng.activity;

import static com.calrilin.shangcheng.activity.MeTabHelp.list;
import static com.calrilin.shangcheng.activity.MeTabHelp.rows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Before
    public void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        App.getInstance().clearUserData();
    }

    @Test
    public void listsTheNewUserCouponsWithValueConditionAndExpiry() {
        Backend.logIn();
        Activity coupons = MeTabHelp.openFromMe(R.id.coupon_tv);
        ListView lv = list(coupons); // row 0 is the pull-to-refresh header
        Wait.until(() -> rows(lv).size() == 3);
        // The expiry is matched by its shape only (four-digit year, then two digits for each later
        // field), so the check holds whatever date it carries.
        assertTrue(rows(lv).get(1).matches("20元 新人满200减20 满200元可用 时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The second coupon is checked by prefix only; its date is not examined.
        assertTrue(rows(lv).get(2).startsWith("50元 保养券 满500减50 满500元可用，限机油 时间："));
    }
}
