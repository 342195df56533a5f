package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Reply bean whose fields no caller reads.
 */
public class PayData implements Serializable {

    @Override
    public String toString() {
        return "PayData{}";
    }
}
