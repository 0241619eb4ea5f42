/*
 * Hot recommendations grouped into three lists, one for each nested type: categories, car types
 * and brands.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

/**
 * 热门推荐
 */
public class HotRecommend {
    public List<HotCarTypes> carTypes; //热门车型
    public List<RecommendBrand> stbrands;// 热门品牌
    public List<HotTypes> types;

    /**
     * These inner classes are non-static, so each instance is tied to an enclosing HotRecommend
     * and cannot be created without one.
     */
    public class HotTypes {
        public String catid;
        public String parentid;
        public String pycode;
        public String tfullcode;
        public String catdec;
        public String ucatcode;
        public String ico;
        public int recommend;
    }

    /**
     * Car type fields here are flat, with no child list or node type, unlike CarModels.
     */
    public class HotCarTypes {
        public String cartypeid;
        public String parentid;
        public String cartypedesc;
        public String imagepath2;
        public String imagepath1;
        public String cartypesort;
        public String ico;
        public int recommend;
    }

    /**
     * Brand fields, where prodcnt is a String and seq an int.
     */
    public class RecommendBrand {
        public String status;
        public String provid;
        public String prodcode;
        public String parentid;
        public String pycode;
        public String wbcode;
        public String pubid;
        public int seq;
        public String pubcode;
        public String prodcnt;
        public String pubdesc;
        public String ico;
        public String remark;
        public String shortdesc;
    }
}
