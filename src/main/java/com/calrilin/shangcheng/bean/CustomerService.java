/*
 * Customer service entry with an id, a name and an unread flag that starts false.
 */
package com.calrilin.shangcheng.bean;

/**
 *  客服
 */
public class CustomerService {
    public String id;
    public String name;
    public boolean isUnread = false;
}
