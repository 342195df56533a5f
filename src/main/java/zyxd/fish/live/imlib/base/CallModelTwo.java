/*
 * Carries two strings that have getters but no setters, so they are filled from outside by
 * parsing. toString prints both, and an unset field shows as null.
 */
package zyxd.fish.live.imlib.base;

import java.io.Serializable;

/**
 * Call signalling content (parsed with Gson) for conversation previews.
 */
public class CallModelTwo implements Serializable {
    private String subTitle;
    private String shortTips;

    public String getSubTitle() {
        return subTitle;
    }

    public String getShortTips() {
        return shortTips;
    }

    @Override
    public String toString() {
        return "CallModelTwo{subTitle='" + subTitle + "', shortTips='" + shortTips + "'}";
    }
}
