/*
 * Groups a list of CustomerService entries with tel and phone strings.
 */
package com.calrilin.shangcheng.bean;

import java.util.List;

/**
 *  客服信息类
 */
public class CustomerServiceBean {
    public List<CustomerService> kflist;
    public String tel;
    public String phone;
}
