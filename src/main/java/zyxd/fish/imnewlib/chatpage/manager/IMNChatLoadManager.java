package zyxd.fish.imnewlib.chatpage.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.utils.GlideUtil;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.bean.IMNCallBean;
import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgBaseHolder;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.imnewlib.util.IMNDateTimeUtil;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

/**
 * Static state shared by every chat page. recycle() resets it when a page is torn down.
 */
public class IMNChatLoadManager {
    private static int lastPosition;
    private static long lastMessageTime;
    /**
     * Created once and then reused. It captures the Activity from the first loadIcon call, so
     * recycle() must clear it before another page binds.
     */
    private static View.OnClickListener clickIconListener;

    /*释放资源，防止内存泄露*/
    public static void recycle() {
        lastPosition = 0;
        lastMessageTime = 0;
        clickIconListener = null;
    }

    //——————————————————————————————————布局加载调用—————————————————————————————————————————————————
    //加载聊天时间,传入的Msg拥有时间
    public static void loadChatTime(TextView timeTv, V2TIMMessage chatMsg, V2TIMMessage lastMsg, int currentPosition) {
        IMNLog.e("加载聊天时间：1,position:" + currentPosition + "_" + IMNMsgParser.getContent(chatMsg));
        if (timeTv == null) {
            IMNLog.e("加载聊天时间：2");
            return;
        }
        IMNLog.e("加载聊天时间：3");
        //时间戳，单位为秒；有时候SDK获取的时间戳为13位，需特殊处理
        long chatMsgTime = chatMsg.getTimestamp();
        // A timestamp of 0 falls back to the local bean's timestamp. If there is no bean, it stays
        // 0.
        if (chatMsgTime == 0) {
            IMNMsgLocalBean bean = IMNMsgParser.getMsgLocalBean(chatMsg);
            if (bean != null) {
                chatMsgTime = bean.getTimeStamp();
            }
        }
        // Values with more than 10 digits are treated as milliseconds, e.g. 1700000000123 becomes
        // 1700000000 seconds.
        if (String.valueOf(chatMsgTime).length() > 10 && chatMsgTime > 0) {
            chatMsgTime /= 1000;
        }
        // A null lastMsg gives 0, so the difference equals the whole timestamp and passes the
        // five-minute check.
        long lastMsgTime = 0;
        if (lastMsg != null) {
            lastMsgTime = lastMsg.getTimestamp();
            if (lastMsgTime == 0) {
                IMNMsgLocalBean bean = IMNMsgParser.getMsgLocalBean(lastMsg);
                if (bean != null) {
                    lastMsgTime = bean.getTimeStamp();
                }
            }
        }
        if (String.valueOf(lastMsgTime).length() > 10 && lastMsgTime > 0) {
            lastMsgTime /= 1000;
        }
        //与上一条消息的时间差值
        long timeDiff = chatMsgTime - lastMsgTime;
        IMNLog.e("加载聊天时间,时间差：" + timeDiff);
        // Positions 0 and 1 always show the time. Later positions show it only when the gap is at
        // least 300 s: a gap of 299 is hidden, 300 is shown.
        if (currentPosition > 1) {
            //筛选时间差距，小于五分钟的就不展示了
            if (timeDiff >= 5 * 60) {
                timeTv.setVisibility(View.VISIBLE);
                // Seconds are converted back to milliseconds for Date.
                timeTv.setText(IMNDateTimeUtil.getTimeFormatText(new Date(chatMsgTime * 1000)));
            } else {
                timeTv.setVisibility(View.GONE);
            }

        } else {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(IMNDateTimeUtil.getTimeFormatText(new Date(chatMsgTime * 1000)));
        }
    }

    /*加载Icon*/
    public static void loadIcon(Activity context, IMNChatMsgBaseHolder holder, V2TIMMessage msg) {
        if (msg == null || holder.icon == null) {
            return;
        }
        //清空边框
        holder.icon.setBackground(null);
        String url = msg.getFaceUrl();
        // For the partner's messages, the chat user's icon wins over the message face URL, which
        // is only used when that icon is empty.
        if (!msg.isSelf()) {
            url = IMNChatManager.getChatUserIcon();
            if (TextUtils.isEmpty(url)) {
                url = msg.getFaceUrl();
            }
        }
        //加载头像
        GlideUtil.loadRound(context, holder.icon, url);
        if (!msg.isSelf()) {
            // A single listener instance is shared by all partner avatars.
            if (clickIconListener == null) {
                clickIconListener = v -> {
                    IMNRequestAgent.startUserCentrePage(context, IMNChatManager.getChatUserId());
                };
            }
            holder.icon.setOnClickListener(clickIconListener);
        }
    }

