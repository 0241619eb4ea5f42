/*
 * Car type node in a tree: childList holds sub-types, and the indexable list sorts by cartypedesc,
 * which also serves as the detail title beside cartypeid.
 */
package com.calrilin.shangcheng.bean;

import com.quanenix.lib.widget.indexablelistview.IndexableEntity;

import java.util.List;

/**
 * 车型
 */
public class CarModels extends IndexableEntity {

    //子车型集
    public List<CarModels> childList;
    //子车型code
    public String cartypecode;
    //子车型描述
    public String cartypedesc;
    public String cartypeid;
    //父车型id
    public String parentid;
    //是否存在子车型
    public String nodetype;
    public String remark;
    //子节点url
    public String imagepath1;
    public String imagepath2;
    public String imagepath3;

    /**
     * 是否存在子车型
     *
     * @return true m存在子车型
     * false a不存在子车型或未知
     */
    public boolean hasChildren() {
        // Case-insensitive and null-tolerant: "M" or "m" returns true, while null or any other
        // value returns false.
        return "m".equalsIgnoreCase(nodetype);
    }

    @Override
    public String initName() {
        return cartypedesc;
    }

    public String getDetailId() {
        return cartypeid;
    }

    public String getDetailTitle() {
        return cartypedesc;
    }
}
