/*
 * Wraps a list of FileUploadResponse entries in one object under items.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

public class UploadList{
    public List<FileUploadResponse> items;
}
