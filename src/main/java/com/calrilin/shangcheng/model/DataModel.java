/*
 * Marker interface for serializable data models; it declares no methods.
 */
package com.calrilin.shangcheng.model;

import java.io.Serializable;

public interface DataModel extends Serializable {
}
