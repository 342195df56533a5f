/*
 * Caches one FriendTask per user id in a concurrent map: update merges incoming entries, get reads
 * one back and recycle empties the cache. Cached entries are only ever replaced by new merged
 * instances.
 */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能描述: 会话好友资料缓存。会话快照里没有昵称或头像时，用最近一次见到的资料补上
 */
public class IMFriendsInfoManager2 {
    private static final ConcurrentHashMap<String, FriendTask> friendMap = new ConcurrentHashMap<>();

    /**
     * Keeps the newest known nickname and avatar per user; empty values do not overwrite known ones.
     */
    public static void update(List<FriendTask> list) {
        if (list == null) {
            return;
        }
        for (FriendTask task : list) {
            // Null entries and entries without a user id are skipped, since the id is the map key.
            if (task == null || TextUtils.isEmpty(task.getUserId())) {
                continue;
            }
            FriendTask old = friendMap.get(task.getUserId());
            // Example: cached ("7", "Ann", "a.png") plus incoming ("7", "", "b.png") stores ("7",
            // "Ann", "b.png"); with nothing cached the empty name is stored as it came.
            String name = TextUtils.isEmpty(task.getNickName()) && old != null ? old.getNickName() : task.getNickName();
            String face = TextUtils.isEmpty(task.getFaceUrl()) && old != null ? old.getFaceUrl() : task.getFaceUrl();
            friendMap.put(task.getUserId(), new FriendTask(task.getUserId(), name, face));
        }
    }

    public static FriendTask get(String userId) {
        // An empty id returns null, the same as a user who isn't cached.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return friendMap.get(userId);
    }

    public static void recycle() {
        friendMap.clear();
    }
}
