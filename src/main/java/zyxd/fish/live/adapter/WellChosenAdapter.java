/*
 * Binds each OnlineUserInfo to a featured card with a styled nickname, online badge, intro, round
 * avatar, a video started through WellChosenAdapterManager, and five action buttons. Each kind of
 * button gets one click listener, built lazily and shared by every row. The listener reads its
 * user from the tag that convert sets on the view, so convert must re-tag the view on every bind.
 * Tapping a card records the user in clickInfo and weakly holds that card's hello and like
 * buttons, then opens the profile. On return, the host calls updateLike and updateHello, which
 * apply Constants.likeState and Constants.helloState and reset them to -1.
 */
package zyxd.fish.live.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.callenia.baselibrary.bean.CancelFollow;
import com.callenia.baselibrary.bean.Follow;
import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.CallManager;
import zyxd.fish.live.manager.TvBannerManager;
import zyxd.fish.live.manager.WellChosenAdapterManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

/**
 * 首页 - 精选适配
 */

public class WellChosenAdapter extends BaseQuickAdapter<OnlineUserInfo, BaseViewHolder> {

    /**
     * Used for image loading, requests, toasts and starting screens; the video-call button acts
     * only when this is an AppCompatActivity.
     */
    private Activity mContext;

    // 停止精选视频
    public void pauseVideo() {
        // Static delegation: no row or view is passed, so the manager's own state decides which
        // video stops.
        WellChosenAdapterManager.stopVideo();
    }

    // 启动精选视频
    public void onResumeVideo() {
        WellChosenAdapterManager.onResumeVideo();
    }

    public WellChosenAdapter(Activity context, List<OnlineUserInfo> datas) {
        // Every row inflates well_chosen_item_view, and the given list becomes the adapter's data.
        super(R.layout.well_chosen_item_view, datas);
        mContext = context;
    }

    /**
     * Runs on every bind, including when a recycled row is reused for another user. Each
     * visibility, text and tag is therefore set in both branches, so nothing is left over from the
     * earlier user.
     */
    @Override
    protected void convert(BaseViewHolder helper, OnlineUserInfo data) {
        TextView wellChosenName = helper.getView(R.id.wellChosenName);
        loadName(wellChosenName, data);
        if (data.getOnline()) { // 显示推荐标识
            helper.getView(R.id.wellChosenBetter).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.wellChosenBetter).setVisibility(View.GONE);
        }
        TextView wellChosenSign = helper.getView(R.id.wellChosenSign);
        if (!TextUtils.isEmpty(data.getIntro())) {
            wellChosenSign.setText(data.getIntro());
        } else {
            wellChosenSign.setText("");
        }

        String headUrl = AppUtils.getCompletePath(data.getAvatar());
        ImageView wellChosenIcon = helper.getView(R.id.wellChosenIcon);
        GlideUtil.loadRound(mContext, wellChosenIcon, headUrl);


        // The cover path is what gets handed to playVideo, together with this row's video view and
        // loading animation.
        String thumbPath = AppUtils.getCompletePath(data.getVideoCoverPath());
        LogUtil.logLogic("播放精选视频的地址：" + thumbPath);


        SVGAImageView loadProgress = helper.getView(R.id.wellChosenLoading);
        FixedTextureVideoView videoView = helper.getView(R.id.wellChosenVideoView);

        WellChosenAdapterManager.playVideo(mContext, videoView, thumbPath, loadProgress);


        // 私聊
        addPrivateChatClickListener(helper.getView(R.id.wellChosenChat), data);
        // 进入主页
        addParentClickListener(helper.getView(R.id.wellChosenParent), data);
        // 打招呼
        addHelloClickListener(helper.getView(R.id.wellChosenHello), data);
        // 关注
        addLikeClickListener(helper.getView(R.id.wellChosenLike), data);
        // 直接视频通话
        addConnectByVideoClickListener(helper.getView(R.id.wellChosenChatByVideo), data);

        // 标记当前在精选页面
        Constants.isWellChosenPage = true;

