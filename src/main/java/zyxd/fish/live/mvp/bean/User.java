/*
 * Serializable bean with a single long. The no-argument constructor leaves it at 0 until setA is
 * called.
 */
package zyxd.fish.live.mvp.bean;

import java.io.Serializable;

/**
 * Request body with one user id.
 */
public class User implements Serializable {
    private long a;

    public User() {
    }

    public User(long a) {
        this.a = a;
    }

    public long getA() {
        return a;
    }

    public void setA(long a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return "User{a=" + a + "}";
    }
}
