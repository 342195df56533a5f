/* Stand-in for Tencent TRTC (audio/video engine and devices not available): an in-process room
 * service without media or rendering. The local user enters and leaves rooms; other users are
 * played by the static hooks remoteEnterRoom / remoteExitRoom (for the start command and tests),
 * and the local user's listener hears them enter, publish and leave. Listener calls are posted to
 * the main looper. */
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;
    /** roomId -> (remote userId -> publishes video). */
    private static final Map<Integer, Map<String, Boolean>> rooms = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private TRTCCloudListener listener;
    private int roomId;
    private String userId;
    private boolean audioOn;
    private boolean videoOn;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            instance.exitRoom();
            instance.listener = null;
            instance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Enters params.roomId; the users already in it are then reported. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || params.roomId == 0) {
            post(l -> l.onError(-3316, "invalid room", null));
            return;
        }
        if (roomId != 0) exitRoom();
        final long start = System.currentTimeMillis();
        Map<String, Boolean> others;
        synchronized (TRTCCloud.class) {
            roomId = params.roomId;
            userId = params.userId;
            others = new LinkedHashMap<>(room(roomId));
        }
        post(l -> l.onEnterRoom(Math.max(1, System.currentTimeMillis() - start)));
        for (Map.Entry<String, Boolean> e : others.entrySet()) announce(e.getKey(), e.getValue());
    }

    /** Leaves the current room (nothing when in none). */
    public void exitRoom() {
        if (roomId == 0) return;
        roomId = 0;
        audioOn = false;
        videoOn = false;
        post(l -> l.onExitRoom(0));
    }

    public void startLocalAudio(int quality) {
        audioOn = true;
    }

    public void stopLocalAudio() {
        audioOn = false;
    }

    /** No rendering here: the view is not drawn into; the local camera only counts as on. */
    public void startLocalPreview(boolean frontCamera, View view) {
        videoOn = true;
    }

    public void stopLocalPreview() {
        videoOn = false;
    }

    public int getRoomId() {
        return roomId;
    }

    public boolean isLocalAudioOn() {
        return audioOn;
    }

    public boolean isLocalVideoOn() {
        return videoOn;
    }

    // ---- the other users (stand-in hooks) ----

    /** The room the local user is in, 0 when none. */
    public static synchronized int getLocalRoomId() {
        return instance == null ? 0 : instance.roomId;
    }

    /** Another user enters roomId and publishes audio (and video when video is true). */
    public static void remoteEnterRoom(int roomId, String userId, boolean video) {
        TRTCCloud local;
        synchronized (TRTCCloud.class) {
            room(roomId).put(userId, video);
            local = instance != null && instance.roomId == roomId ? instance : null;
        }
        if (local != null) local.announce(userId, video);
    }

    /** Another user leaves roomId. */
    public static void remoteExitRoom(int roomId, String userId) {
        TRTCCloud local;
        synchronized (TRTCCloud.class) {
            Map<String, Boolean> users = rooms.get(roomId);
            if (users == null || users.remove(userId) == null) return;
            if (users.isEmpty()) rooms.remove(roomId);
            local = instance != null && instance.roomId == roomId ? instance : null;
        }
        if (local != null) local.post(l -> l.onRemoteUserLeaveRoom(userId, 0));
    }

    private static Map<String, Boolean> room(int roomId) {
        Map<String, Boolean> users = rooms.get(roomId);
        if (users == null) {
            users = new LinkedHashMap<>();
            rooms.put(roomId, users);
        }
        return users;
    }

    private void announce(String remoteUser, boolean video) {
        post(l -> {
            l.onRemoteUserEnterRoom(remoteUser);
            l.onUserAudioAvailable(remoteUser, true);
            if (video) l.onUserVideoAvailable(remoteUser, true);
        });
    }

    private interface Event {
        void send(TRTCCloudListener l);
    }

    private void post(Event event) {
        main.post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) event.send(l);
        });
    }
}
