/*
 * Read-only config list. Each nested HelloCfg entry holds one string and two ints, exposed through
 * getters only.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Hello configs. HelloCfg.a is a "min-max" seconds range; b and c go into refreshHelloRequest.
 */
public class HelloCfgList implements Serializable {
    private List<HelloCfg> a;

    public List<HelloCfg> getA() {
        return a;
    }

    @Override
    public String toString() {
        return "HelloCfgList{a=" + a + "}";
    }

    public static class HelloCfg implements Serializable {
        /**
         * Kept as raw text and not parsed. A range such as '3-10' must be split on '-' by the
         * caller.
         */
        private String a;
        private int b;
        private int c;

        public String getA() {
            return a;
        }

        public int getB() {
            return b;
        }

        public int getC() {
            return c;
        }

        @Override
        public String toString() {
            return "HelloCfg{a='" + a + "', b=" + b + ", c=" + c + '}';
        }
    }
}
