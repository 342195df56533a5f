/*
 * Builds a post from text plus either a grid of up to ten pictures or one video, then uploads it.
 * Picked media arrive as EventPublishDynamic events on the main thread. receiverUploadInfo fills
 * dataList, which backs the grid adapter, and keeps the shared addInfo placeholder as the last
 * tile while pictures are used. The publish button gets a click handler only through
 * updatePublishListener, and its click uploads the video when videoInfo is set, otherwise the
 * picture paths. Cancel or a successful upload resets the draft and calls HomePageTabManager with
 * the unpublish tab index.
 */
package zyxd.fish.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.PublishDynamicAdapter;
import zyxd.fish.live.bean.PublishInfo;
import zyxd.fish.live.callback.CallbackIntString;
import zyxd.fish.live.event.EventPublishDynamic;
import zyxd.fish.live.manager.HomePageTabManager;
import zyxd.fish.live.manager.SendDynamicManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.CircleOrCardImageView;
import zyxd.fish.live.utils.ImageLoader;
import zyxd.fish.live.utils.ToastUtil;

/**
 * @desc :发布动态页面 通过底部导航条切换显示
 */
public class PublishDynamicFra extends Fragment {
    private RecyclerView recyclerView;
    private PublishDynamicAdapter adapter;
    private TextView cancel;
    /**
     * One placeholder instance is reused, so contains and remove on dataList find the same object
     * each time.
     */
    private PublishInfo addInfo = new PublishInfo();
    /**
     * Backing list of the grid adapter; changes show only after notifyDataSetChanged.
     */
    private List<PublishInfo> dataList = new ArrayList<>();
    private RelativeLayout videoContent;
    private EditText publishEditText;
    private FrameLayout uploadView;//上传图片显示框
    /**
     * Set from the event when it carries a video, and it decides between video and picture upload.
     */
    private PublishInfo videoInfo;
    private ImageButton publishButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_dynamic_fra_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册
        LogUtil.logLogic("findFragment onCreate");
        // Registered after the view exists, because receiverUploadInfo touches the grid and the
        // views; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView(view);
    }

    /**
     * 初始化参数
     */
    private void initView(View view) {
        // Each view starts with only the placeholder tile and the publish button disabled.
        dataList.clear();
        dataList.add(addInfo);
        publishButton = (ImageButton) view.findViewById(com.evmerel.bdsxl.R.id.send_btn);
        // publishButton is looked up first because updatePublishListener uses it.
        updatePublishListener(null);
        uploadView = (FrameLayout) view.findViewById(R.id.uploadParentView);
        cancel = (TextView) view.findViewById(com.evmerel.bdsxl.R.id.send_back);
        publishEditText = (EditText) view.findViewById(com.evmerel.bdsxl.R.id.send_edtext);
        videoContent = (RelativeLayout) view.findViewById(com.evmerel.bdsxl.R.id.send_re_video);
        recyclerView = (RecyclerView) view.findViewById(com.evmerel.bdsxl.R.id.send_list);
        adapter = new PublishDynamicAdapter(getActivity(), R.layout.item_sendimg, dataList);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // 取消按钮点击监听
        cancel.setOnClickListener(v -> {
            // 隐藏键盘
            AppUtil.hideSoftInput(getContext(), publishEditText);
            // The draft is reset before leaving the tab, so the next visit starts empty.
            recycleRes();
            HomePageTabManager.updateTabView(getActivity(), Constants.unPublishBottomTabIndex);
        });
    }

    /**
     * 接收用户上传的图片集合
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverUploadInfo(EventPublishDynamic event) {
        LogUtil.logLogic("发布动态信息 接收");
        // Cleared first so that a picture event arriving after a video switches the upload back to
        // pictures.
        videoInfo = null; //每次发布画面上传视频要置为null
        List<PublishInfo> list = event.getInfoList();
        // An empty event puts the placeholder back if the list is empty, and disables publishing
        // when only a single type-0 item remains.
        if (list == null || list.size() == 0) {
            if (dataList.size() == 0) {
                dataList.add(addInfo);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    updatePublishListener(null);
                }
            }
            if (dataList.size() == 1 && dataList.get(0).getType() == 0) {
                updatePublishListener(null);
            }
            return;
        }
        LogUtil.logLogic("发布动态信息 接收3");
        // The placeholder is taken out so new items go before it and it can be added back last.
        if (dataList.size() > 0 && dataList.contains(addInfo)) {
            dataList.remove(addInfo);
        }
        boolean isVideo = false;
        for (PublishInfo info : list) {
            // 类型2为视频
            if (info.getType() == 2) {
                isVideo = true;
            }
            // 上限设置
            if (dataList.size() >= 10) {
                break;
            }
            dataList.add(info);
        }
        // Any item in the list enables the publish button.
        if (dataList.size() > 0) {
            updatePublishListener(publishListener);
        }

        if (!isVideo) {
            dataList.add(addInfo);
            if (videoContent != null) {
                videoContent.setVisibility(View.GONE);
            }
        } else {
            // 清除图片 加载视频
            dataList.clear();
            videoInfo = list.get(0);
            recyclerView.setVisibility(View.GONE);
            loadVideo(videoContent, list.get(0));
        }
        if (adapter != null) {
            LogUtil.logLogic("发布动态信息 接收4");
            LogUtil.logLogic("发布动态信息 更新");
            // The grid is made visible again here; in the video case it has no tiles because
            // dataList is empty.
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 加载主要显示的视频
     */
    private void loadVideo(RelativeLayout vidoRl, PublishInfo info) {
        if (vidoRl == null) {
            return;
        }
        // Errors while loading the preview are printed and skipped, so the delete button below is
        // still bound.
        try {
            vidoRl.setVisibility(View.VISIBLE);
            CircleOrCardImageView imageView = vidoRl.findViewById(com.evmerel.bdsxl.R.id.item_sendvideo);
            ImageLoader.INSTANCE.load(getActivity(), info.getPath(), imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView deleteView = vidoRl.findViewById(com.evmerel.bdsxl.R.id.send_imgx2);
        // Deleting puts the placeholder back, disables publishing and hides the video panel, but
        // only when the adapter exists.
        deleteView.setOnClickListener(v -> {
            dataList.add(addInfo);
            if (adapter != null) {
                updatePublishListener(null);
                vidoRl.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 发布点击事件监听
     */
    private View.OnClickListener publishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.logLogic("点击发布，点击发布");
            // The upload overlay stays visible until doResult hides it.
            uploadView.setVisibility(View.VISIBLE);
            AppUtil.hideSoftInput(getContext(), publishEditText);
            // 有视频则上传视频，否则上传图片
            String content = AppUtil.getEditText(publishEditText);
            if (videoInfo != null) {
                uploadVideo(content);
                return;
            }
            uploadPic(content);
        }
    };

    /**
     * 上传图片
     *
     * @param content
     */
    private void uploadPic(String content) {
        // 图片集合 排除默认的添加项
        LogUtil.logLogic("上传图片的大小：" + dataList.size());
        // The placeholder is removed so only real picture paths are sent, in grid order.
        if (dataList.contains(addInfo)) {
            dataList.remove(addInfo);
        }
        LogUtil.logLogic("上传图片的大小：" + dataList.size());
        List<String> pathList = new ArrayList<String>(dataList.size());
        for (PublishInfo publishInfo : dataList) {
            pathList.add(publishInfo.getPath());
        }
        SendDynamicManager.uploadDynamicImg(pathList, content, new CallbackIntString() {
            @Override
            public void onCallback(int code, String msg) {
                // 显示结果
                doResult(code, msg);
            }
        });
    }

    /**
     * 上传视频
     *
     * @param content
     */
    private void uploadVideo(String content) {
        SendDynamicManager.uploadDynamicVideo(getActivity(), videoInfo.getPath(), content, new CallbackIntString() {
            @Override
            public void onCallback(int code, String msg) {
                // 显示结果
                doResult(code, msg);
            }
        });
    }

    /**
     * 根据结果 做下一步处理
     *
     * @param code
     * @param msg
     */
    private void doResult(int code, String msg) {
        uploadView.setVisibility(View.GONE);
        // Code 1 means success: the draft is reset, the tab is switched and a success toast shows.
        // Any other code shows msg as a toast.
        if (code == 1) {
            // 结果成功
            recycleRes();
            HomePageTabManager.updateTabView(getActivity(), Constants.unPublishBottomTabIndex);
            ToastUtil.showToast("动态发布成功!");
        } else {
            // 显示错误信息
            ToastUtil.showToast(msg);
        }
    }

    /**
     * 清除资源 还原发布动态为初始化
     */
    private void recycleRes() {
        // Returns to the starting state: only the placeholder, no video, empty text and publishing
        // disabled.
        dataList.clear();
        videoInfo = null;
        dataList.add(addInfo);
        if (videoContent != null) {
            videoContent.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (publishEditText != null) {
            publishEditText.setText("");
        }
        updatePublishListener(null);
    }

    private void updatePublishListener(View.OnClickListener publishListener) {
        // A null listener shows the send_btn2 image and clears the click handler. Any other
        // listener shows send_btn and becomes the click handler.
        if (publishListener == null) {
            publishButton.setBackgroundResource(R.mipmap.send_btn2);
        } else {
            publishButton.setBackgroundResource(R.mipmap.send_btn);
        }
        publishButton.setOnClickListener(publishListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

}
