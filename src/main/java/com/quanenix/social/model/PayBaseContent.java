/*
 * Empty common supertype for the Alipay and WeChat pay parameter holders.
 */
package com.quanenix.social.model;

public class PayBaseContent {
}
