/*
 * Serializable holder for a map from string keys to lists of ShopCar entries; the setter stores
 * the given map itself.
 */
package com.calrilin.shangcheng.cart;

import com.calrilin.shangcheng.bean.ShopCar;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ShopCarCache implements Serializable{
	private Map<String, List<ShopCar>> carMap;

	public Map<String, List<ShopCar>> getCarMap() {
		return carMap;
	}

	public void setCarMap(Map<String, List<ShopCar>> carMap) {
		this.carMap = carMap;
	}
	
}
