/*
 * Declares an empty class that has no fields and no methods.
 */
package com.zenreria.app.keweimengtiku.bean;

public class QiNiuTokenBean {
}
