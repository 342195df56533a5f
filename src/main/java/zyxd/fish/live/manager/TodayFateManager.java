/*
 * Lazily created singleton for the daily-match dialog entry points. The two public entry methods
 * forward the activity straight to DailyLuckAgent, one to send its request and one to show its
 * entry for male users. The instance also keeps lists for the chat-up flow, which are cleared in
 * place.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.bean.ChatUpUser;
import com.callenia.baselibrary.bean.HelloContentListV2;

import java.util.ArrayList;
import java.util.Calendar;

import zyxd.fish.live.adapter.chat_up_adapter;
import zyxd.fish.live.utils.DialogHelper;

/**
 * 今日缘分管理器
 */
public class TodayFateManager {
    private String TAG = "今日缘分弹框-manager-";
    private Calendar calendars = Calendar.getInstance();
    private long firstPressedTime2 = (long) 0;
    private long firstPressedTime3 = (long) 0;
    private long firstPressedTime4 = (long) 0;
    private chat_up_adapter chatUpAdapter;
    private HelloContentListV2 helloContentListV2;
    private int hello_type = 0;
    private String sound_id = "";
    private String text_id = "";
    private boolean isText;
    private boolean isVoice;
    private boolean setType;
    private static boolean isClickChatUp = true;
    private ArrayList<Long> xuantypelist = new ArrayList<>();
    private ArrayList<ChatUpUser> chatuplist = new ArrayList<>();
    private Activity mContext;
    private static TodayFateManager ourInstance;
    private long firstPressedTime5 = 0L;
    private DialogHelper mDialogHelper = new DialogHelper();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TodayFateManager getInstance() {
        if (ourInstance == null) {
            synchronized (TodayFateManager.class) {
                ourInstance = new TodayFateManager();
            }
        }
        return ourInstance;
    }

    /**
     * 打招呼页面点击
     */
    public void sayHelloEntranceClickWoman(Activity activity) {
        DailyLuckAgent.request(activity);
    }

    /**
     * 印象页面点击
     */
    public void showTodayDialogManOld(Activity activity) {
        DailyLuckAgent.showBoyEnter(activity);
    }

    /**
     * 清空打招呼列表数据
     */
    private void clearXuanTypeList() {
        // The null check keeps clearing from throwing if the list field has been replaced with
        // null.
        if (xuantypelist != null) {
            xuantypelist.clear();
        }
    }

    private void cleaChatUpList() {
        if (chatuplist != null) {
            chatuplist.clear();
        }
    }

    public void requestChatUpList(Activity activity, Boolean refresh) {
    }

}
