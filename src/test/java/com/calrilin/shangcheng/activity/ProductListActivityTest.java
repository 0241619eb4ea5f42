/*
 * Tests the product list screen with the backend started and the FreshInstall rule applied. It
 * covers paging, prices hidden when logged out, sorting, the filter drawer's tags and brand picks,
 * quantity clamping and adding to the cart. Screens are opened through open(), which waits for at
 * least one product. Counts always leave out the list's header rows. Two tests check the layer
 * below the screen: the request parameters ProductApi builds, and adapter rows for items without a
 * name.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.adapter.CarModelsAdapter;
import com.calrilin.shangcheng.adapter.HotTypesAdapter;
import com.calrilin.shangcheng.adapter.ProductRecyclerAdapter;
import com.calrilin.shangcheng.api.CartApi;
import com.calrilin.shangcheng.api.ProductApi;
import com.calrilin.shangcheng.bean.CarModels;
import com.calrilin.shangcheng.bean.HotRecommend;
import com.calrilin.shangcheng.bean.ProductSearch;
import com.calrilin.shangcheng.bean.ShopCar;
import com.calrilin.shangcheng.bean.ShopCarMain;
import com.calrilin.shangcheng.db.UserPrefs;
import com.calrilin.shangcheng.sync.CategorySync;
import com.calrilin.shangcheng.sync.FreshInstall;
import com.quanenix.lib.http.model.Request;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;

/** The product list pages, sorts, filters through its drawer and adds to the cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {
    @Rule
    public final TestRule fresh = FreshInstall.rule();

    @Before
    public void startBackend() {
        Backend.start();
    }

    private static ProductListActivity open(String extra, String value) {
        // With a null extra the list opens with no search key.
        Intent intent = new Intent();
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        ProductListActivity list = Screens.start(ProductListActivity.class, intent);
        // Waits for the first page, so callers can count and tap rows at once.
        Wait.until(() -> count(list) > 0);
        return list;
    }

    private static ListView rows(ProductListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.list_lv)).getRefreshableView();
    }

    /** The products listed: the list's positions count its pull-to-refresh header row first. */
    private static int count(ProductListActivity list) {
        // Example: a page of 10 products behind one header gives getCount() 11, so count is 10.
        return rows(list).getCount() - rows(list).getHeaderViewsCount();
    }

    private static String first(ProductListActivity list) {
        ListView rows = rows(list);
        // getChildAt indexes only visible children. The first product's child is therefore the
        // header count minus the first visible position, and its first text is the product name.
        return Screens.texts(rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition())).get(0);
    }

    @Test
    public void loggedOutPricesAreHiddenAndTheNextPageLoadsAtTheEnd() {
        ProductListActivity list = open(null, null);
        Rows.awaitShown(list, "¥登录后可见");
        assertEquals(View.INVISIBLE, list.findViewById(R.id.join_car_btn).getVisibility());
        assertEquals(10, count(list));
        // Selecting the tenth product, the last of a 10-item page, loads the next page, and the
        // count reaches 12.
        rows(list).setSelection(rows(list).getHeaderViewsCount() + 9);
        Wait.until(() -> count(list) == 12);
        rows(list).setSelection(rows(list).getHeaderViewsCount() + 11);
        Rows.awaitShown(list, "马勒空调滤清器 LA 453");
    }

    @Test
    public void sortsByPriceUpThenDownAndBySales() {
        Backend.logIn();
        ProductListActivity list = open(null, null);
        Screens.click(list, R.id.price_rl);
        Wait.settled(); // the unsorted list also starts with it
        Wait.until(() -> first(list).equals("马勒机油滤清器 OC 1196"));
        Rows.awaitShown(list, "¥45.00");
        Screens.click(list, R.id.price_rl);
        // A second tap on the price header reverses the order, putting the highest price first.
        Wait.until(() -> first(list).equals("ATE 前刹车盘 24.0125"));
        Screens.click(list, R.id.sales_rl);
        Wait.until(() -> first(list).equals("美孚1号 全合成机油 5W-30 4L"));
        // the drawer's reset clears the filters and keeps the sort the header shows
        Screens.click(list, R.id.choose_tv);
        Screens.click(list, R.id.reset_btn);
        Wait.settled();
        // The sales sort survives the reset: the same product still leads after the list settles.
        assertEquals("美孚1号 全合成机油 5W-30 4L", first(list));
    }

    /**
     * The h2000dp qualifier gives a tall screen, so the drawer's rows further down are laid out
     * and can be tapped.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theDrawerFiltersByCategoryBrandAndCarAndATagRemovedWidensTheList() {
        Backend.logIn();
        // The category sync must have recorded its time before the drawer can list categories.
        CategorySync.getInstance().syncIfStale();
        Wait.until(() -> UserPrefs.getInstance().getCategorySyncTime() > 0);
        ProductListActivity list = open("extra:key", "刹车");
        Screens.click(list, R.id.choose_tv);
        Rows.tap(list, "博世");
        Rows.tap(list, "1.4T");
        Screens.click(list, R.id.category_lookAll_tv);
        // The subcategory appears only after its parent row is expanded with the toggle.
        Rows.rowOf(list, "刹车片").findViewById(R.id.expandable_toggle_button).performClick();
        Rows.tap(list, "前刹车片");
        Screens.click(list, R.id.yes_btn);
        Rows.awaitShown(list, "刹车", "前刹车片", "1.4T", "博世", "博世前刹车片 0 986 AB1 234");
        Wait.until(() -> count(list) == 1);
        // Tapping a shown tag removes that filter. Dropping the subcategory widens the match from
        // 1 to 2 products.
        Rows.tap(list, "前刹车片");
        Wait.until(() -> count(list) == 2);
        Rows.awaitShown(list, "博世前刹车片 0 986 AB1 234", "博世 DOT4 刹车油 1L");
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aRemovedBrandTagStaysRemovedWhenTheDrawerIsConfirmedAgain() {
        Backend.logIn();
        ProductListActivity list = open("extra:key", "刹车");
        // The key alone matches 4 products; adding the brand narrows the list to 2.
        Wait.until(() -> count(list) == 4);
        Screens.click(list, R.id.choose_tv);
        Rows.tap(list, "博世");
        Screens.click(list, R.id.yes_btn);
        assertEquals(List.of("刹车", "博世"), tags(list));
        Wait.until(() -> count(list) == 2);
        Rows.tap(list, "博世");
        Wait.until(() -> count(list) == 4);
        Screens.click(list, R.id.choose_tv);
        // Confirming the drawer again must not restore the removed brand. Only the key tag
        // remains, and the count returns to 4 once refreshing stops.
        Screens.click(list, R.id.yes_btn);
        assertEquals(List.of("刹车"), tags(list));
        // Reading the count only after the refreshing text disappears rules out a count taken
        // mid-reload.
        Wait.until(() -> !Rows.shows(list, "正在刷新..."));
        assertEquals(4, count(list));
    }

    /** Taps the entry in one of the drawer's grids: the group's label above it may show the same text. */
    private static void tapIn(ProductListActivity list, int grid, String text) {
        AdapterView<?> cells = list.findViewById(grid);
        Rows.awaitShown(list, text);
        View v = Rows.find(cells, text);
        // Climbs from the matched text view to the grid's direct child, the cell, because
        // getPositionForView and performItemClick work on cells.
        while (v.getParent() != cells) {
            v = (View) v.getParent();
        }
        int position = cells.getPositionForView(v);
        cells.performItemClick(v, position, cells.getItemIdAtPosition(position));
        // Runs the work the click posted, so the caller's check sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aSecondTapOnAPickedBrandDropsItFromTheConfirmedSearchAndAThirdPicksItAgain() {
        Backend.logIn();
        ProductListActivity list = open("extra:key", "刹车");
        Wait.until(() -> count(list) == 4);
        Screens.click(list, R.id.choose_tv);
        TextView brand = list.findViewById(R.id.brand_lookAll_tv);
        // Taps toggle the brand pick. The look-all label shows the brand while picked and its
        // default text while not. After the fourth tap the brand is unpicked, so the confirmed
        // search keeps only the key tag.
        tapIn(list, R.id.brand_grid, "博世");
        assertEquals("博世", brand.getText().toString());
        tapIn(list, R.id.brand_grid, "博世");
        assertEquals("查看全部", brand.getText().toString());
        tapIn(list, R.id.brand_grid, "博世");
        assertEquals("博世", brand.getText().toString());
        tapIn(list, R.id.brand_grid, "博世");
        Screens.click(list, R.id.yes_btn);
        assertEquals(List.of("刹车"), tags(list));
        Wait.until(() -> !Rows.shows(list, "正在刷新..."));
        assertEquals(4, count(list));
    }

    private static List<String> tags(ProductListActivity list) {
        // The tags are the items of the recycler view's adapter, in display order.
        return ((ProductRecyclerAdapter) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter()).getItems();
    }

    @Test
    public void addsToTheCartWithTheQuantityClampedTo1Through9999() {
        Backend.logIn();
        ProductListActivity list = open("extra:key", "OC 1196");
        EditText quantity = list.findViewById(R.id.sales_number_et);
        // 0 is raised to 1, and decrementing from 1 stays at 1. 12345 and an 11-digit value,
        // larger than an int holds, are both capped at 9999.
        quantity.setText("0");
        Wait.until(() -> quantity.getText().toString().equals("1"));
        list.findViewById(R.id.number_desc).performClick();
        Wait.until(() -> quantity.getText().toString().equals("1"));
        quantity.setText("12345");
        Wait.until(() -> quantity.getText().toString().equals("9999"));
        quantity.setText("99999999999");
        Wait.until(() -> quantity.getText().toString().equals("9999"));
        quantity.setText("2");
        // From 2 the add button gives 3, the quantity the cart must receive.
        list.findViewById(R.id.number_add).performClick();
        Wait.until(() -> quantity.getText().toString().equals("3"));
        list.findViewById(R.id.join_car_btn).performClick();
        Wait.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // After adding, the field resets to 1 while the cart line keeps 3.
        assertEquals("1", quantity.getText().toString());
        CartApi cart = new CartApi();
        List<ShopCar> lines = Backend.call(cart, cart::getCart).getData(ShopCarMain.class).items;
        assertEquals("p01", lines.get(0).pid);
        assertEquals(3, lines.get(0).num);
    }

    private static String sent(Consumer<ProductApi> send) {
        ProductApi api = new ProductApi();
        // A one-element array lets the callback lambda store the request, since captured locals
        // must be effectively final.
        Request[] request = new Request[1];
        api.setCallback((r, answer) -> request[0] = r);
        send.accept(api);
        Wait.until(() -> request[0] != null);
        // The params are compared as the exact JSON text, so field order and omitted fields both
        // matter.
        return request[0].params.toString();
    }

    @Test
    public void theSearchSendsOnlyTheFiltersSetAndOneSortAndTheOptionsTheDeepestCarLevel() {
        ProductSearch search = new ProductSearch();
        // An empty key is left out of the params, as the expected JSON shows.
        search.key = "";
        search.carbrand = "vw";
        search.mods = "vw.sag";
        search.brand = "博世";
        search.stdcatid = "c21";
        search.price = 1;
        search.sales = -1;
        // Worked: price 1 is sent as "price", sales -1 is not sent at all, and pageNo 2 and
        // pageSize 10 come last.
        assertEquals("{\"carbrand\":\"vw\",\"mods\":\"vw.sag\",\"brand\":\"博世\",\"stdcatid\":\"c21\",\"price\":1,\"pageNo\":2,\"pageSize\":10}",
                sent(api -> api.searchProducts(search, 2, 10)));
        search.price = -1;
        search.sales = 0;
        // With price -1 and sales 0, price is dropped and sales 0 goes out under the name "sells".
        assertTrue(sent(api -> api.searchProducts(search, 1, 10)).endsWith("\"stdcatid\":\"c21\",\"sells\":0,\"pageNo\":1,\"pageSize\":10}"));
        // The brand filter sends the mods value as "cartypeid" in place of carbrand, together with
        // type 2.
        assertEquals("{\"brand\":\"博世\",\"cartypeid\":\"vw.sag\",\"type\":2}", sent(api -> api.getFilterBrands(search)));
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.name_tv)).getText().toString();
    }

    @Test
    public void drawerRowsOfAnItemWithoutANameShowNoName() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        HotTypesAdapter types = new HotTypesAdapter(RuntimeEnvironment.getApplication());
        // A HotTypes with no fields set must produce an empty name, not leftover or placeholder
        // text.
        types.setItems(List.of(new HotRecommend().new HotTypes()));
        assertEquals("", name(types.getView(0, null, parent)));
        // a car model row that the list recycles for a model without a description
        CarModels named = new CarModels();
        named.cartypedesc = "速腾";
        CarModelsAdapter models = new CarModelsAdapter(RuntimeEnvironment.getApplication());
        models.setItems(List.of(named, new CarModels()));
        // Position 1 reuses the row built for the named model. The empty text shows the recycled
        // row's old description was cleared.
        assertEquals("", name(models.getView(1, models.getView(0, null, parent), parent)));
    }
}
