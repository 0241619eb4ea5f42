/*
 * Serializable contract that provides a title, URL, content text and picture string for sharing.
 */
package com.calrilin.shangcheng.model;

import java.io.Serializable;

public interface ShareInfo extends Serializable {
    String getShareTitle();
    String getShareUrl();
    String getShareContent();
    String getSharePic();
}
