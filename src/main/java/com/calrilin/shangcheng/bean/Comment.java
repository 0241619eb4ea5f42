/*
 * Serializable comment record holding its text, creation time, photo and user name as strings.
 */
package com.calrilin.shangcheng.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class Comment implements Serializable {

    public String content;
    public String createts;
    public String photo;
    public String username;

}
