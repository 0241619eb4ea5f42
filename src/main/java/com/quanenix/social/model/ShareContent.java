/*
 * Holds one immutable set of share fields built through Builder. Each build call copies the
 * builder's current values into a new instance, so later setter calls do not change content
 * already built. Fields never set stay null, and the share classes read them through the getters.
 */
package com.quanenix.social.model;

/**
 * 分享内容: 链接, 标题, 文字, 图标
 */
public class ShareContent {

    private final String targetUrl;
    private final String title;
    private final String text;
    private final String icon;

    private ShareContent(Builder builder) {
        this.targetUrl = builder.targetUrl;
        this.title = builder.title;
        this.text = builder.text;
        this.icon = builder.icon;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Setters return the builder so calls can chain; nothing is checked, and build accepts any mix
     * of null fields.
     */
    public static class Builder {

        private String targetUrl;
        private String title;
        private String text;
        private String icon;

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public ShareContent build() {
            return new ShareContent(this);
        }
    }

}
