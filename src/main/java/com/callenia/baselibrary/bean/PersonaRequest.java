/*
 * Two longs fixed by the only constructor and read inside the class only by toString; (7, 9)
 * prints PersonaRequest{a=7, b=9}.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body: user id, target id.
 */
public class PersonaRequest implements Serializable {
    private long a;
    private long b;

    public PersonaRequest(long a, long b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "PersonaRequest{a=" + a + ", b=" + b + "}";
    }
}
