/*
 * Holds the filters of a product search: a text key, brand, model and category ids with their
 * names, and two sort codes. It is Serializable and Cloneable so that clone can make an
 * independent copy through Java serialization.
 */
package com.calrilin.shangcheng.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ProductSearch implements Serializable,Cloneable{
    public String key;
    public String carbrand;
    public String mods;
    public String disp;
    public String brand;
    public String brandName;
    //0全部 1低-高 2高-低
    public int price;
    //0全部 1低-高 2高-低
    public int sales;
    public String catid;
    public String catName;
    public String carModelName;
    public String models;

    public String stdcatid;

    @Override
    public String toString() {
        return "ProductSearch{" +
                "key='" + key + '\'' +
                ", carbrand='" + carbrand + '\'' +
                ", mods='" + mods + '\'' +
                ", disp='" + disp + '\'' +
                ", brand='" + brand + '\'' +
                ", brandName='" + brandName + '\'' +
                ", price=" + price +
                ", sales=" + sales +
                ", catid='" + catid + '\'' +
                ", catName='" + catName + '\'' +
                ", carModelName='" + carModelName + '\'' +
                ", models='" + models + '\'' +
                ", stdcatid='" + stdcatid + '\'' +
                '}';
    }

    @Override
    public ProductSearch clone() throws CloneNotSupportedException {
        // Writes this object into an in-memory byte array and reads it back, which gives a new
        // instance with the same field values.
        ByteArrayOutputStream byteOut=new ByteArrayOutputStream();
        try {
            ObjectOutputStream objOut=new ObjectOutputStream(byteOut);
            objOut.writeObject(this);
            ByteArrayInputStream byteIn=new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream objIn=new ObjectInputStream(byteIn);
            try {
                ProductSearch sp = (ProductSearch) objIn.readObject();
                return sp;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when serialization failed. Object.clone copies field by field, and because
        // the fields are only String and int this gives the same values. It works because the
        // class implements Cloneable.
        return (ProductSearch)super.clone();
    }
}
