package zyxd.fish.live.bean;

import java.io.Serializable;

/**
 * Tile of the publish page: type 0 add tile, 1 image, 2 video; path of the local file.
 */
public class PublishInfo implements Serializable {
    private int type;
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "PublishInfo{type=" + type + ", path='" + path + "'}";
    }
}
