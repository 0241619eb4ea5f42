package com.calrilin.shangcheng.bean;

/**
 * 消息 类型 type 字段
 */
public interface MessageType {
    /**
     * Codes for MessgeModels.type. objtype uses the same 0, 1 and 2.
     */
    int ORDER = 0; //订单状态
    int COMMODITY = 1; //商品 优惠价格变动
    int ADVERT = 2; //广告消息（普通广告消息、带商品链接的广告消息、带网页链接的广告消息）
}
