package zyxd.fish.live.event;

/**
 * Home state signal: 4 = the IM login came back and the IM signature should be fetched again,
 * 5 = IM login succeeded; other values are heartbeat ticks.
 */
public class CheckHomeHeart {
    private int type;

    public CheckHomeHeart(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
