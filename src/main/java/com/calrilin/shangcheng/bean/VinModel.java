/*
 * Holds the vehicle details matched for a VIN, every one as a String, including ids, names,
 * engine, gearbox and body data. As a ProductInfo it reports cartypeid, not vin or vehicleCode, as
 * its mods value.
 */
package com.calrilin.shangcheng.bean;

import com.calrilin.shangcheng.model.ProductInfo;

public class VinModel extends ProductInfo {

	 /**
	* cartypeid
	 */
    public String cartypeid;

    /**
     * 疑似车型编号
     */
    public String vehicleCode;

    /**
     * 车系名称
     */
    public String familyName;

    /**
     * 车型名称
     */
    public String vehicleName;

    /**
     * 车型排量
     */
    public String pl;

    /**
     * 进气形式/进气修正
     */
    public String inairform;

    /**
     * 年代款
     */
    public String yearPattern;

    /**
     * 车身类型
     */
    public String bodyType;

    /**
     * 车身图片
     */
    public String vinimgpath;

    /**
     * 变速箱描述
     */
    public String gearboxName;

    /**
     * 阀门数
     */
    public String valveNum;

    /**
     * 榜数
     */
    public String gearNum;

    /**
     * 品牌
     */
    public String brandName;

    /**
     * 燃油喷射方式
     */
    public String fuelJetType;

    /**
     * 轴距(mm)
     */
    public String wheelbase;

    /**
     * 车门数
     */
    public String doorNum;

    /**
     * 车形
     */
    public String arrayType;

    /**
     * 组别名称
     */
    public String groupName;

    /**
     * 发动机型号
     */
    public String engineModel;

    /**
     * 发动机描述
     */
    public String engineDesc;

    /**
     * vin
     */
    public String vin;

    /**
     * A null cartypeid is returned as null, and no other field stands in for it.
     */
    @Override
    public String getProductMods() {
        return cartypeid;
    }
}
