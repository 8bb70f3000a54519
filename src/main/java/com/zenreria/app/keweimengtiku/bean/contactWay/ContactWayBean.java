package com.zenreria.app.keweimengtiku.bean.contactWay;

/**
 * One contact way of getContactWay (e.g. a WeChat account or a phone number).
 */
public class ContactWayBean {
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
