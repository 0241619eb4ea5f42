/*
 * Exercises the store finder. Before each test the backend starts, location permissions are
 * granted and the standin.location.* system properties are set to a latitude, longitude and city;
 * they are cleared afterwards. The main test walks from the me tab to StoreListActivity and checks
 * the nearest store, the map marks and Gaode navigation. It then picks a store from the list,
 * switches store types and chooses another city through the province screen, whose result is fed
 * back by hand. Another test denies the permissions and advances the clock until the failure
 * dialog shows, and the last test checks StoreSearchAdapter's distance text on its own.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.adapter.StoreSearchAdapter;
import com.calrilin.shangcheng.bean.ChooseProvince;
import com.calrilin.shangcheng.bean.Coop;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {

    @Before
    public void locate() {
        Backend.start();
        System.setProperty("standin.location.lat", "23.1421");
        System.setProperty("standin.location.lng", "113.3321");
        System.setProperty("standin.location.city", "广州市");
        // Both fine and coarse location are granted here; the refusal test overrides this by
        // denying them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void unlocate() {
        System.clearProperty("standin.location.lat");
        System.clearProperty("standin.location.lng");
        System.clearProperty("standin.location.city");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theFixLoadsNearbyStoresAndAChosenCityLoadsItsStores() {
        Backend.logIn();
        MainActivity main = Screens.start(MainActivity.class);
        Screens.click(main, R.id.me_btn);
        Screens.click(main, R.id.store_search_tv);
        StoreListActivity stores = (StoreListActivity) Screens.next(main);
        // name_tv stays empty until a store is shown, so its text is the sign that the location
        // fix and the stores have loaded.
        Wait.until(() -> text(stores, R.id.name_tv).length() > 0);
        assertEquals("广州市", text(stores, R.id.city_tv));
        assertEquals("天河汽车服务中心", text(stores, R.id.name_tv));
        assertEquals("<100m", text(stores, R.id.distance_tv));
        // the fix's own mark plus one per store of the type (service: 3)
        assertEquals(5, ((MapView) stores.findViewById(R.id.bmapView)).getMap().getOverlays().size());
        // with the Gaode map app installed, its route button hands it the route to the store
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Once the package is installed the package manager reports the app as present, and the
        // popup's gaode_rl must start an activity aimed at that package.
        shadowOf(stores.getPackageManager()).installPackage(gaode);
        Screens.click(stores, R.id.navigation_btn);
        // The route choices come up in a popup window, which is reached through the application's
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gaode_rl).performClick();
        assertEquals("com.autonavi.minimap", shadowOf(stores).getNextStartedActivity().getPackage());
        Screens.click(stores, R.id.list_btn);
        ListView list = ((PullToRefreshListView) stores.findViewById(R.id.listView)).getRefreshableView();
        // Dividing a text's index by 4 gives its data row, e.g. index 4 gives row 1; the header
        // count turns that into a list position, and subtracting the first visible position gives
        // the child index.
        int row = Screens.texts(list).indexOf("越秀快修店") / 4; // name, address, phone, distance
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, row);
        assertEquals("越秀快修店", text(stores, R.id.name_tv));
        // Choosing a row also centres the map on that store, at longitude 113.28.
        assertEquals(113.28, ((MapView) stores.findViewById(R.id.bmapView)).getMap().getMapStatus().target.longitude, 1e-9);

        Screens.click(stores, R.id.delivery_rl);
        // The delivery type has its own nearest store, over 1000 m away, so its distance is given
        // in km.
        Wait.until(() -> text(stores, R.id.name_tv).equals("天河配送站"));
        assertTrue(text(stores, R.id.distance_tv).endsWith("km"));

        Screens.click(stores, R.id.facilitator_rl);
        Screens.click(stores, R.id.city_tv);
        // The city picker is a separate screen; picking a province and then a city sets its
        // result.
        Activity site = Screens.next(stores);
        pick(site, "广东省");
        pick(site, "深圳市");
        // Robolectric does not return results by itself, so the picker's result is handed back to
        // stores by hand.
        shadowOf(stores).receiveResult(site.getIntent(), shadowOf(site).getResultCode(), shadowOf(site).getResultIntent());
        assertEquals("深圳市", text(stores, R.id.city_tv));
        Wait.until(() -> text(stores, R.id.name_tv).equals("南山汽车服务中心"));
        Screens.click(stores, R.id.list_btn);
        // The 深圳市 service list holds one store, so its four texts make up the whole list.
        assertEquals(List.of("南山汽车服务中心", "深圳市南山区科技园南路8号", "0755-26660004", "<100m"),
                Screens.texts(list));
    }

    /** A user who refuses the location is told so once the requester stops waiting for a grant. */
    @Test
    public void refusedLocationShowsThePermissionFailure() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Screens.start(StoreListActivity.class);
        // idleFor runs every main-looper task due within the next eight simulated minutes,
        // including the requester giving up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(8));
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(told);
        assertEquals("权限获取失败...", shadowOf(told).getMessage().toString());
    }

    private static void pick(Activity site, String name) {
        // The index list's first child is taken to be the ListView of provinces or cities.
        ListView list = (ListView) ((ViewGroup) site.findViewById(R.id.indexListView)).getChildAt(0);
        int[] at = {-1};
        Wait.until(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                // Only ChooseProvince items whose provdesc equals name match, and the last match
                // wins; other item types are skipped.
                if (list.getItemAtPosition(i) instanceof ChooseProvince && name.equals(((ChooseProvince) list.getItemAtPosition(i)).provdesc)) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        // Clicks with a null view, using the position as the id too.
        list.performItemClick(null, at[0], at[0]);
    }

    @Test
    public void distanceShowsUnder100MetresAsLessThan100mAndOver1000InKilometres() {
        StoreSearchAdapter adapter = new StoreSearchAdapter(RuntimeEnvironment.getApplication());
        List<Coop> coops = new ArrayList<>();
        // The values straddle both bounds: 99 gives <100m, 100 and 1000 stay in metres, 1001 gives
        // 1.001km and 2500 gives 2.5km without trailing zeros.
        for (long juli : new long[]{99, 100, 1000, 1001, 2500}) {
            Coop c = new Coop();
            c.juli = juli;
            coops.add(c);
        }
        adapter.setData(coops);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < coops.size(); i++) {
            // Each row is inflated afresh, with no recycled view and a throwaway FrameLayout as
            // parent.
            shown.add(((TextView) adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                    .findViewById(R.id.distance_tv)).getText().toString());
        }
        assertEquals(List.of("<100m", "100m", "1000m", "1.001km", "2.5km"), shown);
    }
}
