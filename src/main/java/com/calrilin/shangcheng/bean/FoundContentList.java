/*
 * Holds a list of FoundContent items under the field items.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

/**
 * 发现精彩列表bean类
 */
public class FoundContentList {
    public List<FoundContent> items;
}
