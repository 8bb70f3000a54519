package com.zenreria.app.keweimengtiku.bean.pay;

/**
 * One VIP entry of getVipInfo, stored as a JSON list under "VIPBEAN".
 */
public class VipBean {
    private int level;
    private int type;
    private String name;
    private String endTime;

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getEndTime() {
        return endTime;
    }
}
