/*
 * Exercises BaseListAdapter through SearchTagAdapter. It counts DataSetObserver callbacks and
 * reads each row's name text from getView to see which items the adapter holds.
 */
package com.quanenix.lib.adapter;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.adapter.SearchTagAdapter;
import com.calrilin.shangcheng.bean.SearchTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** setData/setItems replace the rows (null clears, as the search history's clear button does) and notify the list. */
@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    private static SearchTag tag(String name) {
        SearchTag t = new SearchTag();
        t.tagName = name;
        return t;
    }

    private static String row(SearchTagAdapter adapter, int position) {
        // The row is built with a null parent, because only its text is read.
        return ((TextView) adapter.getView(position, null, null).findViewById(R.id.name_tv)).getText().toString();
    }

    @Test
    public void setDataAndSetItemsReplaceAndNullClears() {
        SearchTagAdapter adapter = new SearchTagAdapter(RuntimeEnvironment.getApplication());
        int[] changes = new int[1];
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        adapter.setData(Arrays.asList(tag("机油"), tag("刹车片")));
        // The second call replaces the two rows instead of adding to them, leaving one.
        adapter.setData(Arrays.asList(tag("雨刮")));
        assertEquals(1, adapter.getCount());
        assertEquals("雨刮", row(adapter, 0));

        // a screen that keeps its own list, adds a page and hands it over again
        List<SearchTag> shown = new ArrayList<>(Arrays.asList(tag("a"), tag("b")));
        adapter.setItems(shown);
        shown.add(tag("c"));
        // The same list object is handed over again after it grew. The added row must show, so
        // setItems may not skip a list it already holds.
        adapter.setItems(shown);
        assertEquals(3, adapter.getCount());
        assertEquals("c", row(adapter, 2));

        adapter.setData(null);
        assertEquals(0, adapter.getCount());
        // Five calls give five notifications, one for each setData or setItems call, including the
        // one that clears the rows.
        assertEquals(5, changes[0]);
    }
}
