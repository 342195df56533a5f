/*
 * Read-only holder of six URL strings, each with a getter, filled only by deserialisation.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Web addresses of the Mine page.
 */
public class HtmlInfo implements Serializable {
    private String inviteH5;
    private String incomeUrl;
    private String videoConver;
    private String helpCenter;
    private String authUrl;
    private String qualityGoddessUrl;

    public String getInviteH5() {
        return inviteH5;
    }

    public String getHelpCenter() {
        return helpCenter;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getQualityGoddessUrl() {
        return qualityGoddessUrl;
    }

    public String getIncomeUrl() {
        return incomeUrl;
    }

    public String getVideoConver() {
        return videoConver;
    }

    @Override
    public String toString() {
        // Prints only the first three fields. helpCenter, authUrl and qualityGoddessUrl do not
        // appear in the output.
        return "HtmlInfo{inviteH5='" + inviteH5 + "', incomeUrl='" + incomeUrl + "', videoConver='" + videoConver + "'}";
    }
}
