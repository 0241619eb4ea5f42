/*
 * Wraps a list of PrivinceCode entries in one object under content.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

public class PrivinceCodeList {
    public List<PrivinceCode> content;
}
