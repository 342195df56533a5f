package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, goods id, pay model (11 WeChat, 15 Alipay).
 */
public class OrderRequest implements Serializable {
    private long a;
    private int b;
    private int c;

    public OrderRequest(long a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public String toString() {
        return "OrderRequest{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
