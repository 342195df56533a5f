package zyxd.fish.live.data;

import android.app.Activity;

import com.callenia.baselibrary.bean.TvResInfoItem;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * The TV wall items (gift shout-outs) from the backend, played one after another by
 * TvBannerManager. Once the whole list has played (clear()), it is marked as ended: the items stay
 * and the first one is shown without a countdown until the next request brings a new list.
 */
public class TvBannerData {
    private static final List<TvResInfoItem> data = new ArrayList<>();
    private static boolean isPlayEnd;

    /** Fetches the current items for the logged-in user. */
    public static void request(Activity activity) {
        long userId = CacheData.INSTANCE.getMUserId();
        if (userId == 0) return;
        RequestManager.getTvInfo(activity, userId, null, new RequestBack() {
            @Override
            public void onSuccess(Object result, String msg, int code, int flag) {
                if (code != 0) {
                    LogUtil.d("电视墙消息获取失败:" + msg);
                    return;
                }
                setData(result);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                LogUtil.d("电视墙消息获取失败:" + msg);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static synchronized void setData(Object result) {
        data.clear();
        if (result instanceof List) {
            for (Object o : (List<Object>) result) {
                if (o instanceof TvResInfoItem) data.add((TvResInfoItem) o);
            }
        }
        isPlayEnd = false;
        LogUtil.d("电视墙消息:" + data.size());
    }

    /** The items, in play order (empty when there are none). */
    public static synchronized List<TvResInfoItem> getData() {
        return new ArrayList<>(data);
    }

    /** True once the list has been played through. */
    public static synchronized boolean isIsPlayEnd() {
        return isPlayEnd;
    }

    /** Marks the list as played through. */
    public static synchronized void clear() {
        isPlayEnd = true;
    }
}
