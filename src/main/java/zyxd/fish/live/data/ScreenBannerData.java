package zyxd.fish.live.data;

import android.app.Activity;

import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/**
 * The floating-screen (barrage) messages from the backend, scrolled across the home page by
 * ScreenScrollManager. Each item is the backend's entry as it came in.
 */
public class ScreenBannerData {
    private static final List<Object> data = new ArrayList<>();

    /** Fetches the current messages for the logged-in user. */
    public static void request(Activity activity) {
        long userId = CacheData.INSTANCE.getMUserId();
        if (userId == 0) return;
        RequestManager.getScreenInfo(activity, userId, null, new RequestBack() {
            @Override
            public void onSuccess(Object result, String msg, int code, int flag) {
                if (code != 0) {
                    LogUtil.d("飘屏消息获取失败:" + msg);
                    return;
                }
                setData(result);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                LogUtil.d("飘屏消息获取失败:" + msg);
            }
        });
    }

    private static synchronized void setData(Object result) {
        data.clear();
        if (result instanceof List) {
            data.addAll((List<?>) result);
        }
        LogUtil.d("飘屏消息:" + data.size());
    }

    /** The messages, in show order (empty when there are none). */
    public static synchronized List<Object> getData() {
        return new ArrayList<>(data);
    }
}
