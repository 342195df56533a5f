/*
 * Shows the user's text greetings, which are rebuilt from the server on every load(). Adding or
 * deleting sends one request and, on success, calls load() again, so the screen always mirrors the
 * server list instead of being edited locally. The voice-greeting count and the empty view come
 * from the same response as the text list. Rows show each item's b value; a delete sends its a
 * value in the same request type that adding uses.
 */
package zyxd.fish.live.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.HelloContentListV2;
import com.callenia.baselibrary.bean.UserHelloContentVo;
import com.callenia.baselibrary.bean.delHelloContentRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.base.BasePresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * Custom greetings (female users): the text greetings the daily-luck dialog offers, with adding
 * and deleting; the number of voice greetings is shown below.
 */
public class CustomHelloActivity extends MyBaseActivity {

    /** Content type sent with add/delete: 1 text. */
    private static final int TYPE_TEXT = 1;
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it and then
     * calling notifyDataSetChanged updates the rows.
     */
    private final List<UserHelloContentVo> texts = new ArrayList<>();
    private TextAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_hello);
        initTitle("定制招呼");
        RecyclerView rv = findViewById(R.id.customHelloList);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new TextAdapter(texts);
        adapter.addChildClickViewIds(R.id.customHelloItemDelete);
        // Only the delete button of a row reaches this listener, because it is the only id
        // registered above.
        adapter.setOnItemChildClickListener((a, v, position) -> {
            // Skips positions outside the list, such as one left over from before a reload changed
            // its size.
            if (position >= 0 && position < texts.size()) delete(texts.get(position));
        });
        rv.setAdapter(adapter);
        findViewById(R.id.customHelloAdd).setOnClickListener(v -> add());
        load();
    }

    private void load() {
        RequestManager.requestHelloInfo(null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                // Drops a response that comes back after the page is closing, or one of another
                // type; the list shown stays as it was.
                if (isFinishing() || !(data instanceof HelloContentListV2)) return;
                HelloContentListV2 list = (HelloContentListV2) data;
                texts.clear();
                // A null text list leaves the page empty, so the empty view below becomes visible.
                if (list.getA() != null) texts.addAll(list.getA());
                adapter.notifyDataSetChanged();
                // A null voice list counts as zero, showing "语音招呼：0 条".
                int voices = list.getB() == null ? 0 : list.getB().size();
                ((TextView) findViewById(R.id.customHelloVoiceInfo)).setText("语音招呼：" + voices + " 条");
                findViewById(R.id.customHelloEmpty).setVisibility(texts.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        });
    }

    private void add() {
        EditText input = findViewById(R.id.customHelloInput);
        // Trimmed, so input made only of spaces counts as empty and is rejected with a toast.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            AppUtil.showToast(this, "请输入招呼内容");
            return;
        }
        long uid = CacheData.INSTANCE.getMUserId();
        BasePresenter.send(this, RetrofitHelper.INSTANCE.service().addHelloContent(new delHelloContentRequest(uid, text, TYPE_TEXT)),
                "添加招呼", new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        // The input is cleared only on success, so a failed add keeps the text for
                        // another try.
                        input.setText("");
                        AppUtil.showToast(CustomHelloActivity.this, "已添加");
                        load();
                    }

                    @Override
                    public void onFail(String msg, int code, int flag) {
                        super.onFail(msg, code, flag);
                        AppUtil.showToast(CustomHelloActivity.this, msg);
                    }
                });
    }

    /**
     * Sends the item's a value together with TYPE_TEXT. There is no failure branch, so a failed
     * delete leaves the list unchanged without a toast.
     */
    private void delete(UserHelloContentVo item) {
        long uid = CacheData.INSTANCE.getMUserId();
        BasePresenter.send(this, RetrofitHelper.INSTANCE.service().delHelloContent(new delHelloContentRequest(uid, item.getA(), TYPE_TEXT)),
                "删除招呼", new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        load();
                    }
                });
    }

    /**
     * Binds each row's text from the item's b value; the delete button's click is registered on
     * the adapter in onCreate.
     */
    private static class TextAdapter extends BaseQuickAdapter<UserHelloContentVo, BaseViewHolder> {
        TextAdapter(List<UserHelloContentVo> data) {
            super(R.layout.item_custom_hello, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserHelloContentVo item) {
            holder.setText(R.id.customHelloItemText, item.getB());
        }
    }
}
