package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body that is only passed through to the service.
 */
public class VideoCall implements Serializable {

    @Override
    public String toString() {
        return "VideoCall{}";
    }
}
