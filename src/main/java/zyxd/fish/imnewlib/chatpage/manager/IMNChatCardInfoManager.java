/*
 * Fills the chat page's profile info card from IMNChatBaseDataSource.getChatPageBaseInfo().
 * loadInfoCard is the public entry point: it shows or hides the card and writes the text fields.
 * It then hands off to loadSuggest for the coloured topic line and to loadDynamic, which appends
 * thumbnails built by loadInfoCardDynamicItem. A click on the card background opens the chat
 * partner's user centre page. Clicks on the media strip or on a thumbnail post EventData(1) on the
 * default EventBus.
 */
package zyxd.fish.imnewlib.chatpage.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.ChatInformation;
import com.callenia.baselibrary.bean.ChatInformationDynamic;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.eventbus.EventData;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.view.MyRoundImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderCardInfoUiFour;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNAppUtil;

public class IMNChatCardInfoManager {
    /**
     * Colours for the first three suggested topics, matched by index. A fourth or later topic gets
     * no span, because colorList.get throws and the catch in loadSuggest skips that topic.
     */
    private static List<String> colorList = Arrays.asList("#FF9472", "#FF08C9", "#0083FE");


    /*加载信息卡片*/
    public static void loadInfoCard(Activity context, IMNChatMsgHolderCardInfoUiFour holder) {
        // Runs on each bind of a recycled holder, so every optional field is set visible or gone
        // in both branches and values from a previous bind do not remain. A null base info hides
        // the whole card and touches nothing else.
        impageinfo bean = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (bean == null) {
            holder.infoCardParent.setVisibility(View.GONE);
            return;
        }
        holder.infoCardParent.setVisibility(View.VISIBLE);

        //名称
        holder.userName.setText(bean.getTName());
        //备注名
        IMNAppUtil.getRemarkName(AppUtils.toLong(IMNChatManager.getChatUserId()), bean.getTName(), name -> {
            // The remark name replaces the display name only when the lookup gives a non-null
            // value that differs from bean.getTName(). An equal value means no remark was set, so
            // the name written just above stays.
            if (name == null) {
                return;
            }
            String s = name.toString();
            if (s.equals(bean.getTName())) {
                //如果跟名称一样，说明没有设置备注名
                return;
            }
            holder.userName.setText(s);
        });
        //年龄
        holder.userAge.setText(bean.getK() + "岁");
        clickListener(context, holder.infoCardClickBg);
        //我跟他聊一聊
        loadSuggest(bean, holder.suggestParent, holder.suggest, holder.title);
        //动态资料
        loadDynamic(context, holder, bean);
        GlideUtil.loadRound(context, holder.userIcon, AppUtils.getCompletePath(bean.getZ()));
        if (bean.isSuperUser()) {
            holder.betterIcon.setVisibility(View.VISIBLE);
        } else {
            holder.betterIcon.setVisibility(View.GONE);
        }
        //签名
        if (TextUtils.isEmpty(bean.getO())) {
            holder.userSign.setText("暂时还没有写下真爱誓言~");
        } else {
            holder.userSign.setText(bean.getO());
        }
        //身高
        if (bean.getHeight() == 0) {
            // A height of 0 is treated as missing. The value and its paired separator view are
            // hidden together, as are job and province below, so no separator is left showing on
            // its own.
            holder.height.setVisibility(View.GONE);
            holder.heightLine.setVisibility(View.GONE);
        } else {
            holder.height.setText(bean.getHeight() + "cm");
            holder.height.setVisibility(View.VISIBLE);
            holder.heightLine.setVisibility(View.VISIBLE);
        }
        //职业
        if (TextUtils.isEmpty(bean.getJob())) {
            holder.profession.setVisibility(View.GONE);
            holder.professionLine.setVisibility(View.GONE);
        } else {
            holder.profession.setText(bean.getJob());
            holder.profession.setVisibility(View.VISIBLE);
            holder.professionLine.setVisibility(View.VISIBLE);
        }
        //所在地
        if (TextUtils.isEmpty(bean.getProvince())) {
            holder.address.setVisibility(View.GONE);
            holder.addressLine.setVisibility(View.GONE);
        } else {
            holder.address.setText(bean.getProvince());
            holder.address.setVisibility(View.VISIBLE);
            holder.addressLine.setVisibility(View.VISIBLE);
        }
    }

    private static void clickListener(Activity context, View view) {
        view.setOnClickListener(v -> {
            // The user id is read when the click happens, not when the card is bound.
            IMNRequestAgent.startUserCentrePage(context, IMNChatManager.getChatUserId());
        });
    }

