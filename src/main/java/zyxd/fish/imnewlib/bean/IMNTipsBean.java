package zyxd.fish.imnewlib.bean;

/**
 * A tip carried in a custom message body (Gson): {businessID, action, tip | tips, shortTips}.
 */
public class IMNTipsBean {
    private int action;
    private String businessID;
    private String tip;
    private String tips;
    private String shortTips;

    public int getAction() {
        return action;
    }

    public String getBusinessID() {
        return businessID;
    }

    public String getTip() {
        return tip;
    }

    public String getTips() {
        return tips;
    }

    public String getShortTips() {
        return shortTips;
    }
}
