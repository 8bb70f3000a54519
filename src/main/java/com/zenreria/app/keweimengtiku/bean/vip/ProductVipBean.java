package com.zenreria.app.keweimengtiku.bean.vip;

/**
 * One product of getTheoryProduct; id and type go to createOrder.
 */
public class ProductVipBean {
    private long id;
    private int type;
    private String name;
    private String price;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
