/*
 * Serializable plan record whose ten string fields are public and also wrapped by plain getter and
 * setter pairs, so direct access and bean-style access read and write the same fields.
 */
package com.calrilin.shangcheng.bean;

import java.io.Serializable;

/**
 * The serialized form is derived from the declared fields, so adding or removing one changes
 * compatibility with previously stored data.
 */
public class MeLaunchModels implements Serializable{
    public String planName;
    public String planNo;
    public String personCount;
    public String supplier;
    public String effcArea;
    public String logisticsMethod;
    public String freightMode;
    public String effcTime;
    public String deliveryTime;
    public String mType;

    /**
     * Getters and setters do no checks or conversion; each just returns or assigns its field, so a
     * null stays null.
     */
    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanNo() {
        return planNo;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getEffcArea() {
        return effcArea;
    }

    public void setEffcArea(String effcArea) {
        this.effcArea = effcArea;
    }

    public String getLogisticsMethod() {
        return logisticsMethod;
    }

    public void setLogisticsMethod(String logisticsMethod) {
        this.logisticsMethod = logisticsMethod;
    }

    public String getFreightMode() {
        return freightMode;
    }

    public void setFreightMode(String freightMode) {
        this.freightMode = freightMode;
    }

    public String getEffcTime() {
        return effcTime;
    }

    public void setEffcTime(String effcTime) {
        this.effcTime = effcTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    /**
     * Accessor names follow the field mType as getmType and setmType, keeping the lowercase m
     * after get and set.
     */
    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
