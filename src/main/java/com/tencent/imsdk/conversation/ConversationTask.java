/*
 * Plain holder for one job on the conversation list: a task type from the constants below, plus
 * optional conversation and friend lists, with no logic of its own.
 */
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.v2.FriendTask;

import java.util.List;

/**
 * 功能描述: 会话列表要执行的任务
 */
public class ConversationTask {
    /**
     * Task type codes kept in taskType; shown callers queue REMOVE with a one-item conversation
     * list, and UPDATE and ADD_CUSTOM with a null list, through NewConversationTask.
     */
    public static final int ADD = 1;
    public static final int REMOVE = 2;
    public static final int UPDATE = 3;
    public static final int UPDATE_TAG = 4;
    public static final int ALL_READ = 5;
    public static final int ADD_CUSTOM = 6;
    private int taskType;
    private List<FriendTask> friendTaskList;
    private List<Conversation> dataList;
    /**
     * Stays -1 until set.
     */
    private int conversationType = -1;

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public List<Conversation> getDataList() {
        return dataList;
    }

    public void setDataList(List<Conversation> dataList) {
        this.dataList = dataList;
    }

    public List<FriendTask> getFriendTaskList() {
        return friendTaskList;
    }

    public void setFriendTaskList(List<FriendTask> friendTaskList) {
        this.friendTaskList = friendTaskList;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }
}
