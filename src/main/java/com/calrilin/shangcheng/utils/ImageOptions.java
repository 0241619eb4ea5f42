package com.calrilin.shangcheng.utils;

import com.calrilin.shangcheng.R;
import com.quanenix.a.a.a.b.c_2;

public class ImageOptions {

    private static c_2.a_2 builder;

    public static c_2 avatarOptions() {
        return builder().b(R.mipmap.avatar_default).c(R.mipmap.avatar_default)
                .a(R.mipmap.avatar_default).a();
    }

    public static c_2 bannerOptions() {
        return builder().b(R.mipmap.default_banner_bg).c(R.mipmap.default_banner_bg)
                .a(R.mipmap.default_banner_bg).a();
    }

    public static c_2 findOptions() {
        return builder().b(R.mipmap.find_default_ic).c(R.mipmap.find_default_ic)
                .a(R.mipmap.find_default_ic).a();
    }

    private static c_2.a_2 builder() {
        if (builder == null) {
            builder = new c_2.a_2();
        }
        return builder;
    }
}
