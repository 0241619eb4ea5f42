/*
 * Holds one product's detail data: images, prices, counts, spec rows in infojson, comments and
 * share text. It implements ShareInfo by returning the four share fields as stored, with
 * getSharePic reading shareImg. ShopCar.convert copies shopid, prodid, imagethm and pricelist from
 * it into a cart entry.
 */
package com.calrilin.shangcheng.bean;

import com.calrilin.shangcheng.model.ShareInfo;

import java.util.List;

/**
 *
 * 商品详情
 2、商品ID
 3、商品图片
 4、标签名（名称,对应下标,)
 5、品牌名称
 6、原价
 7、当前价格
 8、商品描述信息
 9、商品详情描述
 10、库存
 11、当前购买数量是多少
 12、当前评价数量和当前全部评价信息
 */
public class ProductDetailBean implements ShareInfo{
    public String prodid;
    public String name;
    public String imagethm;
    public String info;
    public List<Banner> imgs;
    public String brand;

    public String priceorigin;
    public float pricelist;
    //评价总条数
    public int evalutols;

    public int totals;
    /**
     * itemdec
     */
    public String itemedec;

    /**
     * Starts at 1 rather than 0 until a caller changes it.
     */
    public int number = 1;

    public List<ProductDetailInfo> infojson;

    public CommodityComment evalu;

    public String shopid;

    public int nums;

    public String shareTitle;
    public String shareContent;
    public String shareUrl;
    public String shareImg;

    @Override
    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    public String getShareContent() {
        return shareContent;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public String getSharePic() {
        return shareImg;
    }
}
