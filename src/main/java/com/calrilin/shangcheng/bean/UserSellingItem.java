/*
 * One selling list entry holding a name, a portrait, a long joints and an int hasline.
 */
package com.calrilin.shangcheng.bean;

public class UserSellingItem {
    public String name;
    public String portrait;
    public long joints;
    public int hasline;
}
