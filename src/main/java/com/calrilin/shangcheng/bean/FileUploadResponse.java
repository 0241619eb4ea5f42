/*
 * File upload result whose state can be compared with the SUCC constant.
 */
package com.calrilin.shangcheng.bean;

/**
 * 文件上传结果
 */
public class FileUploadResponse {
    public static final String SUCC = "success";
    public String filename;
    public long size;
    public String oldfilename;
    public String state;
    public String httppath;
    public String msg;
}
