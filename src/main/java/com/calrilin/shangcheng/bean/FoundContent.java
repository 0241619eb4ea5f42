/*
 * Discovery content item that also implements ShareInfo. Its four share getters return shareTitle,
 * shareContent, shareUrl and shareImg as stored, so sharing sees null for any of them that is not
 * set.
 */
package com.calrilin.shangcheng.bean;

import com.calrilin.shangcheng.model.ShareInfo;

/**
 * 发现精彩内容
 */
public class FoundContent implements ShareInfo {
    public String artid;
    public String content;
    public String summary;
    public String imagethm;
    public int comments;
    public int zanflag;
    public String topic;
    public String startts;
    public String endts;
    public int zans;
    public String prodid;

    @Override
    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    public String getShareContent() {
        return shareContent;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * getSharePic maps to shareImg, the only share getter whose field name differs.
     */
    @Override
    public String getSharePic() {
        return shareImg;
    }
    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImg;
}
