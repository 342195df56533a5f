/*
 * Backs the media grid of a compose-post screen, where each PublishInfo is the add tile (type 0),
 * a picture (type 1) or a video (type 2). Tapping the add tile runs a permission check and then
 * opens the system picker, with the selection limit chosen so that, counting the tile, the list
 * can be filled to ten entries. Removing a picture edits the shared list, refreshes the grid and
 * posts EventPublishDynamic for other listeners. Picked media return to the activity, not to this
 * adapter.
 */
package zyxd.fish.live.adapter;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.callenia.baselibrary.utils.GlideEngine;
import com.callenia.baselibrary.utils.LogUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.m7.imkfsdk.utils.permission.PermissionXUtil;
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.R;
import zyxd.fish.live.bean.PublishInfo;
import zyxd.fish.live.event.EventPublishDynamic;
import zyxd.fish.live.utils.CircleOrCardImageView;
import zyxd.fish.live.utils.ImageLoader;
import zyxd.fish.live.utils.SettingUtil;
import zyxd.fish.live.utils.ToastUtil;

public class PublishDynamicAdapter extends BaseQuickAdapter<PublishInfo, BaseViewHolder> {

    private FragmentActivity activity;
    /**
     * The same list the caller passed in. The add tile's visibility and the picker limit are
     * computed from its size, with the tile included.
     */
    private List<PublishInfo> dataList;

    public PublishDynamicAdapter(FragmentActivity act, int layoutResId, List<PublishInfo> data) {
        super(layoutResId, data);
        this.dataList = data;
        activity = act;
    }


    // 加载不同的UI（card布局）
    @Override
    protected void convert(BaseViewHolder helper, PublishInfo item) {
        final RelativeLayout reAdd = helper.getView(R.id.send_re_add);
        final RelativeLayout reImg = helper.getView(R.id.send_re_img);
        int position = getItemPosition(item);
        int type = item.getType();
        LogUtil.logLogic("发布动态信息 加载，type:" + type);
        // The add tile returns early, and type 2 items only log. Their other views are left as the
        // layout or a recycled holder set them.
        if (type == 0) {
            LogUtil.logLogic("发布动态信息 添加图标");
            loadAdd(reImg, reAdd);
            return;
        }

        if (type == 1) {
            LogUtil.logLogic("发布动态信息 图片");
            loadPic(reImg, reAdd, item, position);
        }
        if (type == 2) {
            LogUtil.logLogic("发布动态信息 视频");

        }

    }

    // 加载图片
    private void loadPic(final RelativeLayout reImg, RelativeLayout reAdd, final PublishInfo info, final int position) {
        reAdd.setVisibility(View.GONE);
        reImg.setVisibility(View.VISIBLE);

        CircleOrCardImageView iv = reImg.findViewById(R.id.item_sendimg);
        ImageLoader.INSTANCE.load(activity, info.getPath(), iv);
        ImageView remove = reImg.findViewById(R.id.send_imgx);
        // Removes the item by equality, refreshes the whole grid, then notifies other listeners
        // through the event bus.
        remove.setOnClickListener(v -> {
            dataList.remove(info);
            notifyDataSetChanged();
            EventBus.getDefault().post(new EventPublishDynamic());

        });
    }

    // 加载添加
    private void loadAdd(RelativeLayout reImg, RelativeLayout reAdd) {
        reImg.setVisibility(View.GONE);
        // The picker limit is 10 minus the current size. For example, the tile plus three pictures
        // gives a size of 4, so up to six more items can be picked.
        reAdd.setOnClickListener(v -> openSystemAlbum(10 - dataList.size()));
        // The tile alone shows it. The tile plus a video at index 1 hides it, so nothing more can
        // be added alongside that video. More than nine entries, such as the tile plus nine
        // pictures, also hides it. Any other case shows it.
        if (dataList != null && dataList.size() == 1) {
            reAdd.setVisibility(View.VISIBLE);
        } else if (dataList != null && dataList.size() == 2 && dataList.get(1).getType() == 2) {
            reAdd.setVisibility(View.GONE);
        } else if (dataList != null && dataList.size() > 9) {
            reAdd.setVisibility(View.GONE);
        } else if (dataList != null) {
            reAdd.setVisibility(View.VISIBLE);
        }
    }


    //权限检查
    private void openSystemAlbum(final int num) {
        // Without an activity there is nothing to launch the picker from, so a toast is shown
        // instead.
        if (activity == null) {
            ToastUtil.showToast("上传异常，稍后重试！");
            return;
        }
        // The picker opens only from the permission callback, once the storage and camera
        // permissions are granted.
        OnRequestCallback messageCallback = () -> startOpenAlbum(num);
        //打开相册，需要动态申请读写权限
        PermissionXUtil.check(activity, messageCallback, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    //用户选择图片和视频，最多可选num张
    private void startOpenAlbum(final int num) {
        // At most one video of 5 to 15 seconds can be picked. Compression is off when isHuaweiQ is
        // true, and cropping is off, so the aspect ratio is not applied. The result returns to the
        // activity with request code PictureConfig.CHOOSE_REQUEST, which it must handle.
        PictureSelector.create(activity)
                .openGallery(0)
                .selectionMode(2)
                .maxVideoSelectNum(1)
                .maxSelectNum(num)
                .compress(!SettingUtil.INSTANCE.isHuaweiQ())
                .videoMaxSecond(15)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .videoMinSecond(5)
                .enableCrop(false)
                .withAspectRatio(876, 1000)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
