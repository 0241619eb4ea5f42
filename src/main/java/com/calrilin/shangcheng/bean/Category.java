/*
 * Category transport class; besides the server fields it carries isExpandable, which starts false,
 * and index and recommend, which default to 0.
 */
package com.calrilin.shangcheng.bean;

/**
 * 分类传输类
 */
public class Category {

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
    public String catdec;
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


    // 是否已展开
    public boolean isExpandable = false;

}
