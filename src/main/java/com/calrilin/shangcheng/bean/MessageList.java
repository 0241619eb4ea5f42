/*
 * Message list with an unread count string beside the MessgeModels items.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

/**
 * 消息列表
 */
public class MessageList {
    public String unreadcount;
    public List<MessgeModels> items;

}