    /*加载头像VIP*/
    public static void loadIconVipCover(Context context, IMNChatMsgBaseHolder holder, V2TIMMessage msg) {
        impageinfo pageBean = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (pageBean == null || holder.iconCoverVip == null ||
                holder.iconCoverSVip == null) {
            return;
        }
        boolean isVip = false,
                isSVip = false;
        // Own messages read the A flags and the partner's read the B flags, both from the same
        // page info.
        if (msg.isSelf()) {
            isVip = pageBean.getVipA();
            isSVip = pageBean.isSvipA();
            IMNLog.e("是否是vip self：" + isVip + "是否是超级：vip:" + isSVip + "_name:" + pageBean.getTName());
        } else {
            isVip = pageBean.getVipB();
            isSVip = pageBean.isSvipB();
            IMNLog.e("是否是vip friends：" + isVip + "是否是超级vip：" + isSVip + "_name:" + pageBean.getTName());
        }
        // SVIP takes precedence over VIP. Each branch hides the other cover.
        if (isSVip) {
            holder.iconCoverSVip.setBackgroundResource(R.mipmap.chat_page_icon_svip);
            holder.iconCoverVip.setVisibility(View.GONE);
            holder.iconCoverSVip.setVisibility(View.VISIBLE);
        } else {
            if (isVip) {
                holder.iconCoverVip.setBackgroundResource(R.mipmap.chat_page_icon_vip);
                holder.iconCoverSVip.setVisibility(View.GONE);
                holder.iconCoverVip.setVisibility(View.VISIBLE);
            } else {
                holder.iconCoverVip.setVisibility(View.GONE);
                holder.iconCoverSVip.setVisibility(View.GONE);
            }
        }
    }

    /*加载内容背景*/
    public static void loadContentBg(Context context, IMNChatMsgBaseHolder holder, V2TIMMessage msg) {
        impageinfo pageBean = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (pageBean == null || holder.contentBg == null) {
            return;
        }
        boolean isVip = false,
                isSVip = false;
        // Own bubble order is SVIP, then VIP, then the normal background.
        if (msg.isSelf()) {
            isSVip = pageBean.isSvipA();
            if (isSVip) {
                holder.contentBg.setBackgroundResource(R.drawable.chat_page_bg_right_svip);
                return;
            }
            isVip = pageBean.getVipA();
            if (isVip) {
                holder.contentBg.setBackgroundResource(R.drawable.chat_page_bg_right_vip);
                return;
            }
            holder.contentBg.setBackgroundResource(R.drawable.chat_page_bg_right_normal_ui_four);
        } else {
            isSVip = pageBean.isSvipB();
            if (isSVip) {
                holder.contentBg.setBackgroundResource(R.drawable.chat_page_bg_left_svip);
                return;
            }
            // A partner with neither flag gets no call here, so the current background is kept.
            isVip = pageBean.getVipB();
            if (isVip) {
                holder.contentBg.setBackgroundResource(R.drawable.chat_page_bg_left_vip);
            }
        }
    }

    /*加载文本内容*/
    public static void loadContentText(Activity activity, TextView contentTv, String content) {
        //加载文本
        if (TextUtils.isEmpty(content)) {
            // Empty content returns without setText, so the TextView keeps the text it already
            // has.
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // 定义正则表达式(此处的正则表达式可以根据自己灵活作出调整)
        Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
        //匹配文本中的表情标记
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String faceName = matcher.group();
            Bitmap bitmap = IMNAppUtil.getEmotionBitmap(activity, faceName);
            // Unknown face names stay as plain text.
            if (bitmap == null) {
                continue;
            }
            bitmap = IMNAppUtil.zoomImg(bitmap, 50, 50);
            if (bitmap == null) {
                continue;
            }
            // Each image span covers the full bracketed token, so the token's characters render as
            // the image.
            spannableStringBuilder.setSpan(new ImageSpan(activity, bitmap), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        contentTv.setText(spannableStringBuilder);
    }

    /*更新发送状态*/
    public static void updateSendState(ProgressBar progressBar, ImageView sendFail, int sendState) {
        if (sendFail == null || progressBar == null) {
            return;
        }
        // States 0 and 1 both show progress. Any value other than 0 to 3 leaves both views
        // unchanged.
        switch (sendState) {
            case 0://无状态
            case 1://发送中
                sendFail.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2://发送成功
                sendFail.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            case 3://发送失败
                sendFail.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;

        }
    }

    //更新未读信息
    public static void updateUnreadRedCircle(View unreadTips, int readState) {
        if (unreadTips == null) {
            return;
        }
        // Only 0 counts as unread; every other value hides the dot.
        if (readState == 0) {
            //未读
            unreadTips.setVisibility(View.VISIBLE);
        } else {
            //已读
            unreadTips.setVisibility(View.GONE);
        }
    }

    //加载通话模块
    public static void loadCallContentIcon(ImageView stateIcon, V2TIMMessage msg, IMNCallBean chatMsgBean) {
        //展示icon，处理背影颜色
        boolean isSelf = msg.isSelf();
        boolean isVideo = chatMsgBean.isCalledVideo();
        // Video calls use the same icon for both directions. Voice calls pick the icon by side.
        if (isVideo) {
            //视频通话
            if (isSelf) {
                //我发起的通话
                stateIcon.setBackgroundResource(R.drawable.chat_video_icon_left);
            } else {
                //对方发起的通话
                stateIcon.setBackgroundResource(R.drawable.chat_video_icon_left);
            }
        } else {
            //语音通话
            if (isSelf) {
                //我发起的通话
                stateIcon.setBackgroundResource(R.drawable.chat_voice_icon_right);
            } else {
                //对方发起的通话
                stateIcon.setBackgroundResource(R.drawable.chat_voice_icon_left);
            }
        }
    }
}
