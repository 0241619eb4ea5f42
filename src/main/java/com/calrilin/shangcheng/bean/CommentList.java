/*
 * Holds a list of Comment entries under the field items.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

/**
 * 评论
 */
public class CommentList {
    public List<Comment> items;
}
