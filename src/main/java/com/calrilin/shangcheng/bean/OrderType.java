package com.calrilin.shangcheng.bean;

/**
 * 1.待付款
 2.待发货
 3.待收货
 4.已完成
 5.已取消
 */
public class OrderType {
    public static final int TYPE_WAIT_PAYMENT = 0;
    public static final int TYPE_WAIT_SHIPPED = 1;
    public static final int TYPE_WAIT_RECEIPT = 2;
    public static final int TYPE_WAIT_COMPLETE = 3;

    public static final int TYPE_COMPLETED = 4;
    public static final int TYPE_CANCELLED = 5;

    /**
     * Maps a server status to a TYPE_ constant. 0 to 3 map to themselves, -1 and -3 map to
     * TYPE_CANCELLED, and any other value, 4 included, maps to TYPE_COMPLETED.
     */
    public static int getType(int status) {
        int type = TYPE_COMPLETED;
        switch (status) {
            case 0:
                type = TYPE_WAIT_PAYMENT;
                break;
            case 1:
                type = TYPE_WAIT_SHIPPED;
                break;
            case 2:
                type = TYPE_WAIT_RECEIPT;
                break;
            case 3:
                type = TYPE_WAIT_COMPLETE;
                break;
            case -1:
            case -3:
                type = TYPE_CANCELLED;
                break;
        }
        return type;
    }
}
