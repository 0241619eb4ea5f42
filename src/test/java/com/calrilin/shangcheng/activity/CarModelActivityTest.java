/*
 * Opens the car-model chooser from the home screen and walks brand, series, displacement and year,
 * tapping one row at each level. It then expects the next screen to show the chosen path and only
 * the products that fit that car. The h2000dp qualifier gives a screen 2000dp tall, so longer
 * lists are laid out in full.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.sync.FreshInstall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Brand, series, displacement and year from the stand-in, then the product list for that car. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CarModelActivityTest {
    @Rule
    public final TestRule fresh = FreshInstall.rule();

    @Test
    public void aCarChosenLevelByLevelOpensTheProductsThatFitIt() {
        Backend.start();
        Backend.logIn();
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.car_models_rl);
        Activity cars = Screens.next(main);
        Rows.awaitShown(cars, "大众", "丰田");
        Rows.tap(cars, "大众");
        Rows.tap(cars, "速腾");
        Rows.tap(cars, "1.4T");
        Rows.tap(cars, "2015款");
        // Only the year tap opens a new screen. The earlier taps refill the same chooser activity.
        Activity list = Screens.next(cars);
        Rows.awaitShown(list, "速腾 > 1.4T > 2015款", "博世前刹车片 0 986 AB1 234", "马勒机油滤清器 OC 1196", "美孚1号 全合成机油 5W-30 4L");
        // A product that does not fit the chosen car must be absent. This shows the list is
        // filtered, not complete.
        assertEquals(false, Rows.shows(list, "布雷博后刹车片 P85 075"));
    }
}
