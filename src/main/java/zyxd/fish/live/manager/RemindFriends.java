/*
 * Queues and shows a banner on the home screen when a close friend comes online or sends a
 * message, driven by incoming IM conversations. receive() skips repeated message IDs, marks the
 * conversation read and passes the custom payload's JSON to parseMsg, which builds a
 * RemindFriendsInfo and calls show(). show() moves to the main thread, and startShow() picks the
 * first eligible queued item and moves it to the queue head. executeTask() then fades the banner
 * in and schedules the fade-out at 4 s, while the task lambda re-checks the queue every 5 s,
 * dropping the head and showing the next item. The static stop flag is set by onStop and by taps
 * and cleared by onResume, and it halts that loop; isRunning stops a second cycle from starting
 * while one is on screen.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.R;
import zyxd.fish.live.bean.RemindFriendsInfo;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.imlib.base.ChatInfo;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.utils.AppUtil;

public class RemindFriends {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile RemindFriends ourInstance;
    /**
     * Pending reminders; index 0 is the item currently on screen, and remove() pops that head.
     * Copy-on-write lets the loops below iterate while items are added without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<RemindFriendsInfo> infoList = new CopyOnWriteArrayList<>();
    /**
     * IDs of messages already handled, so an update that repeats the same last message is ignored;
     * emptied by onStop and recycleRes.
     */
    private final CopyOnWriteArrayList<String> msgIdList = new CopyOnWriteArrayList<>();
    /**
     * True from executeTask until finishTask; show() and startShow() return early while it is set,
     * so only one banner cycle runs.
     */
    private boolean isRunning;
    /**
     * Slide distance in pixels for both animations, computed once from 22dp; static, so recycleRes
     * does not reset it.
     */
    private static int height;
    private AnimationSet animationSetIn;
    private AnimationSet animationSetOut;
    /**
     * Self-reposting 5 s check built by initTask; finishTask removes it from the Handler and nulls
     * it.
     */
    private Runnable task;
    /**
     * Delayed fade-out runnable; it is created once and reused, so it keeps the content view that
     * was captured when it was first built.
     */
    private Runnable outAniTask;
    /**
     * Static halt flag read by task and outAniTask; while it is true the loop ends at its next run
     * and the fade-out is skipped.
     */
    private static boolean stop;

    private RemindFriends() {
    }

    /**
     * The unlocked check skips locking once the instance exists; the locked check stops two
     * threads from both creating it.
     */
    public static RemindFriends getInstance() {
        if (ourInstance == null) {
            synchronized (RemindFriends.class) {
                if (ourInstance == null) ourInstance = new RemindFriends();
            }
        }
        return ourInstance;
    }

    /**
     * Acts only when the conversation has unread messages and its last message ID is new, then
     * parses the first element's bytes as JSON. The ID is recorded before parsing, so a payload
     * that fails to parse is not retried.
     */
    public void receive(IMConversation conversation) {
        if (conversation.getUnreadMessageCount() <= 0) return;
        LogUtil.logLogic("notify tips");
        Message message = conversation.getLastMessage();
        if (message == null) return;
        String msgId = message.getMsgID();
        if (msgIdList.contains(msgId)) return;
        msgIdList.add(msgId);
        LogUtil.logLogic("上线通知消息：" + msgId);
        IMAgent.setRead(conversation.getC2cUserID());
        List<MessageBaseElement> list = message.getMessageBaseElements();
        if (list != null && list.size() > 0) {
            // The first element is cast to a custom element, and its raw bytes are decoded with
            // the platform default charset.
            byte[] data = ((CustomElement) list.get(0)).getData();
            if (data != null && data.length > 0) {
                String content = new String(data);
                LogUtil.logLogic("上线通知消息：" + content);
                if (!TextUtils.isEmpty(content)) {
                    parseMsg(content);
                }
            }
        }
    }

    /**
     * Forgetting the IDs lets a later update with the same last message produce a reminder again.
     */
    public void clearMsgIdList() {
        msgIdList.clear();
    }

    /**
     * "type": 1,//消息类型 1、亲密好友上线了 2、亲密好友发来消息
     * username:"",
     * head:""
     */
    private void parseMsg(String content) {
        // Missing keys fall back to the opt defaults, type 0 and empty strings, so a type-0 item
        // is still queued and shown without any text or background change.
        try {
            JSONObject obj = new JSONObject(content);
            int type = obj.optInt("type");
            String name = obj.optString("username");
            String head = obj.optString("head");
            String userId = obj.optString("userId");
            // Message reminders (type 2) are dropped outright while bottomMenuIndex is 3;
            // startShow applies a similar check, using bottomTabIndex, to items that are already
            // queued.
            if (Constants.bottomMenuIndex == 3 && type == 2) {//在消息列表
                return;
            }
            createTask(userId, head, name, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the item to the queue tail and tries to show it at once; if a banner is already
     * running, show() returns and the item waits for the 5 s task to reach it.
     */
    private void createTask(String userId, String userHead, String userName, int type) {
        RemindFriendsInfo info = new RemindFriendsInfo();
        info.setType(type);
        info.setUserId(userId);
        info.setUserName(userName);
        info.setUserIcon(userHead);
        infoList.add(info);
        show(ZyBaseAgent.getActivity());
    }

    /**
     * 展示上线通知
     */
    public void show(Activity activity) {
        // The class lock guards the isRunning check. The show itself runs on the main thread,
        // directly or through the Handler, because it touches views. With no usable activity,
        // finishTask(null) resets the cycle.
        synchronized (RemindFriends.class) {
            if (isRunning) return;
            if (activity != null && !activity.isFinishing()) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    startShow(activity);
                } else {
                    ZyBaseAgent.HANDLER.post(() -> startShow(activity));
                }
            } else {
                finishTask(null);
            }
        }
    }

    private void startShow(Activity activity) {
        // Checked again because a posted startShow may run after another cycle has begun.
        if (isRunning) return;
        View contentView = getContentView(activity);
        if (contentView == null) return;
        if (infoList.size() <= 0) {
            finishTask(contentView);
            return;
        }
        //取出符合条件的第一个展示出来
        RemindFriendsInfo info = null;
        // Skips null items, items already shown, and type-2 items while on the message tab. The
        // chosen item is then moved to the queue head.
        for (RemindFriendsInfo item : infoList) {
            if (item == null) continue;
            if (item.isHasShow()) continue;
            if (Constants.bottomTabIndex == 3 && item.getType() == 2)
                continue;//如果在消息列表 不弹出
            info = item;
            break;
        }
        if (info == null) {//没有符合条件的
            finishTask(contentView);
            return;
        }
        // Moving the chosen item to index 0 makes it the item that updateMsgState reads and
        // remove() pops. Example: queue [A(shown), B] picks B and becomes [B, A].
        synchronized (RemindFriends.class) {
            infoList.remove(info);
            infoList.add(0, info);
        }
        // height stays 0 until this line runs, so initAnimation must come after it; the animation
        // sets keep whatever height they were built with.
        if (height == 0) height = AppUtil.dip2px(activity, 22);
        initAnimation();
        FrameLayout bg = contentView.findViewById(R.id.remindFriendsBg);
        ImageView icon = contentView.findViewById(R.id.remindFriendsIcon);
        TextView name = contentView.findViewById(R.id.remindFriendsName);
        TextView content = contentView.findViewById(R.id.remindFriendsMsg);
        // Hides the view, resets isRunning and cancels any old task before executeTask sets
        // isRunning again, so only one 5 s loop is scheduled.
        finishTask(contentView);
        setOnClickListener(activity, contentView);
        // task was just nulled by finishTask, so it must be rebuilt here before the postDelayed
        // below.
        initTask(activity, contentView, bg, icon, name, content);
        executeTask(activity, info, contentView, bg, icon, name, content);
        // The item shown first is not marked hasShow here; the first task run pops it through
        // remove() instead.
        ZyBaseAgent.HANDLER.postDelayed(task, 5000);//延时5s检测移除
    }

    private void setOnClickListener(Activity activity, View contentView) {
        // A tap opens the chat for the head item and records the click event.
        contentView.setOnClickListener(v1 -> updateMsgState(activity, true));
    }

    /**
     * Dismisses the banner for the head item. It sets stop, plays the fade-out, pops the head and
     * marks every remaining queued item from the same user as shown so they are skipped. When flag
     * is true it also tracks the click and opens the chat. It returns early if the queue is empty
     * or the head has no user ID.
     */
    public void updateMsgState(Activity activity, boolean flag) {
        if (infoList.size() <= 0) return;
        RemindFriendsInfo info = infoList.get(0);
        if (info == null) return;
        String userId = info.getUserId();
        if (TextUtils.isEmpty(userId)) return;
        stop = true;
        if (flag) track(activity, info);
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(info.getUserId());
        chatInfo.setChatName(info.getUserName());
        chatInfo.setType(1);
        View contentView = getContentView(activity);
        if (contentView != null) {
            if (animationSetOut != null)
                contentView.startAnimation(animationSetOut);
            finishTask(contentView);
        }
        remove();
        for (RemindFriendsInfo value : infoList) {//已展示过
            if (value == null) continue;
            if (!userId.equals(value.getUserId())) continue;
            value.setHasShow(true);
        }
        // The fade-out has already started above, so the scheduled one is cancelled.
        if (outAniTask != null)
            ZyBaseAgent.HANDLER.removeCallbacks(outAniTask);//取消动画结束监听
        if (activity != null && !activity.isFinishing() && flag)
            IMNAgent.startChatActivity(activity, info.getUserId(), info.getUserName(),info.getUserIcon());
    }

    /**
     * Picks the analytics event by reminder type and cached sex: 0 selects the Female event, any
     * other value the Male event. Types other than 1 and 2 log nothing.
     */
    private void track(Activity activity, RemindFriendsInfo info) {
        int type = info.getType();
        int sex = CacheData.INSTANCE.getMSex();
        switch (type) {
            case 2:
                if (sex == 0) {
                    AppUtil.trackEvent(activity, "click_NewMsgReminder_Female");
                } else {
                    AppUtil.trackEvent(activity, "click_NewMsgReminder_Male");
                }
                break;
            case 1:
                if (sex == 0) {
                    AppUtil.trackEvent(activity, "click_OnlineReminder_Female");
                } else {
                    AppUtil.trackEvent(activity, "click_OnlineReminder_Male");
                }
                break;
        }
    }

    /**
     * Builds one step of the 5 s loop. It pops the head that was shown and ends if the queue is
     * empty. Otherwise it skips an already-shown head by hiding the view and reposting at once,
     * sets stop for a type-2 head while bottomMenuIndex is 3, or marks and shows the new head and
     * reposts in 5 s. Example: queue [A, B] pops A and shows B; the next run pops B, finds the
     * queue empty and ends.
     */
    private void initTask(Activity activity, View contentView, FrameLayout bg, ImageView icon, TextView name, TextView content) {
        task = () -> {
            LogUtil.logLogic("当前消息数：" + infoList.size());
            if (stop) {//终止
                finishTask(contentView);
                return;
            }
            remove();
            if (infoList.size() <= 0) {
                finishTask(contentView);
                return;
            }
            RemindFriendsInfo info = infoList.get(0);
            if (info != null) {
                if (info.isHasShow()) {//已展示过
                    contentView.setVisibility(View.GONE);
                    // Posting with no delay loops straight on; the next run's remove() pops this
                    // skipped item.
                    ZyBaseAgent.HANDLER.post(task);
                    return;
                }
                if (info.getType() == 2 && Constants.bottomMenuIndex == 3) {//消息列表不弹框
                    // With stop set, the immediately posted run ends the cycle before remove(), so
                    // this item stays at the queue head.
                    stop = true;
                    ZyBaseAgent.HANDLER.post(task);
                    return;
                }
                info.setHasShow(true);//未展示，则展示
                contentView.setVisibility(View.VISIBLE);
                executeTask(activity, info, contentView, bg, icon, name, content);
                ZyBaseAgent.HANDLER.postDelayed(task, 5000);//延时5s检测移除
            } else {
                finishTask(contentView);
            }
        };
    }

    /**
     * 执行展示任务
     */
    private void executeTask(Activity activity, RemindFriendsInfo info, View contentView, FrameLayout bg, ImageView icon, TextView name, TextView content) {
        // Cleared only by finishTask.
        isRunning = true;
        int type = info.getType();
        LogUtil.logLogic("chatFragment 哈哈 展示用户id:" + info.getUserId());
        // Types other than 1 and 2 leave the previous text and background in place.
        switch (type) {
            case 1://上线
                content.setText("亲密好友上线了!");
                bg.setBackgroundResource(R.mipmap.ui_four_close_friends_online_icon);
                break;
            case 2://来消息
                content.setText("亲密好友发来消息!");
                bg.setBackgroundResource(R.mipmap.ui_four_close_friends_message_icon);
                break;
        }
        name.setText(info.getUserName());
        if (activity != null && !activity.isFinishing()) {
            GlideUtil.loadRoundIv(activity, icon, info.getUserIcon());
        }
        contentView.setVisibility(View.VISIBLE);
        contentView.startAnimation(animationSetIn);
        if (outAniTask == null) {
            outAniTask = () -> {
                if (!stop)//是否执行取决于当前终止状态
                    contentView.startAnimation(animationSetOut);
            };
        }
        // Fade-out starts at 4 s and lasts 1 s, so it ends as the 5 s task fires.
        ZyBaseAgent.HANDLER.postDelayed(outAniTask, 4000);
    }

    /**
     * The enter set fades 0 to 1 while sliding up from height px below into place over 1 s; the
     * exit set fades out while sliding up by height px. Both are built once and reused until
     * recycleRes nulls them.
     */
    private void initAnimation() {
        if (animationSetIn == null) {
            animationSetIn = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(1000);
            animationSetIn.addAnimation(alphaAnimation);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, height, 0);
            translateAnimation.setDuration(1000);
            animationSetIn.addAnimation(translateAnimation);
        }

        if (animationSetOut == null) {
            animationSetOut = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(1000);
            animationSetOut.addAnimation(alphaAnimation);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -height);
            translateAnimation.setDuration(1000);
            animationSetOut.addAnimation(translateAnimation);
        }
    }

    /**
     * Only a HomeActivity that is not finishing provides the banner view; any other case gives
     * null, which makes startShow return and makes updateMsgState skip the animation.
     */
    private View getContentView(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                if (activity instanceof HomeActivity) {
                    return ((HomeActivity) activity).getRemindFriendsView();
                }
            }
        }
        return null;
    }

    /**
     * Hides the banner, allows a new cycle and cancels the pending 5 s task; outAniTask is not
     * cancelled here.
     */
    private void finishTask(View contentView) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        isRunning = false;
        if (task != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(task);
            task = null;
        }
    }

    /**
     * Clears stop and resumes showing queued items when a HomeActivity comes back.
     */
    public void onResume(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                if (activity instanceof HomeActivity) {
                    stop = false;
                    LogUtil.logLogic("  ：" + infoList.size());
                    show(activity);
                }
            }
        }
    }

    /**
     * Halts the loop, pops the head, forgets the seen IDs and hides the banner; the rest of the
     * queue stays for the next onResume.
     */
    public void onStop(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                if (activity instanceof HomeActivity) {
                    stop = true;
                    remove();
                    clearMsgIdList();
                    finishTask(getContentView(activity));
                }
            }
        }
    }

    /**
     * Drops index 0, the item currently shown, under the same class lock that show() and the
     * reorder in startShow use.
     */
    private synchronized void remove() {
        try {
            synchronized (RemindFriends.class) {
                if (infoList.size() > 0)
                    infoList.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回收资源
     */
    public void recycleRes() {
        // Cancels both Handler callbacks and empties the queue and the ID set; the animations are
        // rebuilt on the next startShow, while static height and stop keep their values.
        if (task != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(task);
            task = null;
        }
        if (outAniTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(outAniTask);
            outAniTask = null;
        }
        infoList.clear();
        msgIdList.clear();
        animationSetIn = null;
        animationSetOut = null;
    }
}
