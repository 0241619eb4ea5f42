/*
 * Checks that the article and product detail screens pass the right title, text, link and image to
 * each share SDK. A detail screen's share button yields an intent. tap replays that intent into a
 * new ShareActivity for each button and checks that it finishes with RESULT_OK.
 * assertSharedEverywhere reads what each SDK last received from the static fields
 * Tencent.lastShare, WXAPIFactory.lastRequest and WeiboShareSDK.lastRequest and joins the four
 * parts with '|'. WeChat and Weibo get the image as thumbnail bytes, so picture turns those bytes
 * back into the URL when the colours match, letting one expected string cover every SDK.
 */
package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.bean.ProductHot;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** The share screen hands an article or a product to the QQ, WeChat and Weibo SDKs; 取消 closes it. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void eachButtonHandsTheArticleAndTheProductToItsSdk() throws IOException {
        // Expected links and image URLs embed the running backend's url().
        String base = Backend.start().url();
        Activity article = Screens.start(FoundDetailActivity.class, new Intent().putExtra("extra:id", "a2"));
        // Waits for bottom_rl to show, taken here as the sign that the article has loaded before
        // sharing.
        Wait.until(() -> article.findViewById(R.id.bottom_rl).getVisibility() == View.VISIBLE);
        assertSharedEverywhere(article, R.id.share_tv,
                "刹车片满300减30|指定刹车片满减|" + base + "/share/act.html?artid=a2|" + base + "/img/a2.png");

        // Only prodid is set; the name and the ¥68 price in the expected text come from the
        // backend's product data.
        ProductHot item = new ProductHot();
        item.prodid = "p02";
        Activity product = Screens.start(CommodityDetailActivity.class, new Intent().putExtra("extra:key", item));
        Wait.until(() -> product.findViewById(R.id.bottom_rl).getVisibility() == View.VISIBLE);
        assertSharedEverywhere(product, R.id.share_btn,
                "曼牌空气滤清器 C 27 192/1|曼牌空气滤清器 C 27 192/1 ¥68|" + base + "/share/prod.html?prodid=p02|" + base + "/img/p02.png");
    }

    @Test
    public void cancelClosesTheShareScreenWithoutAResult() {
        // An empty intent is enough for cancel, which finishes with RESULT_CANCELED, unlike the
        // share buttons, which finish with RESULT_OK.
        Activity share = Screens.start(ShareActivity.class, new Intent());
        Screens.click(share, R.id.cancel_tv);
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());
    }

    /** Taps each button of the share screen that from's share button opens; each SDK gets title|text|link|image. */
    private static void assertSharedEverywhere(Activity from, int shareButton, String expected) throws IOException {
        Screens.click(from, shareButton);
        // The share screen is not started here; its intent is captured and replayed once per
        // button by tap.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The image URL is the last '|' field of expected, and picture fetches it to compare
        // colours.
        String image = expected.substring(expected.lastIndexOf('|') + 1);

        tap(intent, R.id.qq_tv);
        // QQ receives a Bundle, so its four fields are read by key.
        Bundle qq = Tencent.lastShare;
        assertEquals(expected, qq.getString("title") + "|" + qq.getString("summary") + "|" + qq.getString("targetUrl")
                + "|" + qq.getString("imageUrl"));

        // Each pair is a button id and the WeChat scene it must choose: session for weixin_tv,
        // timeline for circle_tv.
        int[][] weixin = {{R.id.weixin_tv, SendMessageToWX.Req.WXSceneSession}, {R.id.circle_tv, SendMessageToWX.Req.WXSceneTimeline}};
        for (int[] button : weixin) {
            // Cleared before each tap so the wait sees this tap's request and not the previous
            // button's; the request may arrive after the tap returns, hence Wait.until.
            WXAPIFactory.lastRequest = null;
            tap(intent, button[0]);
            Wait.until(() -> WXAPIFactory.lastRequest != null);
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
            assertEquals(button[1], req.scene);
            assertEquals(expected, req.message.title + "|" + req.message.description + "|"
                    + ((WXWebpageObject) req.message.mediaObject).webpageUrl + "|" + picture(req.message.thumbData, image));
        }

        // Cleared for the same reason as the WeChat request, so only this tap's Weibo request can
        // satisfy the wait.
        WeiboShareSDK.lastRequest = null;
        tap(intent, R.id.weibo_tv);
        Wait.until(() -> WeiboShareSDK.lastRequest != null);
        WeiboMultiMessage weibo = ((SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest).multiMessage;
        assertEquals(expected, weibo.mediaObject.title + "|" + weibo.textObject.text + "|" + weibo.mediaObject.actionUrl
                + "|" + picture(weibo.mediaObject.thumbData, image));
    }

    private static void tap(Intent intent, int button) {
        // Each button gets a fresh screen on its own copy of the share intent.
        Activity share = Screens.start(ShareActivity.class, new Intent(intent));
        Screens.click(share, button);
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    /** url when the thumbnail shows the colour of the picture there (JPEG may shift it by a little), else the thumbnail's colour. */
    private static String picture(byte[] thumb, String url) throws IOException {
        // Samples pixel (8, 8) of the decoded thumbnail, so the thumbnail must decode and be at
        // least 9 pixels square.
        int sent = BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getPixel(8, 8);
        Bitmap real;
        // Downloads the picture at the expected URL and samples the same pixel for comparison.
        try (InputStream in = new URL(url).openStream()) {
            real = BitmapFactory.decodeStream(in);
        }
        int shown = real.getPixel(8, 8);
        // Compares the low three bytes (blue, green, red) one at a time and ignores alpha; a
        // channel off by more than 3, e.g. 0x80 sent against 0x85 shown, returns the thumbnail's
        // colour in hex, so the failed assertion shows what was sent.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((sent >> shift & 0xff) - (shown >> shift & 0xff)) > 3) {
                return "#" + Integer.toHexString(sent);
            }
        }
        return url;
    }
}
