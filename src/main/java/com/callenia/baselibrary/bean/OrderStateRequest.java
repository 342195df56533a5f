/*
 * Request body of a long id and a String order id. Here the order id is a String, while
 * OrderResponds holds it as an int.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, order id.
 */
public class OrderStateRequest implements Serializable {
    private long a;
    private String b;

    public OrderStateRequest(long a, String b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "OrderStateRequest{a=" + a + ", b='" + b + "'}";
    }
}
