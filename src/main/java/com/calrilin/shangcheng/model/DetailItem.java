/*
 * Serializable item contract that provides a title string and an id string.
 */
package com.calrilin.shangcheng.model;

import java.io.Serializable;

public interface DetailItem extends Serializable{

    String getDetailTitle();

    String getDetailId();
}
