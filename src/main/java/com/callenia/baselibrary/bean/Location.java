/*
 * Request body that holds an id plus latitude and longitude as strings, not numbers. Their format
 * is whatever the caller passes in.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, latitude, longitude.
 */
public class Location implements Serializable {
    private long a;
    private String b;
    private String c;

    public Location(long a, String b, String c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "Location{a=" + a + ", b='" + b + "', c='" + c + "'}";
    }
}
