package com.zenreria.app.keweimengtiku.bean.base;

/**
 * The server's reply envelope: status (1 ok, -1 logged out), info text and data.
 */
public class BaseBean<T> {
    private int status;
    private String info;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
