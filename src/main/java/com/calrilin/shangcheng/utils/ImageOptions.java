/*
 * Builds Universal Image Loader display options that show one placeholder drawable while loading,
 * on an empty URI and on failure, with one set each for avatars, banners and find items.
 */
package com.calrilin.shangcheng.utils;

import com.calrilin.shangcheng.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {

    /**
     * One builder shared by all three factories; each sets all three placeholder slots before
     * build, so earlier calls leave nothing behind in those slots.
     */
    private static DisplayImageOptions.Builder builder;

    public static DisplayImageOptions avatarOptions() {
        return builder().showImageForEmptyUri(R.mipmap.avatar_default).showImageOnFail(R.mipmap.avatar_default)
                .showImageOnLoading(R.mipmap.avatar_default).build();
    }

    public static DisplayImageOptions bannerOptions() {
        return builder().showImageForEmptyUri(R.mipmap.default_banner_bg).showImageOnFail(R.mipmap.default_banner_bg)
                .showImageOnLoading(R.mipmap.default_banner_bg).build();
    }

    public static DisplayImageOptions findOptions() {
        return builder().showImageForEmptyUri(R.mipmap.find_default_ic).showImageOnFail(R.mipmap.find_default_ic)
                .showImageOnLoading(R.mipmap.find_default_ic).build();
    }

    private static DisplayImageOptions.Builder builder() {
        if (builder == null) {
            builder = new DisplayImageOptions.Builder();
        }
        return builder;
    }
}
