/*
 * Fields are set once at send time; params holds the RequestParams or FileParams given, or null.
 */
package com.quanenix.lib.http.model;

/**
 * One request as the requester sent it; callers tell their requests apart by requestCode.
 */
public class Request {
    public int requestCode;
    public String method;
    public String url;
    public Object params;
}
