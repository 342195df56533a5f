package zyxd.fish.live.event;

/**
 * A call state change for the call pages: the peer user id (may be empty) and the state type
 * (0 peer media on, 1 rejected, 2 call ended, 3 line busy, 4 timeout, 6 peer media off,
 * 101 game result with the game type in userId; as HomeActivity posts them).
 */
public class VideoStart {
    private String userId;
    private int type;

    public VideoStart(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }
}
