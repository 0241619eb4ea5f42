/*
 * Creates the banner page view: each call returns a new ImageView that scales its image to fill
 * the view and crops whatever overflows.
 */
package com.quanenix.lib.widget.banner.style.item;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图单页样式：创建显示图片的视图，默认铺满裁剪
 */
public class BannerItemStyle {

	public ImageView createItemView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
