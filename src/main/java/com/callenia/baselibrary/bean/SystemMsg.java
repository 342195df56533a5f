/*
 * Message record built in one step: the ten-argument constructor sets every field, and getters
 * read them back. The class has no setters, so a change means building a new instance. It keeps an
 * int time, a String msgTime and a long timeStamp side by side, each stored exactly as given and
 * never converted into another.
 */
package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * System notice shown in the system message page.
 */
public class SystemMsg implements Serializable {
    private int type;
    private String content;
    private int time;
    private int income;
    private String msgTime;
    private String title;
    private String url;
    private String webUrl;
    private String hightlight;
    private long timeStamp;

    /**
     * title, url, webUrl and hightlight are four Strings in a row, so swapping two of them
     * compiles without error and stores the wrong value silently.
     */
    public SystemMsg(int type, String content, int time, int income, String msgTime, String title, String url, String webUrl, String hightlight, long timeStamp) {
        this.type = type;
        this.content = content;
        this.time = time;
        this.income = income;
        this.msgTime = msgTime;
        this.title = title;
        this.url = url;
        this.webUrl = webUrl;
        this.hightlight = hightlight;
        this.timeStamp = timeStamp;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }

    public int getIncome() {
        return income;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getHightlight() {
        return hightlight;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String toString() {
        // With type 1, null strings and zero numbers, this prints SystemMsg{type=1,
        // content='null', time=0, ...}, since each null String is quoted as 'null'.
        return "SystemMsg{type=" + type + ", content='" + content + "', time=" + time + ", income=" + income + ", msgTime='" + msgTime + "', title='" + title + "', url='" + url + "', webUrl='" + webUrl + "', hightlight='" + hightlight + "', timeStamp=" + timeStamp + "}";
    }
}
