package com.calrilin.shangcheng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calrilin.shangcheng.Backend;
import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.Screens;
import com.calrilin.shangcheng.Wait;
import com.calrilin.shangcheng.bean.ProductHot;
import com.quanenix.social.ShareBase;
import com.quanenix.social.model.ShareContent;
import com.quanenix.social.share.QQShare;
import com.quanenix.social.share.WeiboShare;
import com.quanenix.social.share.WeixinCircleShare;
import com.quanenix.social.share.WeixinShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /** The share the button handed the content to, as ShareActivity keeps it. */
    private static ShareBase sharedBy(Activity share, int button) throws Exception {
        Screens.click(share, button);
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        java.lang.reflect.Field f = ShareActivity.class.getDeclaredField("shareApi");
        f.setAccessible(true);
        return (ShareBase) f.get(share);
    }

    private static Intent shareIntent(Activity from, int button) {
        Screens.click(from, button);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void theArticleGoesToEachShareAndTheProductToo() throws Exception {
        String base = Backend.start().url();
        Activity article = Screens.start(FoundDetailActivity.class, new Intent().putExtra("extra:id", "a2"));
        Wait.until(() -> article.findViewById(R.id.bottom_rl).getVisibility() == View.VISIBLE);
        Intent intent = shareIntent(article, R.id.share_tv);
        Object[][] buttons = {{R.id.weixin_tv, WeixinShare.class}, {R.id.circle_tv, WeixinCircleShare.class},
                {R.id.qq_tv, QQShare.class}, {R.id.weibo_tv, WeiboShare.class}};
        for (Object[] b : buttons) {
            ShareBase share = sharedBy(Screens.start(ShareActivity.class, new Intent(intent)), (Integer) b[0]);
            assertEquals(b[1], share.getClass());
            ShareContent c = share.getContent();
            assertEquals("刹车片满300减30|指定刹车片满减|" + base + "/share/act.html?artid=a2|" + base + "/img/a2.png",
                    c.getTitle() + "|" + c.getText() + "|" + c.getTargetUrl() + "|" + c.getIcon());
        }

        ProductHot item = new ProductHot();
        item.prodid = "p02";
        Activity product = Screens.start(CommodityDetailActivity.class, new Intent().putExtra("extra:key", item));
        Wait.until(() -> product.findViewById(R.id.bottom_rl).getVisibility() == View.VISIBLE);
        ShareContent c = sharedBy(Screens.start(ShareActivity.class, shareIntent(product, R.id.share_btn)), R.id.qq_tv).getContent();
        assertEquals("曼牌空气滤清器 C 27 192/1|曼牌空气滤清器 C 27 192/1 ¥68|" + base + "/share/prod.html?prodid=p02",
                c.getTitle() + "|" + c.getText() + "|" + c.getTargetUrl());
    }
}
