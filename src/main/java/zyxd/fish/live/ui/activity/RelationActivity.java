/*
 * Shows the current user's relation lists on top of SimpleListActivity. The "type" extra picks the
 * title, empty text, action label and the list requested from the server. load converts each
 * answer item into a HoneyBean and builds a row from its id, name, avatar and online flag,
 * skipping items that do not convert. onAction sends the request that fits the list type. After
 * success it either removes the row or clears its action button.
 */
package zyxd.fish.live.ui.activity;

import com.callenia.baselibrary.bean.CancelFollow;
import com.callenia.baselibrary.bean.Follow;
import com.callenia.baselibrary.bean.RelationRequest;
import com.tencent.imsdk.conversation.HoneyBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * Relation lists of the current user (extra "type"): 1 friends, 2 users I follow, 3 users who
 * follow me, 4 my blacklist. Each row has the action that fits the list.
 */
public class RelationActivity extends SimpleListActivity {

    private int type() {
        // A missing extra gives 1, and any unknown value falls to the default branches, so the
        // page behaves as the friends list.
        return getIntent().getIntExtra("type", 1);
    }

    @Override
    protected String pageTitle() {
        switch (type()) {
            case 2:
                return "我关注的";
            case 3:
                return "关注我的";
            case 4:
                return "黑名单";
            default:
                return "好友";
        }
    }

    @Override
    protected String emptyText() {
        // Only the blacklist has its own empty text.
        return type() == 4 ? "黑名单里还没有人" : "暂时还没有人哦~";
    }

    private String actionText() {
        switch (type()) {
            case 2:
                return "取消关注";
            case 3:
                return "回关";
            case 4:
                return "移出";
            default:
                return "聊天";
        }
    }

    @Override
    protected void load(int page) {
        long me = CacheData.INSTANCE.getMUserId();
        // The list type and the page number both go to the server, so each list type pages on its
        // own.
        RequestManager.getCloseList(this, new RelationRequest(me, type(), page), new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                // Example: page 2 returns 20 rows, so the total becomes 3 and load-more may ask
                // for page 3. An empty page 3 sets the total to 3, equal to the current page, so
                // loading stops.
                List<SimpleRowAdapter.Row> list = new ArrayList<>();
                // An answer that is not a list is treated as an empty page.
                if (data instanceof List) {
                    for (Object item : (List<?>) data) {
                        HoneyBean bean = convert(item, HoneyBean.class);
                        // Items that convert cannot map to HoneyBean are dropped and do not stop
                        // the loop.
                        if (bean == null) continue;
                        // The second line reads "在线" only when e is true; otherwise it is empty
                        // and the adapter hides it.
                        list.add(new SimpleRowAdapter.Row(bean.getA(), bean.getB(), bean.getC(),
                                bean.getE() ? "在线" : "", actionText()));
                    }
                }
                // The list answer carries no page count: another page is asked for while pages come back full.
                showPage(page, list.isEmpty() ? page : page + 1, list);
            }
        });
    }

    @Override
    protected void onAction(SimpleRowAdapter.Row row, int position) {
        long me = CacheData.INSTANCE.getMUserId();
        // The list type is read again from the intent at tap time, so each row's action follows
        // the page's type.
        switch (type()) {
            case 2:
                // The row is removed only after the server confirms the unfollow.
                RequestManager.cancelFollow(this, new CancelFollow(me, row.userId), null, removeOnSuccess(row, "已取消关注"));
                break;
            case 3:
                // Follow takes a list of ids, so the single user is wrapped in a one-element list.
                RequestManager.follow(this, new Follow(me, Collections.singletonList(row.userId)), null, new RequestBack() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int flag) {
                        super.onSuccess(data, msg, code, flag);
                        AppUtil.showToast(RelationActivity.this, "已关注");
                        // Clearing the label hides the button in the adapter; the row stays,
                        // because the user still follows me.
                        row.action = "";
                        adapter.notifyItemChanged(position);
                    }
                });
                break;
            case 4:
                // addBlackList toggles: for a blacklisted user it takes them off the list.
                RequestManager.addBlackList(this, me, row.userId, null, removeOnSuccess(row, "已移出黑名单"));
                break;
            default:
                // Friends, and any type not listed above, open a chat with the user id passed as a
                // string.
                IMNAgent.startChatActivity(this, String.valueOf(row.userId), row.name, row.avatar);
                break;
        }
    }

    /**
     * Shared by unfollow and blacklist removal: on success it shows the toast and removes the row.
     */
    private RequestBack removeOnSuccess(SimpleRowAdapter.Row row, String toast) {
        return new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                super.onSuccess(data, msg, code, flag);
                AppUtil.showToast(RelationActivity.this, toast);
                // Row does not override equals, so remove matches this exact row object.
                // rowsChanged then redraws the list and shows the empty text if this was the last
                // row.
                rows.remove(row);
                rowsChanged();
            }
        };
    }
}
