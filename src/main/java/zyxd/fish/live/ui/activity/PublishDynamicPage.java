/*
 * Screen for writing a post with either up to ten images or a single video. dataList backs a
 * three-column grid and, when images are shown, ends with the addInfo placeholder. Picked media
 * arrive in receiverUploadInfo, an EventBus subscriber on the main thread. updatePublishListener
 * enables the publish button by attaching publishListener, or greys it out by attaching null.
 * Publishing passes the paths and text to SendDynamicManager, and doResult either reports the
 * error or resets the page and returns to the home tab.
 */
package zyxd.fish.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.luck.picture.lib.config.PictureConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.PublishDynamicAdapter;
import zyxd.fish.live.bean.PublishInfo;
import zyxd.fish.live.callback.CallbackIntString;
import zyxd.fish.live.event.EventPublishDynamic;
import zyxd.fish.live.manager.HomePageTabManager;
import zyxd.fish.live.manager.SendDynamicManager;
import zyxd.fish.live.manager.UploadDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.CircleOrCardImageView;
import zyxd.fish.live.utils.ImageLoader;
import zyxd.fish.live.utils.ToastUtil;

/**
 * 发布动态页面
 */
public class PublishDynamicPage extends BasePage {
    private RecyclerView recyclerView;
    private PublishDynamicAdapter adapter;
    private FrameLayout uploadView;
    private RelativeLayout videoContent;
    private TextView cancel;
    private ImageButton publishButton;
    private EditText publishEditText;
    // 默认需要展示的图标信息
    private PublishInfo addInfo = new PublishInfo();
    // 已选择的资源列表
    private List<PublishInfo> dataList = new ArrayList<>();
    // 视频
    private PublishInfo videoInfo;

