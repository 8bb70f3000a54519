package com.zenreria.app.keweimengtiku.bean.pay;

/**
 * createOrder reply: the order and the WeChat prepay id that WxPayUtils.pay sends.
 */
public class CreateOrderBean {
    private String orderId;
    private String prepayId;

    public String getOrderId() {
        return orderId;
    }

    public String getPrepayId() {
        return prepayId;
    }
}
