/*
 * Builds an IndexableStickyListView in a bare activity and binds car models, then brands. It reads
 * the rendered texts to check the grouping, the sticky title, item clicks and jumps from the index
 * bar. settle idles the main looper so each change is laid out before it is read.
 */
package com.quanenix.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.adapter.BrandAdapter;
import com.calrilin.shangcheng.adapter.CarModelAdapter;
import com.calrilin.shangcheng.bean.Brand;
import com.calrilin.shangcheng.bean.CarModels;
import com.quanenix.lib.widget.indexablelistview.IndexHeader;
import com.quanenix.lib.widget.indexablelistview.IndexableStickyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The brand and car-model lists (FindModelFragment, CarModelActivity, AccessoryBrandActivity) group by first letter, index and click. */
@RunWith(RobolectricTestRunner.class)
public class IndexableStickyListViewTest {

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static CarModels model(String name) {
        CarModels m = new CarModels();
        m.cartypedesc = name;
        return m;
    }

    @Test
    public void groupsByFirstLetterIndexesAndClicksGiveTheEntity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IndexableStickyListView view = new IndexableStickyListView(activity);
        activity.setContentView(view);
        view.setAdapter(new CarModelAdapter(activity));
        List<CarModels> models = new ArrayList<>();
        // The thirty 3系 names start with a digit, so they all go into the # group and make the
        // list long.
        for (String name : ("宝马 奥迪 大众 阿尔法 Benz" + " 3系".repeat(30)).split(" ")) {
            models.add(model(name));
        }
        view.bindItems(models);
        settle();
        List<String> texts = Screens.texts(view);
        // Chinese names are grouped under the letter of their reading and Latin names under their
        // first letter, and # comes last. Inside a group the input order is kept: 奥迪 comes before
        // 阿尔法, and 宝马 before Benz.
        assertEquals(Arrays.asList("A", "奥迪", "阿尔法", "B", "宝马", "Benz", "D", "大众", "#"), texts.subList(0, 9));
        assertEquals("A", texts.get(texts.size() - 1)); // the sticky title

        ListView list = (ListView) view.getChildAt(0);
        Object[] clicked = new Object[1];
        view.setOnItemClickListener((parent, v, position, id) -> clicked[0] = parent.getItemAtPosition(position));
        // Position 4 is 宝马 (A, 奥迪, 阿尔法, B, 宝马). The listener must receive that very object, the
        // first model added.
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertSame(models.get(0), clicked[0]);

        // sliding down the index bar jumps to each letter's group in turn
        View bar = view.getChildAt(2);
        TextView sticky = (TextView) view.getChildAt(1);
        List<String> jumps = new ArrayList<>();
        // The finger moves down the bar in 2-pixel steps, and the loop records the sticky title
        // each time it changes. A skipped or repeated group therefore shows up in jumps.
        for (int y = 0; y < bar.getHeight(); y += 2) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, y, 0));
            settle();
            String title = sticky.getText().toString();
            // On the first pass the comparison is against null, so the first title is always
            // recorded.
            if (!title.equals(jumps.isEmpty() ? null : jumps.get(jumps.size() - 1))) {
                jumps.add(title);
            }
        }
        assertEquals(Arrays.asList("A", "B", "D", "#"), jumps);

        // a new list (AccessoryBrandActivity's brands) replaces the old one
        view.setAdapter(new BrandAdapter(activity));
        Brand brand = new Brand();
        brand.pubdesc = "壳牌";
        // With an empty IndexHeader array, only the K group shows: its title, 壳牌, and the sticky
        // K.
        view.bindItems(Arrays.asList(brand), new IndexHeader[0]);
        settle();
        assertEquals(Arrays.asList("K", "壳牌", "K"), Screens.texts(view));
    }
}
