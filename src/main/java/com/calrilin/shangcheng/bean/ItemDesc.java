/*
 * Item description transport class, like Category but with catdesc spelled out and an added
 * stdcatid; isExpandable starts false, and index and recommend default to 0.
 */
package com.calrilin.shangcheng.bean;

/**
 * 品目描述传输类
 */
public class ItemDesc {
    /**
     * 父类id
     */
    public String parentid;
    /**
     * 拼音首字母缩写
     */
    public String pycode;
    /**
     * 品种二级描述
     */
    public String catdesc;
    /**
     * 品种二级id
     */
    public String catid;
    /**
     * 是否存在子节点
     */
    public String nodetype;

    public int index;
    public String ico;
    //五笔
    public String wbcode;

    public int recommend;
    /**
     * 默认品目模板(一级)的id(Catid)
     */

    public String stdcatid;


    // 是否已展开
    public boolean isExpandable = false;

}
