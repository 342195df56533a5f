/*
 * Read-only reply record of four strings that no code in the class fills, so each getter returns
 * null until they are set elsewhere. The expiry is kept as text, so callers must parse it before
 * comparing it with a clock.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Banner / advert: picture, link, title, expiry (ms).
 */
public class banner implements Serializable {
    private String img;
    private String url;
    private String title;
    private String expireTime;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        return "banner{img='" + img + "', url='" + url + "', title='" + title + "', expireTime='" + expireTime + "'}";
    }
}