    /**
     * A non-null videoInfo decides between the video and image uploads; the text is read only
     * after the soft keyboard is hidden.
     */
    private View.OnClickListener publishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.logLogic("点击发布，点击发布");
            // 开始上传的时候，先显示上传提示
            UploadDialog.upload(PublishDynamicPage.this);
            // 并在上传前隐藏输入法
            AppUtil.hideSoftInput(PublishDynamicPage.this, publishEditText);
            // 获取编辑的动态内容
            String content = AppUtil.getEditText(publishEditText);
            if (videoInfo != null) {
                // 当前是上传视频资源
                uploadVideo(content);
            } else {
                // 当前是上传的是图片
                uploadPic(content);
            }
        }
    };

    // 上传图片
    private void uploadPic(String content) {
        LogUtil.logLogic("上传图片的大小：" + dataList.size());
        // The placeholder is removed only while the paths are copied, then put back at the same
        // index. For example, [a, b, add] gives addIndex 2 and paths [a, b], and then becomes [a,
        // b, add] again.
        int addIndex = dataList.indexOf(addInfo);
        if (addIndex >= 0) {
            dataList.remove(addIndex);
        }
        LogUtil.logLogic("上传图片的大小：" + dataList.size());
        List<String> list = new ArrayList<>(dataList.size());
        for (PublishInfo info : dataList) {
            list.add(info.getPath());
        }
        if (addIndex >= 0) {
            dataList.add(addIndex, addInfo);
        }
        SendDynamicManager.uploadDynamicImg(list, content, new CallbackIntString() {
            @Override
            public void onCallback(int code, String message) {
                doResult(code, message);
            }
        });
    }

    // 上传视频
    private void uploadVideo(String content) {
        SendDynamicManager.uploadDynamicVideo(this, videoInfo.getPath(), content, new CallbackIntString() {
            @Override
            public void onCallback(int code, String message) {
                doResult(code, message);
            }
        });
    }

    // 结果回调
    private void doResult(int code, String message) {
        // 关闭提示
        UploadDialog.stop(PublishDynamicPage.this);
        // Code 1 counts as success; any other code keeps the page open and shows the returned
        // message.
        if (code == 1) {
            ToastUtil.showToast("动态发布成功!");
            // 回到主页
            outPage();
            // 界面销毁
            finish();
        } else {
            ToastUtil.showToast(message);
        }
    }

    // 重置动态内容展示列表内容
    private void recycleRes() {
        // Resets the page to the single placeholder with no video, an empty text box and a
        // greyed-out publish button.
        dataList.clear();
        videoInfo = null;
        dataList.add(addInfo);
        // 重置视频资源
        if (videoContent != null) {
            videoContent.setVisibility(View.GONE);
        }
        // 刷新列表
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // 清空输入框
        if (publishEditText != null) {
            publishEditText.setText("");
        }
        // 重置发布按钮
        updatePublishListener(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_dynamic_fra_layout);
        initView();
    }

    private void initView() {
        // The list starts with only the placeholder, so the grid shows the add tile from the
        // start.
        dataList.clear();
        dataList.add(addInfo);
        // 获取 发送按钮
        publishButton = findViewById(com.evmerel.bdsxl.R.id.send_btn);
        // 重置发布按钮
        updatePublishListener(null);
        uploadView = findViewById(R.id.uploadParentView);
        cancel = findViewById(com.evmerel.bdsxl.R.id.send_back);
        publishEditText = findViewById(com.evmerel.bdsxl.R.id.send_edtext);
        videoContent = findViewById(com.evmerel.bdsxl.R.id.send_re_video);
        recyclerView = findViewById(com.evmerel.bdsxl.R.id.send_list);
        adapter = new PublishDynamicAdapter(this, R.layout.item_sendimg, dataList);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏软键盘
                AppUtil.hideSoftInput(PublishDynamicPage.this, publishEditText);
                // 退出页面
                outPage();
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverUploadInfo(EventPublishDynamic event) {
        LogUtil.logLogic("发布动态信息 接收");
        videoInfo = null;
        List<PublishInfo> infoList = event.getInfoList();
        // With an empty event, the page restores the placeholder if the list is empty. It also
        // disables publishing when the only entry has type 0.
        if (infoList == null || infoList.size() == 0) {
            // 传过来的内容为空，信息为空的时候，刷新界面
            if (dataList.size() == 0) {
                dataList.add(addInfo);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    updatePublishListener(null);
                }
            }
            if (dataList.size() == 1) {
                if (dataList.get(0).getType() == 0) {
                    updatePublishListener(null);
                }
            }
            return;
        }
        LogUtil.logLogic("发布动态信息 接收3");
        // 有资源跳转过来
        if (dataList.size() > 0 && dataList.contains(addInfo)) {
            dataList.remove(addInfo);
        }
        boolean haveVideoInfo = false;
        for (PublishInfo info : infoList) {
            if (info.getType() == 2) {
                haveVideoInfo = true;
            }
            // The size is checked before each add, so the list never grows past 10 entries.
            if (dataList.size() >= 10) {
                break;
            }
            dataList.add(info);
        }
        // 有资源时启用发布按钮
        if (dataList.size() > 0) {
            updatePublishListener(publishListener);
        }
        // The placeholder is appended again only for image lists. A video clears the grid, and the
        // first entry of infoList becomes the video.
        if (!haveVideoInfo) {
            // 如果不是有视频资源，那么添加上addInfo
            dataList.add(addInfo);
            // 重置视频资源
            if (videoContent != null) {
                videoContent.setVisibility(View.GONE);
            }
        } else {
            // 如果是有视频资源，那么清空图片列表
            dataList.clear();
            videoInfo = infoList.get(0);
            recyclerView.setVisibility(View.GONE);
            loadVideo(videoContent, infoList.get(0));
        }
        if (adapter != null) {
            LogUtil.logLogic("发布动态信息 接收4");
            LogUtil.logLogic("发布动态信息 更新");
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the visibility change and cover loading sit inside the try, so the delete button is
     * still wired if the cover fails to load.
     */
    private void loadVideo(RelativeLayout parent, PublishInfo info) {
        if (parent == null) {
            return;
        }
        try {
            parent.setVisibility(View.VISIBLE);
            CircleOrCardImageView coverIv = parent.findViewById(com.evmerel.bdsxl.R.id.item_sendvideo);
            ImageLoader.INSTANCE.load(this, info.getPath(), coverIv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView deleteIv = parent.findViewById(com.evmerel.bdsxl.R.id.send_imgx2);
        // Deleting the video puts the add tile back and greys the publish button; the UI is only
        // updated when the adapter exists.
        deleteIv.setOnClickListener(view -> {
            // 添加上原有的添加按钮
            dataList.add(addInfo);
            if (adapter != null) {
                // 更新交互
                updatePublishListener(null);
                parent.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Passing null leaves the button with no click action, which is how publishing is disabled.
     */
    private void updatePublishListener(View.OnClickListener listener) {
        if (listener == null) {
            // 图片未选择，不可点击
            publishButton.setBackgroundResource(R.mipmap.send_btn2);
        } else {
            // 图片已选择,可点击
            publishButton.setBackgroundResource(R.mipmap.send_btn);
        }
        publishButton.setOnClickListener(listener);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        outPage();
    }

    // 正常退出
    private void outPage() {
        // Clears the page state before switching the home tab so a later visit starts empty.
        recycleRes();
        HomePageTabManager.updateTabView(this, Constants.unPublishBottomTabIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logLogic("发布动态信息 回调");
        // Only RESULT_OK with request PictureConfig.CHOOSE_REQUEST is handled. The returned data goes to
        // HomePageTabManager, and all other results are ignored.
        switch (resultCode) {
            case RESULT_OK:
                LogUtil.logLogic("发布动态信息 成功");
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // The picker data is handed to HomePageTabManager, which parses it.
                        HomePageTabManager.parserPublishDynamic(data);
                        break;
                }
                break;
        }
    }
}
