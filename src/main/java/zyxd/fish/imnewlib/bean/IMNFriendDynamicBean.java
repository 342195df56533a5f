/*
 * Gson-mapped data of a post row: id, date, content and picture path with getters and setters.
 */
package zyxd.fish.imnewlib.bean;

/**
 * Local custom data (Gson) of the partner's latest post row; msgType 13.
 */
public class IMNFriendDynamicBean {
    /**
     * Write-only here: it reaches the JSON through Gson serialization of the field, not through a
     * getter.
     */
    private int msgType;
    private String id;
    /**
     * Kept as a plain string; nothing here parses it.
     */
    private String date;
    private String content;
    private String picturePath;

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }
}
