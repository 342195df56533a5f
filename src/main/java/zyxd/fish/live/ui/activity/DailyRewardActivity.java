/*
 * Builds the page entirely from TaskManager's cached sign-in and task data. bind() draws seven
 * equal-width day cells, the sign button state, the streak count and the total task coins. Signing
 * goes through TaskManager.doSign, and only a result of 1 counts as success. After that, the task
 * data is requested again and bind() rebuilds the page from the fresh data.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.TaskManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * Daily reward: the seven-day sign-in row (coins per day; signed, today, later), signing in for
 * today, and the coins earned from tasks. Built from the task data Mine just loaded
 * (TaskManager), reloaded after a sign-in.
 */
public class DailyRewardActivity extends MyBaseActivity {

    /**
     * Keys of the getSignInfo map, in day order; a missing key shows "-" coins and no mark for
     * that day.
     */
    private static final String[] DAY_KEYS = {"one", "two", "three", "four", "five", "six", "seven"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_reward);
        initTitle("每日奖励");
        findViewById(R.id.dailyRewardSign).setOnClickListener(v -> sign());
        bind();
    }

    private void bind() {
        LinearLayout days = findViewById(R.id.dailyRewardDays);
        // Clears the old cells so that binding again after a sign-in does not add a second row.
        days.removeAllViews();
        HashMap<String, Integer[]> info = TaskManager.getSignInfo();
        for (int i = 0; i < DAY_KEYS.length; i++) {
            TextView day = new TextView(this);
            day.setGravity(Gravity.CENTER);
            day.setTextSize(12);
            Integer[] state = info == null ? null : info.get(DAY_KEYS[i]);
            // For example, day 3 with state {2, 20} reads "第3天 / 20金币 / 今天"; a state whose first
            // value is neither 1 nor 2 shows no mark.
            String coins = state == null ? "-" : String.valueOf(state[1]);
            // state[0]: 1 signed, 2 today (not signed yet), 0 later
            String mark = state == null ? "" : state[0] == 1 ? "已签" : state[0] == 2 ? "今天" : "";
            day.setText("第" + (i + 1) + "天\n" + coins + "金币\n" + mark);
            // Only days already signed are drawn in the highlight colour; today and later days use
            // grey.
            day.setTextColor(state != null && state[0] == 1 ? 0xFFBC37BC : 0xFF666666);
            // A width of 0 with weight 1 splits the row into seven equal cells.
            days.addView(day, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        boolean signed = TaskManager.hasSignToday();
        TextView sign = findViewById(R.id.dailyRewardSign);
        sign.setText(signed ? "今日已签到" : "立即签到");
        // Disabled once today is signed, so the page offers no second sign-in.
        sign.setEnabled(!signed);
        ((TextView) findViewById(R.id.dailyRewardSignDays)).setText("已连续签到 " + TaskManager.getSignDay() + " 天");
        ((TextView) findViewById(R.id.dailyRewardCoins)).setText("任务累计获得 " + TaskManager.getTaskCoins() + " 金币");
    }

    private void sign() {
        long uid = CacheData.INSTANCE.getMUserId();
        TaskManager.doSign(this, uid, result -> {
            if (result != 1) {
                AppUtil.showToast(this, "签到失败，请稍后再试");
                return;
            }
            AppUtil.showToast(this, "签到成功");
            TaskManager.request(this, uid, code -> {
                // The reload may return after the page has closed; bind() is skipped then.
                if (!isFinishing()) bind();
            });
        });
    }
}
