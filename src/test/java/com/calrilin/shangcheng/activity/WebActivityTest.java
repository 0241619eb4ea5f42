/*
 * Follows a message that the Backend posts with a URL from the message center into WebActivity. It
 * checks that the page shows the message topic and loads that URL. It then starts WebActivity with
 * raw HTML and checks that carriage-return and line-feed pairs are removed before the data is
 * loaded.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.bean.MessgeModels;
import com.calrilin.shangcheng.bean.User;
import com.quanenix.lib.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void anAdMessageOpensItsPageAndGivenHtmlShowsWithoutLineBreaks() {
        String url = Backend.start().url() + "/share/act.html?artid=a1";
        User user = Backend.logIn();
        Backend.start().postMessage(user.mobile, "春季保养节开始了", "点击查看", 2, url);
        Activity messages = Screens.start(MessageCenterActivity.class);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listView)).getRefreshableView();
        Wait.until(() -> Screens.texts(list).contains("春季保养节开始了"));
        // Data rows start after the list's header views, and other messages may come before this
        // one, so the loop scans from the first data row until it finds the posted topic.
        int row = list.getHeaderViewsCount();
        while (!"春季保养节开始了".equals(((MessgeModels) list.getItemAtPosition(row)).topic)) {
            row++;
        }
        // A null view is enough here: the click still reaches the list's item click listener with
        // the row's position and id.
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        Activity web = Screens.next(messages);
        assertEquals(WebActivity.class, web.getClass());
        assertTrue(Screens.texts(web.getWindow().getDecorView()).contains("春季保养节开始了"));
        // The page must load exactly the message's URL, with the query string unchanged.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_wv)).getLastLoadedUrl());

        Activity html = Screens.start(WebActivity.class, new Intent().putExtra("extra:web_data", "<p>第一行\r\n第二行</p>"));
        // Both the \r and the \n are dropped, so the two lines join with nothing between them.
        assertEquals("<p>第一行第二行</p>", shadowOf((WebView) html.findViewById(R.id.web_wv)).getLastLoadDataWithBaseURL().data);
    }
}