    //可以聊天模块
    private static void loadSuggest(impageinfo infoBean, LinearLayout parent, TextView suggestTv, TextView title) {
        List<String> topicList = infoBean.getTopicList();
        if (topicList == null || topicList.size() == 0) {
            parent.setVisibility(View.GONE);
            return;
        }
        parent.setVisibility(View.VISIBLE);
        List<Integer> startList = new ArrayList<>();
        List<Integer> endList = new ArrayList<>();
        String suggestContent = "";
        for (String tag : topicList) {
            //拼接展示的标签文本
            suggestContent += "\"" + tag + "\" ";
        }
        // getMyGender() returning 0 picks the 他 title; any other value picks 她.
        if (AppUtils.getMyGender() == 0) {
            title.setText("·可以跟他聊聊 ");
        } else {
            title.setText("·可以跟她聊聊 ");
        }
        suggestTv.setText(suggestContent);
        String showText = suggestTv.getText().toString();
        int from = 0;
        for (String tag : topicList) {
            //分别获取定位，变色处理
            int start = showText.indexOf(tag, from);
            // Each topic is shown as a quoted word followed by a space, and each search starts
            // where the previous tag ended, so offsets stay in order even when a topic repeats or
            // contains another. For topics a and b the text is "a" "b" with a trailing space: a
            // spans 1 to 2, and b, searched from 2, spans 5 to 6.
            int end = start + tag.length();
            from = end;
            startList.add(start);
            endList.add(end);
        }
        SpannableString style = new SpannableString(suggestTv.getText());
        //给指定的标签变色处理。
        for (int i = 0; i < topicList.size(); i++) {
            try {
                String color = colorList.get(i);
                style.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                        startList.get(i), endList.get(i),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            suggestTv.setText(style);
            suggestTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*加载动态资料*/
    private static void loadDynamic(Activity context, IMNChatMsgHolderCardInfoUiFour holder, impageinfo bean) {
        // The strip must be cleared first because the holder is reused; without this, thumbnails
        // from an earlier bind would pile up.
        holder.dynamicParent.removeAllViews();
        LogUtil.logLogic("加载动态资料 1");
        ChatInformation chatDynamic = bean.getDynamicOrImageOrVideoCover();
        if (chatDynamic == null) {
            return;
        }
        /*注册点击动作*/
        holder.dynamicParent.setOnClickListener(view -> {
            // The strip and every thumbnail post the same EventData(1), so a tap anywhere in the
            // media area gives the same event.
            EventData data = new EventData(1);
            EventBus.getDefault().post(data);
        });
        // Thumbnails are added in this order: dynamics, then album tags as type 2, then the first
        // label as type 3. Each add checks loadTotal > 10 before counting, so at most 11 are
        // added. For example, 8 dynamics and 5 tags give 8 + 3 = 11, and the return then skips the
        // video.
        int loadTotal = 0;

        List<ChatInformationDynamic> dynamicList = chatDynamic.getDynamics();
        if (dynamicList != null) {
            LogUtil.logLogic("加载动态资料 dynamic size:" + dynamicList.size());
        }
        if (dynamicList != null && dynamicList.size() > 0) {
            for (ChatInformationDynamic dynamic : dynamicList) {
                if (loadTotal > 10) {
                    return;
                }
                loadTotal++;
                loadInfoCardDynamicItem(context, holder.dynamicParent, dynamic.getMediaArr(), dynamic.getType());
            }
            if (loadTotal > 10) {
                return;
            }
        }
        List<String> albumList = chatDynamic.getTags();
        if (albumList != null) {
            LogUtil.logLogic("加载动态资料 album size:" + albumList.size());
        }
        if (albumList != null && albumList.size() > 0) {
            for (String url : albumList) {
                if (loadTotal > 10) {
                    return;
                }
                loadTotal++;
                LogUtil.logLogic("动态信息相册：" + AppUtils.getCompletePath(url));
                loadInfoCardDynamicItem(context, holder.dynamicParent, url, 2);
            }
            if (loadTotal > 10) {
                return;
            }
        }
        List<String> videoList = chatDynamic.getLabels();
        if (videoList != null) {
            LogUtil.logLogic("加载动态资料 videoPage size:" + videoList.size());
        }
        if (videoList != null && videoList.size() > 0) {
            // Only the first label is used, and an empty one ends loading with no video thumbnail.
            // This step does not check loadTotal, but it is reached only when at most 10 items
            // have been added.
            if (TextUtils.isEmpty(videoList.get(0))) {
                return;
            }
            loadInfoCardDynamicItem(context, holder.dynamicParent, videoList.get(0), 3);
        }
    }

    /**
     * Builds one thumbnail. It inflates the item layout with no parent, shows the video icon when
     * tag is 3, wires the shared click event, adds the view to parent and then starts the image
     * load on the completed URL. Dynamics pass their own getType(), so they also show the icon
     * when that value is 3.
     */
    private static void loadInfoCardDynamicItem(Activity context, LinearLayout parent, String url, int tag) {
        //分别获取加载的类型，3为视频
        View view = context.getLayoutInflater().inflate(R.layout.chat_page__dynammic_ui_four,null,false);
        //图片
        MyRoundImageView imageView = view.findViewById(R.id.chatDynamicIcon);
        if (tag == 3) {
            //视频需要展示图标
            ImageView videoIcon = view.findViewById(R.id.chatDynamicVideoIcon);
            videoIcon.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(view1 -> {
            LogUtil.logLogic("点击啊啊  啊");
            EventData data = new EventData(1);
            EventBus.getDefault().post(data);
        });
        parent.addView(view);
        //加载图片
        GlideUtil.loadIv(context, imageView, AppUtils.getCompletePath(url));
    }
}
