/*
 * Represents one cart line, or a group of lines through the child list, with price, quantity,
 * selection state, and the shipping and payment options used at checkout. It is Serializable and
 * implements DetailItem with pid and pname.
 */
package com.calrilin.shangcheng.bean;

import com.calrilin.shangcheng.model.DetailItem;

import java.io.Serializable;
import java.util.List;

public class ShopCar implements DetailItem ,Serializable{
    public String shopid;
    public String pid;
    public String pname;
    public String pimage;
    public float price;
    public String priceorigin;
    public String userid;
    public String cartid;
    public int num;
    public long createts;

    public List<ShopCar> child;

    /**
     * 1普通商品
     * 2默认商品
     * 3默认商品
     * 4套装商品
     * 5套装商品
     */
    public int type = 1;

    public int differenceNum = 0;

    public boolean isCheck = false;

    public List<Shiptype> shiptype;

    public List<ShopPayType> paytype;

    public String divfee;

    public String serfee;

    public String entdec;

    public String deliveryMethod;
    public String deliveryName;
    public String payMethod;
    public String payName;

    public int index;

    /**
     * Builds a one-unit cart entry from product detail by copying the shop id, product id, image
     * and the float pricelist. pname and priceorigin are not set, so they stay null.
     */
    public static  ShopCar convert(ProductDetailBean productDetailBean){
        ShopCar shopCar = new ShopCar();
        shopCar.shopid =  productDetailBean.shopid;
        shopCar.pid =  productDetailBean.prodid;
        shopCar.pimage =  productDetailBean.imagethm;
        shopCar.num =  1;
        shopCar.price =  productDetailBean.pricelist;
        return shopCar;
    }

    @Override
    public String getDetailId() {
        return pid;
    }

    @Override
    public String getDetailTitle() {
        return pname;
    }

    public String orderid;

    public float freight;
}
