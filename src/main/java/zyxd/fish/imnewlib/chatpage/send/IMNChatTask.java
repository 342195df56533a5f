/*
 * Keeps the in-memory message list that the chat page shows and changes it through a queue of
 * tasks. addTask wraps each batch in a task bean and drains the queue unless a pass is already
 * running. Each task adds, removes or replaces messages in dataList and then passes its refresh
 * type to the listener. History batches are deduplicated by message id, sorted by time and put in
 * front, and an info card and a dynamic entry are each inserted at most once until recycle resets
 * the state.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.text.TextUtils;

import com.callenia.baselibrary.callback.CallbackInt;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import zyxd.fish.imnewlib.bean.IMNChatMsgTaskBean;
import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.chatpage.IMNChatEventAgent;
import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

public class IMNChatTask {


    private boolean hasLoadInfoCard;
    private boolean hasLoadDynamic;
    private CallbackInt updateListener;
    private boolean isUpdateIng;
    private List<IMNChatMsgTaskBean> taskList = new ArrayList<>();
    private List<IMNChatMsgTaskBean> tempTaskList = new ArrayList<>();
    private boolean isInit;
    private final List<V2TIMMessage> dataList = new ArrayList<>();

    private static volatile IMNChatTask ourInstance;

    public static IMNChatTask getInstance() {
        if (ourInstance == null) {
            synchronized (IMNChatTask.class) {
                if (ourInstance == null) {
                    ourInstance = new IMNChatTask();
                }
            }
        }
        return ourInstance;
    }

    private IMNChatTask() {

    }

    /**
     * Returns the live list itself, not a snapshot, so callers see every later task change.
     */
    public synchronized List<V2TIMMessage> getDataList() {
        synchronized (IMNChatTask.class) {
            return dataList;
        }
    }

    public void setUpdateListener(CallbackInt listener) {
        this.updateListener = listener;
    }

    /**
     * 添加任务
     *
     * @param messages:聊天消息集合
     * @param state：任务状态，添加、删除等
     * @param position：刷新位置
     * @param refreshType:刷新类型，全部刷新、部分刷新等
     * @param isHistoryMsg:是否是拉取的聊天历史记录
     */
    public synchronized void addTask(List<V2TIMMessage> messages, int state, int position, int refreshType, boolean isHistoryMsg) {
        // Holds both the instance and the class monitor, so queueing and the whole drain pass run
        // under them.
        synchronized (IMNChatTask.class) {
            startAddTask(messages, state, position, refreshType, isHistoryMsg);
        }
    }

    private void startAddTask(List<V2TIMMessage> messages, int state, int position, int refreshType, boolean isHistoryMsg) {
        IMNChatMsgTaskBean taskBean = new IMNChatMsgTaskBean();
        taskBean.setState(state);
        taskBean.setMessages(messages);
        taskBean.setPosition(position);
        taskBean.setRefreshType(refreshType);
        taskBean.setHistoryMsg(isHistoryMsg);
        taskList.add(taskBean);
        // A task added from the listener callback during a pass only joins taskList, because
        // isUpdateIng is already true; the next round of updateTask picks it up.
        if (!isUpdateIng) {
            isUpdateIng = true;
            updateTask();
        }
    }

    private void updateTask() {
        isUpdateIng = true;
        if (taskList.size() == 0) {//任务集合为空
            isUpdateIng = false;
            return;
        }
        // The queue is moved out and cleared first, so tasks queued during this batch are not
        // iterated here. The recursive call handles them, and the pass ends once the queue is
        // empty.
        tempTaskList.addAll(taskList);
        taskList.clear();
        for (IMNChatMsgTaskBean task : tempTaskList) {//循环执行当前任务
            int state = task.getState();
            // States 1, 2 and 3 add, remove and replace; any other state changes nothing but still
            // notifies the listener.
            if (state == 1) {
                add(task);
            }
            if (state == 2) {
                remove(task);
            }
            if (state == 3) {
                update(task);
            }
            if (updateListener != null) {//更新页面
                updateListener.onBack(task.getRefreshType());
            }
        }
        tempTaskList.clear();
        updateTask();
    }

    /**
     * 添加任务
     *
     * @param task
     */
    private void add(IMNChatMsgTaskBean task) {
        try {
            List<V2TIMMessage> messages = task.getMessages();
            if (task.isHistoryMsg) {//如果是历史聊天记录处理
                addHistoryMsg(messages);
            } else {
                // Only position 0 prepends; every other position, including -1, appends.
                if (task.getPosition() == 0) {//当前是在首位插入
                    dataList.addAll(0, task.getMessages());
                } else {
                    dataList.addAll(task.getMessages());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addHistoryMsg(List<V2TIMMessage> messages) {
        ArrayList<V2TIMMessage> tempList = new ArrayList<>();
        for (V2TIMMessage message : messages) {//循环历史数据列表
            boolean can = true;
            IMNChatEventAgent.checkAnimationGift(message);
            // A message is dropped when a message already in dataList has the same id;
            // TextUtils.equals also treats two null ids as equal. Duplicates within the batch
            // itself are kept.
            if (dataList.size() > 0) {//判断列表是否有数据
                for (V2TIMMessage localMsg : dataList) {
                    if (TextUtils.equals(message.getMsgID(), localMsg.getMsgID())) {//数据之间是否存在相同的消息
                        can = false;//有相同的就跳出本次循环
                        break;
                    }
                }
            }
            if (can) {
                tempList.add(message);
            }
        }
        //按消息先后排序
        if (tempList.size() > 0) {
            sortDataList(tempList);
        }
        // The sorted batch is placed ahead of all existing messages, so its earliest message sits
        // at index 0.
        dataList.addAll(0, tempList);
        if (!hasLoadDynamic) {
            addDynamic();
        }
        // The batch size is counted before deduplication. The card is inserted at index 0, ahead
        // of the history just added. In both helpers the flag is set only when a message exists,
        // so a null result lets a later batch try again.
        if (!hasLoadInfoCard && messages.size() < 20) {
            addInfoCard();
        }
    }

    private void addInfoCard() {
        V2TIMMessage message = IMNChatManager.getInfoCardMsg();
        if (!hasLoadInfoCard && message != null) {
            hasLoadInfoCard = true;
            dataList.add(0, message);
        }
    }

    private void addDynamic() {
        V2TIMMessage dynamic = IMNChatManager.getDynamicMsg();
        if (!hasLoadDynamic && dynamic != null) {
            hasLoadDynamic = true;
            dataList.add(dynamic);
        }
    }

    /**
     * 删除任务
     *
     * @param task：
     */
    private void remove(IMNChatMsgTaskBean task) {
        try {
            for (V2TIMMessage message : task.getMessages()) {
                // List.remove(Object) drops only the first equal element for each message;
                // messages not in the list are ignored.
                dataList.remove(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新任务
     *
     * @param task：
     */
    private void update(IMNChatMsgTaskBean task) {
        try {
            for (V2TIMMessage message : task.getMessages()) {
                // Every message in the task is written to the same position, so with several
                // messages the last one remains there; -1 or an index past the end changes
                // nothing.
                if (task.getPosition() != -1 && task.getPosition() < dataList.size()) {
                    dataList.set(task.getPosition(), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sortDataList(ArrayList<V2TIMMessage> tempList) {
        try {
            Collections.sort(tempList, (o1, o2) -> {
                //10位时间戳转为毫秒
                long t1 = o1.getTimestamp();
                long t2 = o2.getTimestamp();
                // A 10-digit value such as 1700000000 becomes 1700000000000, while a 13-digit
                // value stays as it is.
                if (String.valueOf(t1).length() == 10) {
                    t1 = t1 * 1000;
                }
                if (String.valueOf(t2).length() == 10) {
                    t2 = t2 * 1000;
                }
                IMNLog.e("消息时间戳_1：" + IMNMsgParser.getContent(o1));
                IMNLog.e("消息时间戳_2：" + IMNMsgParser.getContent(o2));
                IMNMsgLocalBean mb1 = IMNMsgParser.getMsgLocalBean(o1);
                // A positive stamp from the parsed local bean overrides the message time for
                // sorting.
                if (mb1 != null && mb1.getTimeStamp() > 0) {
                    t1 = mb1.getTimeStamp();
                    IMNLog.e("消息时间戳1：" + t1);
                }
                IMNMsgLocalBean mb2 = IMNMsgParser.getMsgLocalBean(o2);
                if (mb2 != null && mb2.getTimeStamp() > 0) {
                    t2 = mb2.getTimeStamp();
                    IMNLog.e("消息时间戳2：" + t2);
                }
                IMNLog.e("消息时间戳3：" + t1);
                IMNLog.e("消息时间戳4：" + t2);
                // Gives ascending order, and Collections.sort is stable, so messages with equal
                // times keep their incoming order.
                if (t1 != t2) {
                    return Long.compare(t1, t2);
                } else {
                    return 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //清理数据
    public void recycle() {
        // Clears the queue, the list, both once-only flags and the listener; the singleton
        // remains, so the next chat reuses it with empty state.
        taskList.clear();
        tempTaskList.clear();
        dataList.clear();
        hasLoadDynamic = false;
        hasLoadInfoCard = false;
        isUpdateIng = false;
        updateListener = null;
    }

}
