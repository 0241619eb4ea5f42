/*
 * Renders article HTML in a WebView by putting the content into an asset template. The template is
 * read once and cached in a static field shared by all callers; an empty read is retried on the
 * next call.
 */
package com.calrilin.shangcheng.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calrilin.shangcheng.utils.AssetUtils;

public class ArticleDetailLoader {

	private static String htmlTemplate;

	public static String loadTemplate(Context context) {
		if (TextUtils.isEmpty(htmlTemplate)) {
			htmlTemplate = AssetUtils.readAssetAsString(context, "ILArticleDetail.html");
		}
		return htmlTemplate;
	}

	public static void renderArticle(Activity activity, WebView webView, String content) {
		// Every %content% marker is replaced; a null content throws, as String.replace rejects
		// null.
		String html = loadTemplate(activity.getApplication()).replace("%content%", content);
		// With a null base URL, relative links in the content have no page address to resolve
		// against.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

}
