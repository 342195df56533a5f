package zyxd.fish.imnewlib.bean;

/**
 * Call event carried in a custom message body (Gson). calledTime is the call length in seconds;
 * -1, the default when the key is absent, marks an event without a finished call.
 */
public class IMNCallBean {
    private int calledType;
    private int eventType;
    private String callDesc;
    private long calledTime = -1;
    private boolean isCalledVideo;

    public int getCalledType() {
        return calledType;
    }

    public int getEventType() {
        return eventType;
    }

    public String getCallDesc() {
        return callDesc;
    }

    public long getCalledTime() {
        return calledTime;
    }

    public boolean isCalledVideo() {
        return isCalledVideo;
    }
}
