/*
 * Holds an order's id, name, price and creation time as strings and its status as an integer, all
 * read through getters.
 */
package com.zenreria.app.keweimengtiku.bean.order;

/**
 * One order of getMyOrder.
 */
public class OrderBean {
    private String orderId;
    private String name;
    /**
     * The price is a string, so any arithmetic on it needs parsing first.
     */
    private String price;
    private int status;
    private String createTime;

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * 1 paid, 0 unpaid.
     */
    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}
