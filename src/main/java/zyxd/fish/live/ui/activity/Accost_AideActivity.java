package zyxd.fish.live.ui.activity;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.QuickAccostUserResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.data.CacheData;

/**
 * Online notifications for female users: the users of every accost batch the home page received
 * (CacheData.accost_msg, the answers as JSON joined by ","), newest batch first. Opening it clears the
 * badge count; "聊天" opens the chat with that user.
 */
public class Accost_AideActivity extends SimpleListActivity {

    @Override
    protected String pageTitle() {
        return "上线通知";
    }

    @Override
    protected String emptyText() {
        return "暂时没有上线通知哦~";
    }

    @Override
    protected void onResume() {
        super.onResume();
        CacheData.INSTANCE.setAccost_num(0);
    }

    @Override
    protected void load(int page) {
        initTitleRight("清空", v -> {
            CacheData.INSTANCE.setAccost_msg("");
            CacheData.INSTANCE.setAccost_num(0);
            showPage(1, 1, null);
        });
        showPage(1, 1, parseBatches(CacheData.INSTANCE.getAccost_msg()));
    }

    /** The batches are QuickAccostUserResult answers as HomeActivity stored them with Gson. */
    private List<SimpleRowAdapter.Row> parseBatches(String saved) {
        List<SimpleRowAdapter.Row> result = new ArrayList<>();
        if (TextUtils.isEmpty(saved)) return result;
        String json = saved.trim();
        if (json.endsWith(",")) json = json.substring(0, json.length() - 1);
        try {
            QuickAccostUserResult[] batches = new Gson().fromJson("[" + json + "]", QuickAccostUserResult[].class);
            for (int i = batches.length - 1; i >= 0; i--) {
                if (batches[i] == null || batches[i].getC() == null) continue;
                for (OnlineUserInfo user : batches[i].getC()) {
                    if (user == null) continue;
                    result.add(new SimpleRowAdapter.Row(user.getUserId(), user.getName(), user.getAvatar(),
                            user.getCity(), "聊天"));
                }
            }
        } catch (Exception ignored) {
            // A damaged store shows an empty list.
        }
        return result;
    }

    @Override
    protected void onAction(SimpleRowAdapter.Row row, int position) {
        IMNAgent.startChatActivity(this, String.valueOf(row.userId), row.name, row.avatar);
    }
}
