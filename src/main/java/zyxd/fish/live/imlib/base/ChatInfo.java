/*
 * Mutable holder of a chat target. Setters fill it and toString renders all three fields; type
 * stays 0 until it is set.
 */
package zyxd.fish.live.imlib.base;

import java.io.Serializable;

/**
 * Chat target: id, name, type (1 = C2C).
 */
public class ChatInfo implements Serializable {
    private String id;
    private String chatName;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * chatName has a setter but no getter here, so it can only be read through toString.
     */
    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ChatInfo{id='" + id + "', chatName='" + chatName + "', type=" + type + "}";
    }
}
