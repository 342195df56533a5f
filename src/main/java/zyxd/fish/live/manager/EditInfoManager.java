package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.bean.ModifyUserInfo;
import com.callenia.baselibrary.bean.PicOrVideoList;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.ToastUtil;

/**
 * The current user's own profile data: the album (file names as the server keeps them) and
 * single-field updates.
 */
public class EditInfoManager {
    private static EditInfoManager ourInstance;
    private final List<String> albumList = new ArrayList<>();

    private EditInfoManager() {
    }

    public static synchronized EditInfoManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new EditInfoManager();
        }
        return ourInstance;
    }

    /**
     * Fetches the album; the callback gets 1 when the list was refreshed, 0 otherwise.
     */
    public void requestAlbumDate(Activity activity, MsgCallback callback) {
        long uid = CacheData.INSTANCE.getMUserId();
        RequestManager.getImageList(activity, uid, uid, "EditInfoManager", new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                albumList.clear();
                if (data instanceof PicOrVideoList && ((PicOrVideoList) data).getB() != null) {
                    albumList.addAll(((PicOrVideoList) data).getB());
                }
                if (callback != null) callback.onUpdate(1);
            }

            @Override
            public void onFail(String msg, int code, int flag) {
                if (callback != null) callback.onUpdate(0);
            }
        });
    }

    /**
     * A copy of the last fetched album, so a caller may change its list freely.
     */
    public List<String> getAlbumList() {
        return new ArrayList<>(albumList);
    }

    /**
     * Saves one profile field.
     *
     * @param key  the field's letter in the profile (e.g. "n" the region)
     * @param flag the caller's request code, handed on to the log
     */
    public void updateInfo(Activity activity, String key, String value, int flag) {
        ModifyUserInfo request = new ModifyUserInfo(CacheData.INSTANCE.getMUserId(), key, value);
        RequestManager.modifyUserInfo(activity, request, "EditInfoManager", new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int f) {
                LogUtil.logLogic("资料已保存：" + key + " flag:" + flag);
            }

            @Override
            public void onFail(String msg, int code, int f) {
                ToastUtil.showToast(msg);
            }
        });
    }
}
