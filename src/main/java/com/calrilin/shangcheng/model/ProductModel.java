package com.calrilin.shangcheng.model;

import java.io.Serializable;

/**
 * 商品筛选条件接口
 */

public interface ProductModel extends Serializable{
}
