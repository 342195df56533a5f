package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import com.callenia.baselibrary.utils.AppUtils;

import zyxd.fish.imnewlib.chatpage.send.IMNChatTask;
import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;

/**
 * Remark name of a chat partner (extras "userId", "name" nickname, "remark" current remark). An
 * empty remark goes back to the nickname; the open chat page refreshes its header after saving.
 */
public class RemarkActivity extends MyBaseActivity {

    private static final int MAX_LENGTH = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        initTitle("设置备注名");
        String name = getIntent().getStringExtra("name");
        String remark = getIntent().getStringExtra("remark");
        ((TextView) findViewById(R.id.remarkNickname)).setText("昵称：" + (name == null ? "" : name));
        EditText input = findViewById(R.id.remarkInput);
        // The remark handed in is the nickname itself when none was set.
        if (!TextUtils.isEmpty(remark) && !remark.equals(name)) {
            input.setText(remark);
            input.setSelection(input.getText().length());
        }
        initTitleRight("保存", v -> save(input));
    }

    private void save(EditText input) {
        long userId = AppUtils.toLong(getIntent().getStringExtra("userId"));
        if (userId <= 0) {
            AppUtil.showToast(this, "用户信息异常");
            return;
        }
        String remark = input.getText().toString().trim();
        if (remark.length() > MAX_LENGTH) {
            AppUtil.showToast(this, "备注名最多" + MAX_LENGTH + "个字");
            return;
        }
        IMNAppUtil.saveRemarkName(userId, remark);
        IMNAgent.updateChatPageBaseInfo();
        // the open chat's rows (its profile card shows the remark) are drawn again
        IMNChatTask.getInstance().addTask(new ArrayList<>(), 0, -1, 2, false);
        AppUtil.showToast(this, "备注已保存");
        finish();
    }
}
