/*
 * Builds a share handler for a share type and reports results through one static callback. create
 * picks the subclass, attaches content and callback, then calls the prepare hook; subclasses
 * override prepare and send, and may call sendWithThumb to load a JPEG thumbnail before send runs.
 * callback and shareType are static, so all instances share them and the most recent setter wins.
 */
package com.quanenix.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.quanenix.lib.utils.BackgroundTask;
import com.quanenix.social.model.ShareContent;
import com.quanenix.social.model.ShareType;
import com.quanenix.social.share.QQShare;
import com.quanenix.social.share.WeiboShare;
import com.quanenix.social.share.WeixinCircleShare;
import com.quanenix.social.share.WeixinShare;

import java.io.ByteArrayOutputStream;

public class ShareBase {

    /**
     * 缩略图边长 (微信要求缩略图小于 32K)
     */
    private static final int THUMB_SIZE = 150;

    public Activity activity;
    private ShareContent content;

    /**
     * Static so SDK-side code can report through notifySuccess and notifyFailure without holding
     * the ShareBase.
     */
    private static ShareCallback callback;
    /**
     * Set only by setShareType; create does not set it, so callers set it before results come
     * back, or callbacks and onActivityResult see the previous value.
     */
    private static int shareType;

    public ShareBase(Activity activity) {
        this.activity = activity;
    }

    public void setShareType(int type) {
        ShareBase.shareType = type;
    }

    public void prepare() {
    }

    /**
     * 在后台加载图标的缩略图 (JPEG), 再交给 send; 没有图标或加载失败时缩略图为 null
     */
    protected void sendWithThumb() {
        // The icon string is captured at call time, before the background work starts.
        final String icon = getContent().getIcon();
        new BackgroundTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... params) {
                if (TextUtils.isEmpty(icon)) {
                    return null;
                }
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(icon, new ImageSize(THUMB_SIZE, THUMB_SIZE));
                if (bitmap == null) {
                    return null;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Scales to exactly 150 by 150 whatever the loaded aspect ratio, then writes JPEG
                // at quality 85.
                Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
                return out.toByteArray();
            }

            @Override
            protected void onPostExecute(byte[] thumb) {
                // send always runs, with null when there is no icon or it could not be loaded.
                send(thumb);
            }
        }.execute();
    }

    protected void send(byte[] thumb) {
    }

    public static ShareBase create(Activity context, int type, ShareContent content,
            ShareCallback callback) {
        ShareBase share;
        // QQ and QQ_ZONE both get a QQShare; any other value, such as 0, throws
        // IllegalStateException.
        switch (type) {
            case ShareType.QQ:
            case ShareType.QQ_ZONE:
                share = new QQShare(context);
                break;
            case ShareType.WEIXIN:
                share = new WeixinShare(context);
                break;
            case ShareType.WEIXIN_CIRCLE:
                share = new WeixinCircleShare(context);
                break;
            case ShareType.WEIBO:
                share = new WeiboShare(context);
                break;
            default:
                throw new IllegalStateException("error share type !");
        }
        share.setContent(content);
        share.setCallback(callback);
        share.prepare();
        return share;
    }

    public ShareContent getContent() {
        // Never returns null: missing content becomes an empty one from the builder, kept for
        // later calls.
        if (content == null) {
            content = new ShareContent.Builder().build();
        }
        return content;
    }

    public void setContent(ShareContent content) {
        this.content = content;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QQ type forwards the result to the Tencent SDK with the QQShare's listener; all
        // other types ignore it.
        switch (shareType) {
            case ShareType.QQ:
                if (this instanceof QQShare) {
                    com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, ((QQShare) this)
                            .getUiListener());
                }
                break;
        }
    }

    public void setCallback(ShareCallback callback) {
        ShareBase.callback = callback;
    }

    public static void notifySuccess() {
        if (callback != null) {
            callback.onSuccess(shareType);
        }
    }

    public static void notifyFailure(String msg) {
        if (callback != null) {
            callback.onFailure(shareType, msg);
        }
    }

    public interface ShareCallback {

        public void onSuccess(int shareType);

        public void onFailure(int shareType, String msg);

    }

}