        // 更新电视横幅状态
        TvBannerManager.getInstance().updateUiState(0);
    }


    /**
     * 设置昵称，并按会员类型设置昵称样式
     */
    private void loadName(TextView nameTv, OnlineUserInfo bean) {
        // Adds '@' unless the name already contains one anywhere. For online users, names longer
        // than 8 characters are cut to 7 plus '...'. For example, 'Abcdefghij' becomes
        // '@Abcdefghij' (11 characters) and then '@Abcdef...'.
        String name = bean.getName();
        if (!name.contains("@")) {
            name = "@" + name;
        }
        if (bean.getOnline()) {
            if (name.length() > 8) {
                name = name.substring(0, 7) + "...";
            }
        }
        nameTv.setText(name);
        // Verified takes precedence over VIP, so a user who is both gets style 2. Other users get
        // style 0 with white text.
        if (bean.getVerified()) {
            zyxd.fish.live.utils.AppUtil.setVipNickName(nameTv, 2, 5);
        } else if (bean.getVip()) {
            zyxd.fish.live.utils.AppUtil.setVipNickName(nameTv, 1, 5);
        } else {
            zyxd.fish.live.utils.AppUtil.setVipNickName(nameTv, 0, 5, "#ffffffff");
        }
    }

    private void updateHello(View view, OnlineUserInfo info) {
        // Sends the accost request from the cached current user id to this row's user, using a
        // CancelFollow bean as the two-id payload.
        long uid = CacheData.INSTANCE.getMUserId();
        long useId = info.getUserId();
        CancelFollow cancelFollow = new CancelFollow(uid, useId);
        RequestManager.sendMsgDaSan(
                mContext,
                cancelFollow,
                new RequestBack() {
                    @Override
                    public void onFail(String msg, int code, int tag) {
                        super.onFail(msg, code, tag);
                        AppUtil.showToast(mContext,msg);
                    }

                    @Override
                    public void onSuccess(Object data, String msg, int code, int tag) {
                        super.onSuccess(data, msg, code, tag);
                        info.setAccost(false);
                        // The reply may arrive after the view was rebound to another user. The
                        // identity check on the tag keeps the checked icon off that other row,
                        // while info's flag is updated either way.
                        if (view.getTag() == info) {
                            view.setOnClickListener(null);
                            // 显示已打招呼标记
                            view.setVisibility(View.VISIBLE);
                            view.setBackgroundResource(R.mipmap.ui_four_home_featured_icon_hi_check);
                        }
                        AppUtil.showToast(mContext,msg);
                    }
                }
        );
    }

    /**
     * Set only by a card tap; updateLike and updateHello write returned profile results into it.
     * While it is still null, both return early.
     */
    private OnlineUserInfo clickInfo;
    //*************************************************   |   按钮点击监听（打招呼、关注、点击进主页、私聊、视频通话）
    private View.OnClickListener clickHelloListener;

    // 打招呼
    private void addHelloClickListener(View v, OnlineUserInfo data) {
        // Built once and shared by all rows. The user comes from the clicked view's tag, never
        // from the data captured at creation.
        if (clickHelloListener == null) {
            clickHelloListener = view -> {
                final OnlineUserInfo tag = (OnlineUserInfo) view.getTag();
                updateHello(view, tag);
            };
        }

        // A true accost flag means a greeting can still be sent. False shows the checked icon and
        // removes the click handler.
        if (data.getAccost()) { // 未打招呼，可以点击打招呼
            v.setTag(data);
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(clickHelloListener);
            v.setBackgroundResource(R.mipmap.ui_four_home_featured_icon_hi);
        } else { // 已打招呼，不可以点击打招呼
            v.setOnClickListener(null);
            // 显示已打招呼标记
            v.setVisibility(View.VISIBLE);
            v.setBackgroundResource(R.mipmap.ui_four_home_featured_icon_hi_check);
        }
    }

    private void updateLike(View view, OnlineUserInfo data) {
        // Follow takes the current user id plus a list of target ids; here the list holds just one
        // id.
        List<Long> likeIds = new ArrayList<>();
        likeIds.add(data.getUserId());

        Follow followBean = new Follow(zyxd.fish.live.data.CacheData.INSTANCE.getMUserId(), likeIds);
        RequestManager.follow(
                mContext,
                followBean, null,
                new RequestBack() {
                    @Override
                    public void onFail(String msg, int code, int tag) {
                        super.onFail(msg, code, tag);
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object object, String msg, int code, int tag) {
                        super.onSuccess(object, msg, code, tag);
                        ToastUtil.showToast("关注成功");
                        // Status 1 marks the user as followed in the data object, so a later
                        // rebind keeps the button hidden.
                        data.setStatus(1);
                        view.setVisibility(View.GONE);
                    }
                });
    }

    private View.OnClickListener clickLikeListener;

    // 关注
    private void addLikeClickListener(View v, OnlineUserInfo data) {
        if (clickLikeListener == null) {
            clickLikeListener = view -> {
                final OnlineUserInfo tag = (OnlineUserInfo) view.getTag();

                updateLike(view, tag);
            };
        }

        // getJ of 1 means already followed. The button then stays hidden.
        if (data.getStatus() == 1) { // 已关注，按钮不显示
            // Even when hidden, the view is tagged and keeps its listener, so it works again if
            // updateLike later makes it visible.
            v.setTag(data);
            v.setOnClickListener(clickLikeListener);
            v.setVisibility(View.GONE);
        } else {
            v.setTag(data);
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(clickLikeListener);
        }
    }

    private View.OnClickListener clickParentListener; // 进入主页

    // 进入主页
    private void addParentClickListener(View v, OnlineUserInfo data) {
        if (clickParentListener == null) {
            // The listener is attached to the card's root view, so findViewById finds the hello
            // and like buttons inside the tapped card.
            clickParentListener = view -> {
                final OnlineUserInfo data1 = (OnlineUserInfo) view.getTag();
                // 记录当前点击的信息，以便更新关注、打招呼
                clickInfo = data1;
                // 记录点击的子视图，便于点击关注、打招呼，更新按钮
                if (helloRef != null) {
                    // Earlier references are dropped before being replaced, so only the most
                    // recently tapped card is updated on return.
                    helloRef.clear();
                    helloRef = null;
                }
                helloRef = new WeakReference<>(view.findViewById(R.id.wellChosenHello));
                if (likeRef != null) {
                    likeRef.clear();
                    likeRef = null;
                }
                likeRef = new WeakReference<>(view.findViewById(R.id.wellChosenLike));

                MFGT.INSTANCE.gotoUserInfoActivity(mContext, data1.getUserId());
            };
        }
        v.setTag(data);
        v.setOnClickListener(clickParentListener);
    }

    private View.OnClickListener clickChatListener; // 私聊

    // 账号私聊
    private void addPrivateChatClickListener(View v, OnlineUserInfo data) {
        if (clickChatListener == null) {
            clickChatListener = view -> {
                final OnlineUserInfo data1 = (OnlineUserInfo) view.getTag();
                // A view that was never bound has no tag; such a click is ignored.
                if (data1 == null) {
                    return;
                }

                // 账号/姓名/头像
                String mUserId = String.valueOf(data1.getUserId());
                String mUserName = data1.getName();
                String mUserIcon = data1.getAvatar();
                // Passes the raw avatar path, whereas convert expands it with getCompletePath for
                // display.
                IMNAgent.startChatActivity(mContext, mUserId, mUserName, mUserIcon);

            };
        }

        v.setTag(data);
        v.setOnClickListener(clickChatListener);
    }

    private View.OnClickListener clickVideoListener; // 视频通话

    private void addConnectByVideoClickListener(View v, OnlineUserInfo data) {
        if (clickVideoListener == null) {
            clickVideoListener = view -> {
                final OnlineUserInfo data1 = (OnlineUserInfo) view.getTag();
                // Outside an AppCompatActivity the click does nothing.
                if (mContext instanceof AppCompatActivity) {
                    CallManager.callVideo((AppCompatActivity) mContext, data1.getUserId());
                }
            };
        }

        v.setTag(data);
        v.setOnClickListener(clickVideoListener);
    }

    // 更新关注状态
    public void updateLike() {
        // 0未关注过，1已关注，
        LogUtil.logLogic("更新关注，关注状态：" + Constants.likeState);
        // -1 is the reset value and means no result is waiting. Any other value, such as 0, is
        // stored as the status. Only 1 hides the button; anything else shows it.
        if (Constants.likeState == -1) {
            return;
        }
        if (clickInfo == null) {
            LogUtil.logLogic("更新关注 null");
            return;
        }
        // 更新关注到数据对象
        clickInfo.setStatus(Constants.likeState);
        if (likeRef != null) {
            View likeView = likeRef.get();
            if (likeView != null) {
                // 更新关注状态
                Object obj = likeView.getTag();
                if (obj != null) {
                    if (obj instanceof OnlineUserInfo) {
                        OnlineUserInfo in = (OnlineUserInfo) obj;
                        LogUtil.logLogic("更新关注 更新:" + in.getName());
                    }
                }
                LogUtil.logLogic("更新关注 更新");

                // 已关注，隐藏关注按钮
                if (Constants.likeState == 1) {
                    LogUtil.logLogic("更新关注 更新1");
                    likeView.setVisibility(View.GONE);
                } else {
                    LogUtil.logLogic("更新关注 更新2");
                    likeView.setVisibility(View.VISIBLE);
                }
            }
            // Cleared after one use, so a later result without a new card tap updates only
            // clickInfo and no view.
            likeRef.clear();
        } else {
            LogUtil.logLogic("更新关注 view null");
        }
        // 恢复关注状态至默认值
        Constants.likeState = -1;
    }

    /**
     * Weak references, so holding the tapped card's buttons while the profile screen is open does
     * not keep those views alive.
     */
    private WeakReference<View> likeRef, helloRef;

    // 更新打招呼
    public void updateHello() {
        // 打招呼状态 1为搭讪后
        LogUtil.logLogic("搭讪状态：" + Constants.helloState);
        // Only 1 is acted on. Other values return without resetting, whereas updateLike resets
        // after handling a result.
        if (Constants.helloState != 1) {
            return;
        }
        if (clickInfo == null) {
            LogUtil.logLogic("搭讪状态：null");
            return;
        }
        // 记录当前用户状态已经打过招呼
        clickInfo.setAccost(false);
        if (helloRef != null) {
            LogUtil.logLogic("搭讪状态：hello update");
            View view = helloRef.get();
            if (view != null) {
                // 关闭点击
                view.setOnClickListener(null);
                // 已搭讪标识
                view.setBackgroundResource(R.mipmap.ui_four_home_featured_icon_hi_check);
            }
            helloRef.clear();
        } else {
            LogUtil.logLogic("搭讪状态：hello null");
        }
        // Reset after handling, even when no hello view was held.
        Constants.helloState = -1;
    }


}
