package zyxd.fish.imnewlib.bean;

/**
 * Body of the custom messages the chat page sends (gift: businessID "chatGift", action 8). Written
 * field by field by the senders and serialized with Gson.
 */
public class IMNCallModel {
    public String requestUser;
    public String businessID;
    public int duration;
    public String videoGift;
    public int callType;
    public int action;
    public int roomId;
}
