package zyxd.fish.imnewlib.bean;

/**
 * Local custom data of a message (Gson): the chat type it is shown as, its text and, for messages
 * made on this device, the time it was made in milliseconds.
 */
public class IMNMsgLocalBean {
    private int msgType;
    private String extra;
    private long timeStamp;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
