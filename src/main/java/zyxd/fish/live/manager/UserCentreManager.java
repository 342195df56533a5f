/*
 * Fills the views of a user's home page from one PersonaRespond and attaches their click handlers,
 * all through static methods and static state. The photo banner is built from a full-size URL list
 * and a parallel thumbnail list, and the thumbnail highlight follows the banner through a click
 * listener and an indicator page callback. Profile information is laid out row by row: after each
 * layout pass the current row is measured, and tags that overflow move to a new row, which can be
 * folded to two rows. Dynamics pages are collected in one shared list that the adapter binds, and
 * the per-item methods bind the vh fields it passes in. Follow, chat, call, album, address and
 * remark handlers all read the id last stored by requestDynamicData.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.CancelFollow;
import com.callenia.baselibrary.bean.EditUserBaseInfo;
import com.callenia.baselibrary.bean.Follow;
import com.callenia.baselibrary.bean.GuardInfo;
import com.callenia.baselibrary.bean.PersonaDynamicRespond;
import com.callenia.baselibrary.bean.PersonaDynamicRespondList;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.callback.CallBackObj;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.AppUtils;
import zyxd.fish.live.data.CacheData;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.SystemUtil;
import com.callenia.baselibrary.utils.VoicePlayerManger;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.to.aboomy.pager2banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.R;
import zyxd.fish.live.adapter.PersonaBannerAdapter;
import zyxd.fish.live.adapter.UserCentreDynamicAdapter;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.AlbumActivity;
import zyxd.fish.live.ui.view.LineLayoutAutoRow;
import zyxd.fish.live.ui.view.MyIndicatorView;
import zyxd.fish.live.ui.view.MyVideoDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.SoundPoolUtils;

/**
 * 主页 管理类
 */
public class UserCentreManager {
    // 用户的id
    private static long mUserId;
    /**
     * Shared backing list for the dynamics adapter; when a page with getB() equal to 1 arrives it
     * is rebuilt with the PersonaRespond at position 0 and the page entries after it.
     */
    private static List<Object> dynamicList = new ArrayList<>();
    /**
     * Computed once, as the screen width in px minus AppUtil.dip2px(activity, 24); once a row's
     * measured width reaches this value, both row-building methods start a new row.
     */
    private static int informationWidth;// information 的最大占用宽度
    /**
     * Child position in the current row of the tag last added by startLoadTag; it is reset to 0
     * for each new row, so it always indexes that row's own sublist.
     */
    private static int tagIndex; // 标签控制的下标

    /**
     * True means folded, with rows from the third onward hidden; the expand button flips it on
     * each click.
     */
    private static boolean isOpenInformation = true;
    /**
     * Position, within the current row's sublist, of the information tag last added;
     * startLoadInformation resets it to 0 for each row, and it equals that tag's child index in
     * the row.
     */
    private static int informationIndex;
    /**
     * loadInformation resets this to 1 and each new row adds one; the fold button only appears
     * when it ends above 2.
     */
    private static int informationLoadCount = 1; // 默认是1行，最多只显示2行

    /**
     * Thumbnail corner radius in px, from AppUtil.dip2px(activity, 4); it is computed on the first
     * updateSmallBanner call and cached after that.
     */
    private static int radio;
    /**
     * Album picture corner radius in px, from AppUtil.dip2px(activity, 12); it is computed lazily
     * on the first loadAlbum call.
     */
    private static int radioAlbum;
    /**
     * setPlayingVoice and clickDynamicVideo can also clear this flag; the countdown runnable
     * checks it each second and restores the idle state once it sees false.
     */
    private static boolean playingVoice;// 标记当前的语音是否有播放
    /**
     * Seconds left on the countdown: it starts at getVoiceTime() and drops by one each second
     * while playing.
     */
    private static int voiceTime = 0;// 语音的时长

    private static boolean isShowAll = false;
    private static UserCentreDynamicAdapter dynamicAdapter;
    private static String userName;
    // 动态总页数（最近一次动态返回的）
    private static int dynamicTotalPage;

    /**
     * Returns the getC() value of the most recent page handled by loadDynamic, or 0 if no page has
     * loaded yet.
     */
    public static int getDynamicTotalPage() {
        return dynamicTotalPage;
    }

    public static void loadName(Activity activity, TextView nameTv, String nickName, long remarkId) {
    }

    /**
     * 返回
     */
    public static void clickComeBack(Activity activity, LinearLayout comeBack) {
        // The activity is captured when the listener is attached; with a null activity the click
        // does nothing, and an exception from finish is printed and swallowed.
        comeBack.setOnClickListener(v -> {
            if (activity != null) {
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The mUserId parameter shadows the static field, so the id passed here, not the stored one,
     * goes to addBlackList.
     */
    public static void clickMore(Activity activity, PersonaRespond personaRespond, long mUserId, LinearLayout moreIv) {
        LogUtil.logLogic("点击更多按钮XXX 1");
        moreIv.setOnClickListener(v -> {
            // personaRespond is read at click time, so Constants.addBlackState holds the current
            // getY() before addBlackList runs.
            Constants.addBlackState = personaRespond.getY();
            // A zero getY() logs the add-to-blacklist event; any other value logs the remove
            // event.
            if (personaRespond.getY() == 0) {
                AppUtil.trackEvent(activity, "click_AddToBlacklist_InMsgPage");
            } else {
                AppUtil.trackEvent(activity, "click_RemoveBlacklist_InPersonalHomepage");
            }


            LogUtil.logLogic("点击更多按钮XXX 2");
            PersonaHomeManager.getInstance().addBlackList(activity, CacheData.INSTANCE.getMUserId(), mUserId, personaRespond);
        });
    }

    /**
     * 设置banner数据
     */
    public static void loadBanner(Activity activity, PersonaRespond personaRespond, Banner banner, FrameLayout smallBanner) {
        //  收集所有的 head 数据
        List<String> headList = new ArrayList<>();
        // This list runs parallel to headList, so index i in both lists refers to the same slide;
        // the video slide uses the completed thumbnail path here and the cover string as given in
        // headList.
        List<String> subHeadList = new ArrayList<>();
        boolean hasVideo = false;
        // The video cover is added first, so it always sits at slide 0; updateSmallBanner shows
        // the video badge only on thumbnail 0.
        if (!TextUtils.isEmpty(personaRespond.getVideoCover())) {
            // 个人中心不一定是有视频封面的显示
            headList.add(personaRespond.getVideoCover());
            hasVideo = true;
            String head2 = AppUtils.getCompletePath(personaRespond.getVideoCoverThumb());
            LogUtil.logLogic("个人中心视频封面：" + head2);
            subHeadList.add(head2);  // 小图地址
        }

        // getL() is added to both lists unchanged, while album entries below go through
        // AppUtil.getUrlPath.
        if (!TextUtils.isEmpty(personaRespond.getL())) {
            // 首页默认显示的是头像
            headList.add(personaRespond.getL());
            subHeadList.add(personaRespond.getL());
        }

        // Set only when a video cover exists; startLoadBanner turns off autoplay in that case.
        boolean mIsCanVideo = hasVideo;

        // Only the first five album entries are used here; for example, a cover, getL() and eight
        // album photos give 2 + 5 = 7 slides.
        int videoMaxCount = 5; // 相册最多取5张
        // 获取其余的头像数据
        if (personaRespond.getP().size() > 0) {
            // index is incremented before the check, so it counts from 1 and the loop breaks on
            // the sixth entry.
            int index = 0;
            for (String head : personaRespond.getP()) {
                index++;

                if (index > videoMaxCount) {
                    break;
                } else {
                    String urlPath = AppUtil.getUrlPath(activity, head);
                    headList.add(urlPath);
                    subHeadList.add(urlPath);
                }
            }
        }

        /* 开始加载banner */
        startLoadBanner(activity, banner, mIsCanVideo, headList, subHeadList, smallBanner);
    }

    /**
     * Looks up one highlight view, thumbnail container and thumbnail image for each slide, wires
     * both thumbnail clicks and banner page changes to updateSmallBanner, sets autoplay, shows
     * slide 0 and then initialises the thumbnail strip.
     */
    private static void startLoadBanner(Activity activity, Banner roundBanner, boolean hasVideo, List<String> headList, List<String> smallHeadList, FrameLayout smallBanner) {
        // headList and smallHeadList always have the same size, since loadBanner adds to both
        // together; the three view lists are sized to match.
        int bannerSize = headList.size(); // 获取数量

        List<View> checkBg = new ArrayList<>(bannerSize);
        List<FrameLayout> parent = new ArrayList<>(bannerSize);
        List<ImageView> smallIv = new ArrayList<>(bannerSize);

        LinearLayout linearLayout = smallBanner.findViewById(R.id.userCentreSmallBannerParent);

        // The resource names are numbered from 1 while the lists start at 0, so list index 0 holds
        // the views named ...Bg1, ...Parent1 and ...Pic1; the layout needs one set of these views
        // per slide.
        for (int i = 1; i < bannerSize + 1; i++) {
            checkBg.add(linearLayout.findViewById(AppUtil.getResourceId(activity, "userCentreSmallBannerBg" + i)));
            parent.add(linearLayout.findViewById(AppUtil.getResourceId(activity, "userCentreSmallBannerParent" + i)));
            smallIv.add(linearLayout.findViewById(AppUtil.getResourceId(activity, "userCentreSmallBannerPic" + i)));
        }

        // Each thumbnail container carries its slide index as a tag, set during init; a click sets
        // a new adapter that starts at that slide, then moves the highlight.
        View.OnClickListener smallListen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer tag set in updateSmallBanner's init pass; a container
                // clicked before init has run has no tag.
                int position = (int) v.getTag();

                PersonaBannerAdapter pictureBinderView = new PersonaBannerAdapter(R.layout.persona_home_banner_view, headList, hasVideo, CacheData.INSTANCE.getMSex());
                roundBanner.setAdapter(pictureBinderView, position);

                // init is false here, so only the highlight changes; `this` is passed through but
                // is not reattached.
                updateSmallBanner(activity, checkBg, parent, smallIv, hasVideo, smallHeadList, position, this, false);
            }
        };

        // The indicator reports the current page, so swipes and autoplay move the thumbnail
        // highlight the same way clicks do.
        MsgCallback callback = pos -> {
            updateSmallBanner(activity, checkBg, parent, smallIv, hasVideo, smallHeadList, pos, smallListen, false);
        };

        // The indicator is created with the callback above, which keeps the thumbnail strip in
        // step with the banner.
        MyIndicatorView indicatorView = (MyIndicatorView) new MyIndicatorView(activity, callback)
                .setIndicatorColor(0)
                .setIndicatorSelectorColor(0);

        // With a video slide present the banner stays still; otherwise it turns every 3000 ms.
        if (hasVideo) {
            roundBanner.setAutoPlay(false);
        } else {
            roundBanner.setAutoPlay(true);
            roundBanner.setAutoTurningTime(3000);
        }

        roundBanner.setIndicator(indicatorView);

        // 默认加载第一个
        PersonaBannerAdapter pictureBinderView = new PersonaBannerAdapter(R.layout.persona_home_banner_view, headList, hasVideo, CacheData.INSTANCE.getMSex());
        // The first load always starts at slide 0, the video cover when one exists.
        roundBanner.setAdapter(pictureBinderView, 0);

        // init is true only on this call, which sets the tags, listeners, visibility and thumbnail
        // images; later calls only move the highlight.
        updateSmallBanner(activity, checkBg, parent, smallIv, hasVideo, smallHeadList, 0, smallListen, true);
    }

    /**
     * 切换 banner
     */
    private static void updateSmallBanner(Activity activity, List<View> checkBg, List<FrameLayout> parent, List<ImageView> smallIv, boolean hasVideo, List<String> head, int position, View.OnClickListener smallListen, boolean init) {
        // The radius is lazily cached in the static field, so the dip2px conversion runs once per
        // process.
        if (radio == 0) {
            radio = AppUtil.dip2px(activity, 4);
        }

        // head has one entry per slide, matching the sizes of checkBg, parent and smallIv, so
        // every get(i) stays in range.
        for (int i = 0; i < head.size(); i++) {
            // Only the selected index shows its highlight; INVISIBLE hides the others but keeps
            // their layout space, so thumbnails do not shift when the selection moves.
            if (position == i) {
                checkBg.get(i).setVisibility(View.VISIBLE);
            } else {
                checkBg.get(i).setVisibility(View.INVISIBLE);
            }


            if (init) {
                String url = head.get(i);

                FrameLayout smallParent = parent.get(i);
                // smallListen reads this tag back as the slide position when the thumbnail is
                // clicked.
                smallParent.setTag(i);
                smallParent.setVisibility(View.VISIBLE);
                smallParent.setOnClickListener(smallListen);

                LogUtil.logLogic("加载的小图标：" + url);
                ImageView smallIconIv = smallIv.get(i);
                GlideUtil.loadRoundRectangle(activity, smallIconIv, url, radio);

                // The video badge appears only on the first thumbnail, matching the slot
                // loadBanner gives the video cover.
                if (i == 0 && hasVideo) {
                    // 判断是否有视频
                    View smallVideoParent = parent.get(i).findViewById(R.id.userCentreSmallVideo);
                    smallVideoParent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 加载相册
     */
    public static void loadAlbum(Activity activity, FrameLayout myParent, PersonaRespond personaRespond) {
        // The 12dp radius is converted once and kept in the static field.
        if (radioAlbum == 0) {
            radioAlbum = AppUtil.dip2px(activity, 12);
        }
        List<String> albumList = personaRespond.getP();
        // An empty album hides the whole section and returns before any listener is attached;
        // unlike the banner, all album entries are shown here, not just five.
        if (albumList.size() == 0) {
            View parent = myParent.findViewById(R.id.userCentreAlbumParent);
            parent.setVisibility(View.GONE);
            return;
        }

        LinearLayout layout = myParent.findViewById(R.id.userCentreAlbumPicParent);
        // Clears earlier pictures so that calling this again does not stack duplicates.
        layout.removeAllViews();

        for (String head : albumList) {
            View itemView = activity.getLayoutInflater().inflate(R.layout.user_centre_albun_itemt_layout, null, false);
            ImageView targetIv = itemView.findViewById(R.id.userCentreAlbumPic);
            GlideUtil.loadRoundRectangle(activity, targetIv, AppUtil.getUrlPath(activity, head), radioAlbum);
            layout.addView(itemView);
        }

        // The listener reads the static mUserId when clicked, so AlbumActivity gets the id last
        // stored by requestDynamicData.
        layout.setOnClickListener(v -> {
            Intent intent = new Intent(activity, AlbumActivity.class);
            intent.putExtra("userId", mUserId);
            AppUtils.startActivity(activity, intent, false);
        });
    }

    /**
     * 加载信息 行流
     */
    public static void loadInformation(Activity activity, FrameLayout myParent, PersonaRespond personaRespond) {
        // Shares the lazily computed row-width threshold with loadTag; whichever runs first sets
        // it.
        if (informationWidth == 0) {
            informationWidth = AppUtils.getWidthPx(activity) - AppUtil.dip2px(activity, 24);
        }

        List<String> tagList = new ArrayList<>();

        EditUserBaseInfo editUserBaseInfo = personaRespond.getBase();
        // The later contains check stops this same getA() value from being added a second time.
        if (!TextUtils.isEmpty(editUserBaseInfo.getA())) {
            tagList.add(editUserBaseInfo.getA() );
        }

        String mNickName = editUserBaseInfo.getA();
        if (!TextUtils.isEmpty(mNickName) && !tagList.contains(mNickName)) {
            tagList.add(mNickName);
        }

        // Numeric fields equal to 0 add no tag; for example, getB() of 170 adds "170cm" and getC()
        // of 55 adds "55kg".
        if (editUserBaseInfo.getB() != 0) {
            tagList.add(editUserBaseInfo.getB() + "cm");
        }

        if (editUserBaseInfo.getC() != 0) {
            tagList.add(editUserBaseInfo.getC() + "kg");
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getD())) {
            tagList.add("月收入" + editUserBaseInfo.getD());
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getE())) {
            tagList.add(editUserBaseInfo.getE());
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getH())) {
            tagList.add(editUserBaseInfo.getH());
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getI())) {
            tagList.add("家乡：" + editUserBaseInfo.getI());
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getJ())) {
            // The value "不限" is rewritten to "职业不限"; any other value is shown as given.
            if (editUserBaseInfo.getJ().equals("不限")) {
                tagList.add("职业不限");
            } else {
                tagList.add(editUserBaseInfo.getJ());
            }
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getK())) {
            tagList.add(editUserBaseInfo.getK());
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getL())) {
            tagList.add("魅力部位：" + editUserBaseInfo.getL());
        }

        // This field and getO() below always add one of two tags, whatever their value.
        if (editUserBaseInfo.getM() == 0) {
            tagList.add("接受约会");
        } else {
            tagList.add("不接受约会");
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getN())) {
            tagList.add(editUserBaseInfo.getN());
        }

        if (editUserBaseInfo.getO() == 0) {
            tagList.add("没有子女");
        } else {
            tagList.add("有子女");
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getP())) {
            tagList.add(editUserBaseInfo.getP());
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getQ())) {
            // The value "计划中" is shown as "计划购房"; other values pass through unchanged.
            if (editUserBaseInfo.getQ().equals("计划中")) {
                tagList.add("计划购房");
            } else {
                tagList.add(editUserBaseInfo.getQ());
            }
        }


        String chui = editUserBaseInfo.getR();
        if (!TextUtils.isEmpty(chui)) {
            tagList.add(chui + "饮酒");
        }


        if (!TextUtils.isEmpty(editUserBaseInfo.getS())) {
            tagList.add(editUserBaseInfo.getS() + "抽烟");
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getT())) {
            // The value "会做一点儿" gets "菜" appended; other values pass through unchanged.
            if (editUserBaseInfo.getT().equals("会做一点儿")) {
                tagList.add("会做一点儿菜");
            } else {
                tagList.add(editUserBaseInfo.getT());
            }
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getU())) {
            tagList.add("对另一半的要求：" + editUserBaseInfo.getU());
        }

        if (!TextUtils.isEmpty(editUserBaseInfo.getV())) {
            tagList.add("交友目的：" + editUserBaseInfo.getV());
        }


        // With no tags the whole information section is hidden and no rows are built.
        if (tagList.size() == 0) {
            View parent = myParent.findViewById(R.id.userCentreInformationParent);
            parent.setVisibility(View.GONE);
            return;
        }

        // The row counter is reset before layout starts, so a repeat load counts its rows from 1
        // again.
        informationLoadCount = 1;
        LinearLayout layout = myParent.findViewById(R.id.userCentreInformationItemParent);
        // Old rows are removed so that reloading does not append a second copy of the tags.
        layout.removeAllViews();

        for (String tag : tagList) {
            LogUtil.logLogic("加载的标签,初始化：" + tag);
        }

        // This is the first, still empty row; startLoadInformation fills it and attaches it to
        // layout.
        LinearLayout itemView = new LinearLayout(activity);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        startLoadInformation(activity, layout, itemView, tagList);

    }

    /**
     * Adds the first tag of tagList to targetParent, then adds one more tag after each layout pass
     * while the row is narrower than informationWidth. When a pass finds the row at or past that
     * width, the tag just added is taken out and the remaining tags go to a fresh row by a
     * recursive call. For example, with tags [A,B,C,D], if A+B fit but A+B+C do not,
     * informationIndex is 2, C is removed, and the next row gets [C,D]. tagList must not be empty,
     * because get(0) runs before any check.
     */
    private static void startLoadInformation(Activity activity, LinearLayout myContentParent, LinearLayout targetParent, List<String> tagList) {
        /* 开始加载 */
        informationIndex = 0;

        String item = tagList.get(informationIndex);
        View itemView = activity.getLayoutInflater().inflate(R.layout.user_centre_information_item_layout, null, false);
        TextView name = itemView.findViewById(R.id.userCentreInformationItem);
        name.setText(item);

        // Adding the child before the row is attached means the first layout pass measures the row
        // with one tag in it.
        targetParent.addView(itemView);

        // Each addView below causes another layout pass, which calls this listener again; that
        // chain is what grows the row one tag at a time.
        targetParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // getMeasuredWidth reflects the children added so far, including the one added on
                // the previous pass.
                int newWidth = targetParent.getMeasuredWidth();

                if (newWidth >= informationWidth) {
                    // The listener is removed first, so this row stops reacting to later layout
                    // passes once it is finished.
                    targetParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // A single tag that already fills the width stays in its row; setting the
                    // index to 1 makes the next row start at the second tag.
                    if (informationIndex == 0) {
                        // 单个标签已占满一行，保留在本行
                        informationIndex = 1;
                    } else if (informationIndex < targetParent.getChildCount()) {
                        targetParent.removeViewAt(informationIndex);
                    }

                    // Indices here are relative to this row's sublist; the tags from
                    // informationIndex to the end carry over to the next row.
                    List<String> loadTagList = new ArrayList<>();
                    // 加载下一行数据
                    for (int i = 0; i < tagList.size(); i++) {
                        if (i >= informationIndex) {
                            loadTagList.add(tagList.get(i));
                        }
                    }

                    // Nothing is left over, which happens when a lone wide tag was the last one,
                    // so layout ends and the fold button is decided.
                    if (loadTagList.size() == 0) {
                        showInformationMore(activity, myContentParent, null);
                        return;
                    }

                    // The row is counted before it is built, so showInformationMore sees the final
                    // row count.
                    informationLoadCount += 1;

                    LinearLayout nextLine = new LinearLayout(activity);
                    nextLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    // The recursive call resets the shared informationIndex to 0; this is safe
                    // because the previous row's listener has already been removed.
                    startLoadInformation(activity, myContentParent, nextLine, loadTagList);

                } else {
                    // 还可以继续向后添加
                    informationIndex++;
                    // All tags fit in this row, so layout ends here and the listener is removed.
                    if (informationIndex >= tagList.size()) {
                        showInformationMore(activity, myContentParent, null);
                        targetParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    String name = tagList.get(informationIndex);
                    // An empty tag ends layout early, and no later tags are shown.
                    if (TextUtils.isEmpty(name)) {
                        showInformationMore(activity, myContentParent, null);
                        targetParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }

                    View nextItem = activity.getLayoutInflater().inflate(R.layout.user_centre_information_item_layout, null, false);
                    TextView nameTv = nextItem.findViewById(R.id.userCentreInformationItem);
                    nameTv.setText(name);
                    // This addView triggers the next layout pass, where the new width is checked
                    // again.
                    targetParent.addView(nextItem);
                }
            }
        });

        // Attaching the row after its listener is registered makes the first layout pass, and the
        // chain of callbacks, start.
        myContentParent.addView(targetParent);
    }

    /**
     * 展示更多操作
     */
    private static void showInformationMore(Activity activity, LinearLayout myContentParent, List<String> tagList) {
        // With one or two rows the fold button is hidden and nothing is collapsed; that view is
        // looked up from the activity, not from myContentParent.
        if (informationLoadCount <= 2) {
            LinearLayout openParent = activity.findViewById(R.id.userCentreInformationItemParentOpen);
            if (openParent != null) {
                openParent.setVisibility(View.GONE);
            }
            return;
        }
        // With more than two rows the section always starts folded, so the first click expands it.
        isOpenInformation = true; // 默认收起

        ImageView openIv = activity.findViewById(R.id.userCentreInformationItemOpen);
        LinearLayout openParent = activity.findViewById(R.id.userCentreInformationItemParentOpen);
        openParent.setVisibility(View.VISIBLE);
        openParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When folded, a click shows every row and swaps in the close icon; when expanded,
                // it hides rows from index 2 onward and swaps in the more icon.
                if (isOpenInformation) {
                    // 收起状态，改成展开状态
                    isOpenInformation = false;
                    openIv.setBackgroundResource(R.mipmap.ui_four_user_centre_open_close_bg);

                    for (int i = 0; i < myContentParent.getChildCount(); i++) {
                        myContentParent.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                } else {
                    isOpenInformation = true;
                    openIv.setBackgroundResource(R.mipmap.ui_four_user_centre_open_more_bg);
                    int allChildCount = myContentParent.getChildCount();
                    for (int i = 0; i < allChildCount; i++) {
                        if (i >= 2) {
                            myContentParent.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // Applies the initial fold, leaving only the first two rows visible.
        int allChildCount = myContentParent.getChildCount();
        if (allChildCount > 2) {
            for (int i = 0; i < allChildCount; i++) {
                if (i >= 2) {
                    myContentParent.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 加载标签
     */
    public static void loadTag(Activity activity, FrameLayout myParent, PersonaRespond personaRespond) {

        // Uses the same lazily computed width as loadInformation, though the tags here go through
        // LineLayoutAutoRow.
        if (informationWidth == 0) {
            informationWidth = AppUtils.getWidthPx(activity) - AppUtil.dip2px(activity, 24);
        }

        EditUserBaseInfo editUserBaseInfo = personaRespond.getBase();
        // getF() and getG() are both '#'-separated lists; for example, "a#b" adds "a" and "b".
        // Java's split drops trailing empty strings but keeps a leading one, so "#a" adds "" and
        // "a".
        String mABCTag = editUserBaseInfo.getF();
        List<String> tagList = new ArrayList<>();
        if (!TextUtils.isEmpty(mABCTag)) {
            String[] array = mABCTag.split("#");
            tagList.addAll(Arrays.asList(array));
        }

        String mDETag = editUserBaseInfo.getG();
        if (!TextUtils.isEmpty(mDETag)) {
            String[] array = mDETag.split("#");
            tagList.addAll(Arrays.asList(array));
        }

        // With no tags from either field the tag section is hidden.
        if (tagList.size() == 0) {
            View parent = myParent.findViewById(R.id.userCentreTagParent);
            parent.setVisibility(View.GONE);
            return;
        }

        loadTagItem(activity, myParent, tagList);
    }

    /**
     * Wraps every tag in one LineLayoutAutoRow with setShowAll(true) and leaves row breaking to
     * that view; the new row view is added to itemParent without clearing what is already there.
     */
    private static void loadTagItem(Activity activity, FrameLayout myParent, List<String> tagList) {
        LinearLayout itemParent = myParent.findViewById(R.id.userCentreTagItemParent);
        // 采用自动换行的方式
        LineLayoutAutoRow autoRow = new LineLayoutAutoRow(activity);
        autoRow.setShowAll(true);
        for (String tag : tagList) {
            View itemView = activity.getLayoutInflater().inflate(R.layout.user_centre_tag_item_layout, null, false);
            TextView nameTv = itemView.findViewById(R.id.userCentreTagItem);
            nameTv.setText(tag);
            autoRow.addView(itemView);
        }
        itemParent.addView(autoRow);
    }

    /**
     * Builds tag rows by measurement, with the same per-layout-pass growth as startLoadInformation
     * but without row counting or folding. When a row reaches informationWidth, the tag at
     * tagIndex is removed and the tags from tagIndex onward start a new row.
     */
    private static void startLoadTag(Activity activity, LinearLayout myContentParent, LinearLayout targetParent, List<String> tagList) {
        /* 开始加载 */
        tagIndex = 0;

        String item = tagList.get(tagIndex);
        View itemView = activity.getLayoutInflater().inflate(R.layout.user_centre_tag_item_layout, null, false);
        TextView name = itemView.findViewById(R.id.userCentreTagItem);
        name.setText(item);

        targetParent.addView(itemView);

        targetParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The measured width includes the tag added on the previous layout pass.
                int newWidth = targetParent.getMeasuredWidth();

                if (newWidth >= informationWidth) {
                    targetParent.removeViewAt(tagIndex);
                    targetParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                    List<String> loadTagList = new ArrayList<>();
                    // 加载下一行数据
                    for (int i = 0; i < tagList.size(); i++) {
                        if (i >= tagIndex) {
                            loadTagList.add(tagList.get(i));
                        }
                    }

                    // An empty remainder ends the row chain without starting a new row.
                    if (loadTagList.size() == 0) {
                        return;
                    }

                    LinearLayout nextLine = new LinearLayout(activity);
                    nextLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    startLoadTag(activity, myContentParent, nextLine, loadTagList);

                } else {
                    // 还可以继续向后添加
                    tagIndex++;
                    // Every tag fits, so the listener is removed and the row is complete.
                    if (tagIndex >= tagList.size()) {
                        targetParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }

                    String name = tagList.get(tagIndex);

                    View nextItem = activity.getLayoutInflater().inflate(R.layout.user_centre_tag_item_layout, null, false);
                    TextView nameTv = nextItem.findViewById(R.id.userCentreTagItem);
                    nameTv.setText(name);
                    // addView triggers the next layout pass, where this listener checks the width
                    // again.
                    targetParent.addView(nextItem);
                }
            }
        });

        myContentParent.addView(targetParent);

    }

    /**
     * 更多标签
     */
    private static void loadMoreTag() {

    }

    /**
     * 加载动态数据
     */
    public static void requestDynamicData(Activity activity, RecyclerView rv, UserCentreDynamicAdapter adapter, PersonaRespond personaRespond, long mUserId, int endCount, int totalCount) {
        // Stores the id in the static field; follow, chat, call, album, remark, address, guard and
        // contact handlers read it from here later.
        UserCentreManager.mUserId = mUserId;

        RequestBack back = new RequestBack() {
            @Override
            public void onFail(String err, int code, int requestCode) {
                // A failure is only logged, and the displayed list is left as it was.
                super.onFail(err, code, requestCode);
                LogUtil.logLogic("当前返回的信息2："+err);
            }

            @Override
            public void onSuccess(Object o, String msg, int requestCode, int code) {
                super.onSuccess(o, msg, requestCode, code);
                // The loading view is closed before the page is bound.
                MyLoadViewManager.getInstance().close();
                // The response object is cast directly to PersonaDynamicRespondList.
                PersonaDynamicRespondList personaDynamicTotalData = (PersonaDynamicRespondList) o;
                loadDynamic(activity, rv, adapter, personaRespond, personaDynamicTotalData, endCount, totalCount);
            }
        };


        // endCount is sent as the request's second argument; totalCount is not sent and only goes
        // on to loadDynamic.
        RequestManager.requestUserCentreDynamic(mUserId, endCount, null, back);
    }


    /**
     * 加载动态
     */
    public static void loadDynamic(Activity activity, RecyclerView rv, UserCentreDynamicAdapter adapter, PersonaRespond personaRespond, PersonaDynamicRespondList personaDynamicTotalData, int endCount, int totalCount) {
        // The page's getC() value is kept in dynamicTotalPage for getDynamicTotalPage.
        int tempStart = personaDynamicTotalData.getB();
        int tempEnd = personaDynamicTotalData.getC();
        dynamicTotalPage = tempEnd;

        LogUtil.logLogic("加载的动态的条数：" + personaDynamicTotalData.getA().size());

        // A getB() of 1 rebuilds the list; for example, a first page of 10 entries gives 11 items,
        // with the profile at position 0, and a following page of 10 makes 21.
        if (tempStart == 1) {
            // 重新下载，清空数据
            dynamicList.clear();
            dynamicList.add(personaRespond);
        }

        // 可以继续下载
        if (personaDynamicTotalData.getA().size() > 0) {
            dynamicList.addAll(personaDynamicTotalData.getA());
        }

        // When null is passed, a new adapter over the shared dynamicList is created; it is then
        // reachable only through rv.
        if (adapter == null) {
            adapter = new UserCentreDynamicAdapter(activity, dynamicList, rv);
        }
        // The adapter is set again on every page, and notifyDataSetChanged then rebinds all rows
        // from dynamicList.
        rv.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /**
     * 点击视频
     */
    public static void clickDynamicVideo(Activity activity, View videoIv, PersonaDynamicRespond personaDynamicRespond) {

        // Any voice signature playing is stopped, both the flag and the player, before the video
        // dialog opens; the flag change lets the countdown runnable restore its UI.
        videoIv.setOnClickListener(v -> {
            setPlayingVoice(false);
            VoicePlayerManger.getInstance().stopPlay();

            // Plays the first entry of getD(), expanded to a full path by
            // AppUtils.getCompletePath.
            String url = personaDynamicRespond.getD().get(0);

            String videoUrl = AppUtils.getCompletePath(url);
            MyVideoDialog myVideoDialog = new MyVideoDialog(activity, videoUrl, 0);
            myVideoDialog.show();
        });
    }


    /**
     * Expects getE() as three '-'-separated parts and otherwise returns without changing
     * visibility. The same day as today shows "今天", the day before shows "昨天", and any other date
     * shows day and month, plus the year only when the current year's text is not in the string.
     */
    public static void loadDynamicDate(UserCentreDynamicAdapter.VH vh, PersonaDynamicRespond personaDynamicRespond) {
        String dateStr = personaDynamicRespond.getE();
        String[] arr = dateStr.split("-");
        if (arr.length != 3) {
            return;
        }
        // All three date views are hidden first, so a value left over from an earlier binding of
        // the same vh does not remain visible.
        vh.lastDayTv.setVisibility(View.GONE);
        vh.dateParent.setVisibility(View.GONE);
        vh.yearTv.setVisibility(View.GONE);

        // The year, month and day are formatted as "yyyy", "MM" and "dd", so the today check
        // matches only a zero-padded stored date.
        String year = SystemUtil.getDate(System.currentTimeMillis(), "yyyy");
        String month = SystemUtil.getDate(System.currentTimeMillis(), "MM");
        String day = SystemUtil.getDate(System.currentTimeMillis(), "dd");

        if (!TextUtils.isEmpty(dateStr)) {
            // 判断是否是今天
            if (dateStr.equals(year + "-" + month + "-" + day)) {
                vh.lastDayTv.setText("今天");
                vh.lastDayTv.setVisibility(View.VISIBLE);
                return;
            }

            boolean isYesterday = isYesterday(dateStr, AppUtil.toInt(year), AppUtil.toInt(month), AppUtil.toInt(day));
            if (isYesterday) {
                vh.lastDayTv.setText("昨天");
                vh.lastDayTv.setVisibility(View.VISIBLE);
            } else {
                vh.dateParent.setVisibility(View.VISIBLE);
                vh.dayTv.setText(arr[2]);

                vh.monthTv.setText(arr[1] + "月");
                // When the current year's text does not appear in dateStr, the year is shown as
                // well, taken from the first part.
                if (!dateStr.contains(year)) {
                    // 不是同一年
                    vh.yearTv.setVisibility(View.VISIBLE);
                    vh.yearTv.setText(arr[0] + "年");
                }
            }
        }
    }

    /**
     * Returns true only when the input is the day before today, given today's numeric year, month
     * and day. It covers three cases: the same month, the first of a month after the last day of
     * the previous month, and the first of month 1 after the last day of month 12 of the previous
     * year. Month lengths come from AppUtil.getMonthMaxDay, so leap years depend on that helper.
     */
    private static boolean isYesterday(String inputDateStr, int year, int month, int day) {
        String[] arr = inputDateStr.split("-");
        if (arr.length != 3) {
            return false;
        }
        int arrYear = AppUtil.toInt(arr[0]);
        int arrMonth = AppUtil.toInt(arr[1]);
        int arrDay = AppUtil.toInt(arr[2]);

        // In the same year and month, the input day must be exactly one less than today.
        if (arrYear == year) {
            // 同年
            if (arrMonth == month) {
                // 月份一致的情况下考虑日期
                if ((day - 1) == arrDay) {
                    // 输入的日期是当前日期的前一天
                    return true;
                }
            } else {
                // Crossing into a new month only counts when today is day 1 and the input is the
                // last day of the previous month in the same year.
                if (day == 1) {
                    if (arrMonth == month - 1) {
                        int max = AppUtil.getMonthMaxDay(arrYear, arrMonth);
                        return arrDay == max;
                    }
                }
            }
        }

        // Crossing into a new year: today must be day 1 of month 1, and the input must be the last
        // day of month 12 of the previous year.
        if (day == 1) {
            if ((year - 1) == arrYear) {
                if (month == 1 && arrMonth == 12) {
                    int max = AppUtil.getMonthMaxDay(arrYear, arrMonth);
                    return arrDay == max;
                }
            }
        }


        return false;
    }

    /**
     * 加载地址，等级等
     */
    public static void loadUserCentreInformation(UserCentreDynamicAdapter.VH vh, PersonaRespond personaRespond) {

        // Fills the profile fields on the given vh; the address, level, status, badge, name and
        // remark parts are each decided on their own.
        loadAddress(vh, personaRespond);

        // A getHideLev() of 0 shows the getV() and getCharmLev() levels; any other value hides
        // both.
        if (personaRespond.getHideLev() == 0) {
            vh.userMoneyLevelTvParent.setVisibility(View.VISIBLE);
            vh.userFeelLevelTvParent.setVisibility(View.VISIBLE);
            vh.userMoneyLevelTv.setText(String.valueOf(personaRespond.getV()));
            vh.userFeelLevelTv.setText(String.valueOf(personaRespond.getCharmLev()));
        } else {
            vh.userMoneyLevelTvParent.setVisibility(View.GONE);
            vh.userFeelLevelTvParent.setVisibility(View.GONE);
        }

        vh.userAgeTv.setText(personaRespond.getC() + "岁");
        vh.userSignTv.setText(personaRespond.getE());

        LogUtil.logLogic("当前用户的在线状态：" + personaRespond.getSta());
        // A getSta() of 0 shows the online icon; any other value hides it.
        if (personaRespond.getSta() == 0) {
            vh.onlineIv.setVisibility(View.VISIBLE);
        } else {
            vh.onlineIv.setVisibility(View.GONE);
        }

        // A getB() of 0 shows "女"; any other value shows "男".
        if (personaRespond.getB() == 0) {
            vh.userGenderTv.setText("女");
        } else {
            vh.userGenderTv.setText("男");
        }

        if (personaRespond.getR() == 1) {
            vh.verifyIv.setVisibility(View.VISIBLE);
        } else {
            vh.verifyIv.setVisibility(View.GONE);
        }

        if (personaRespond.isSuperUser()) {
            vh.betterIv.setVisibility(View.VISIBLE);
        } else {
            vh.betterIv.setVisibility(View.GONE);
        }

        // 设置昵称
        String originName = personaRespond.getA();
        // isSvip is checked before isVip, so a user with both gets the SVIP icon and style; for
        // either, a name longer than 7 chars is cut, so a 10-char name becomes its first 7 chars
        // plus "...".
        if (personaRespond.isSvip()) {
            if (originName.length() > 7) {
                originName = originName.substring(0, 7) + "...";
                vh.userNameTv.setText(originName);
            } else {
                vh.userNameTv.setText(originName);
            }

            vh.vipIv.setVisibility(View.VISIBLE);
            vh.vipIv.setBackgroundResource(R.mipmap.ui_four_user_centre_svip_icon);
            AppUtils.setTextViewStylesSVip(vh.userNameTv);
        } else if (personaRespond.isVip()) {
            if (originName.length() > 7) {
                originName = originName.substring(0, 7) + "...";
                vh.userNameTv.setText(originName);
            } else {
                vh.userNameTv.setText(originName);
            }

            vh.vipIv.setVisibility(View.VISIBLE);
            vh.vipIv.setBackgroundResource(R.mipmap.ui_four_user_centre_vip_bg);
            AppUtils.setTextViewStyles(vh.userNameTv);
        } else {
            // Users who are neither show the full name with no icon, styled by
            // AppUtil.setVipNickName.
            vh.userNameTv.setText(originName);
            vh.vipIv.setVisibility(View.GONE);
            AppUtil.setVipNickName(vh.userNameTv, 0, 5);
        }

        // This runs last, so a remark name from its callback can replace the name text set above.
        setRemarkNickName(vh, personaRespond);
    }

    /**
     * Hides the second name view, then asks AppUtil.getRemarkName for the stored mUserId. If the
     * callback returns text different from getA(), that text, cut to 5 chars, becomes the main
     * name and the original is shown in parentheses. An original longer than 8 chars is shortened
     * to 3, so a 10-char name shows as "(abc...)".
     */
    private static void setRemarkNickName(UserCentreDynamicAdapter.VH nameHolder, PersonaRespond info) {
        nameHolder.userNameTv2.setVisibility(View.GONE);
        AppUtil.getRemarkName(mUserId, info.getA(), new CallBackObj() {
            @Override
            public void onBack(Object obj) {
                // With a null result the name set by loadUserCentreInformation stays unchanged.
                if (obj == null) {
                    return;
                }
                String actionName = obj.toString();
                // A result equal to the original name means there is no remark, so the second view
                // stays hidden.
                if (!actionName.equals(info.getA())) {
                    if (!TextUtils.isEmpty(actionName) && actionName.length() > 5) {
                        actionName = actionName.substring(0, 5);
                    }

                    String orName = info.getA();
                    if (orName.length() > 8) {
                        orName = "(" + orName.substring(0, 3) + "...)";
                    } else {
                        orName = "(" + orName + ")";
                    }
                    nameHolder.userNameTv.setText(actionName);
                    nameHolder.userNameTv2.setVisibility(View.VISIBLE);
                    nameHolder.userNameTv2.setText(orName);
                }
            }
        });
    }

    /**
     * Hides the address when getI() is empty or getShowLocation() is 1; otherwise it is shown only
     * when HomeAgent.hasInNearby reports the stored mUserId or getB() is 1.
     */
    private static void loadAddress(UserCentreDynamicAdapter.VH vh, PersonaRespond personaRespond) {
        String address = personaRespond.getI();

        if (TextUtils.isEmpty(address) || personaRespond.getShowLocation() == 1) {
            vh.userAddressTv.setVisibility(View.GONE);
            vh.userAddressTvLine.setVisibility(View.GONE);
            return;
        }

        if (HomeAgent.hasInNearby(mUserId) || personaRespond.getB() == 1) {
            vh.userAddressTv.setVisibility(View.VISIBLE);
            vh.userAddressTvLine.setVisibility(View.VISIBLE);
            vh.userAddressTv.setText(address);
        } else {
            vh.userAddressTv.setVisibility(View.GONE);
            vh.userAddressTvLine.setVisibility(View.GONE);
        }
    }


    /**
     * 点赞
     */
    public static void clickLike(Activity activity, UserCentreDynamicAdapter.VH vh, PersonaRespond respond) {

        // The icon starts from getZ(); Constants.likeState is reset to -1 here, and only a
        // successful request sets it to 0 or 1.
        updateFollow(vh, respond.getZ());
        Constants.likeState = -1;

        vh.likeIv.setOnClickListener(v -> {
            // 收藏如果有数据，则返回 1，否则 为 0
            LogUtil.logLogic("更新关注 点击喜欢");
            // getZ() is read at click time, and the success callbacks update it with setZ, so each
            // successful request makes the next click do the opposite action.
            if (respond.getZ() == 0) {
                LogUtil.logLogic("更新关注 喜欢");
                startFollow(activity, vh, respond);
            } else {
                LogUtil.logLogic("更新关注 取消");
                cancelFollow(activity, vh, respond);
            }
        });
    }

    // 取消关注
    private static void cancelFollow(Activity activity, UserCentreDynamicAdapter.VH vh, PersonaRespond info) {
        // On failure neither the respond object nor the icon changes.
        RequestBack back = new RequestBack() {
            @Override
            public void onFail(String err, int code, int requestCode) {
                super.onFail(err, code, requestCode);
            }

            @Override
            public void onSuccess(Object o, String msg, int requestCode, int code) {
                super.onSuccess(o, msg, requestCode, code);

                info.setZ(0);
                Constants.likeState =  0;
                updateFollow(vh, 0);
            }
        };
        // The target is the static mUserId, not a value read from info.
        RequestManager.cancelFollow(activity, new CancelFollow(CacheData.INSTANCE.getMUserId(), mUserId), null, back);
    }

    // 关注
    private static void startFollow(Activity activity, UserCentreDynamicAdapter.VH vh, PersonaRespond info) {
        // The follow request takes a list of ids; here it holds only the stored mUserId.
        List<Long> list = new ArrayList<>();
        list.add(mUserId);

        RequestBack back = new RequestBack() {
            @Override
            public void onFail(String err, int code, int requestCode) {
                super.onFail(err, code, requestCode);
            }

            @Override
            public void onSuccess(Object o, String msg, int requestCode, int code) {
                super.onSuccess(o, msg, requestCode, code);

                info.setZ(1);
                Constants.likeState = 1;
                LogUtil.logLogic("更新关注，关注成功："+Constants.likeState);

                updateFollow(vh, 1);
            }
        };

        RequestManager.follow(activity, new Follow(CacheData.INSTANCE.getMUserId(), list), null, back);
    }

    /**
     * A 0 shows the like_two background; any other value shows the unlike background.
     */
    private static void updateFollow(UserCentreDynamicAdapter.VH vh, int isFollow) {
        if (isFollow == 0) {
            vh.likeIv.setBackgroundResource(R.mipmap.ui_four_user_centre_like_two_bg);
        } else {
            vh.likeIv.setBackgroundResource(R.mipmap.ui_four_user_centre_unlike_bg);
        }
    }

    // 加载语音签名
    public static void loadVoiceSign(Activity activity, UserCentreDynamicAdapter.VH vh, PersonaRespond personaRespond) {
        // voiceTime is static, so binding another voice signature resets the countdown value
        // shared by every handler.
        voiceTime = personaRespond.getVoiceTime();

        if (voiceTime > 0) {
            vh.voiceParent.setVisibility(View.VISIBLE);
            // Binding always starts in the stopped state, with the full duration shown; for
            // example, 8 seconds shows as 8''.
            playingVoice = false;
            vh.voiceTv.setText(voiceTime + "''");
            vh.voiceIcon.setImageResource(R.drawable.ui_four_user_centre_voice_3);

            vh.voiceParent.setOnClickListener(v -> {
                AppUtils.setViewClickableTime(vh.voiceParent, 1000);
                // A click while playing stops the animation, restores the full duration and icon,
                // and stops the player.
                if (playingVoice) {
                    playingVoice = false;
                    // The drawable is cast to AnimationDrawable and only stopped when it is not
                    // null.
                    AnimationDrawable animationDrawable = (AnimationDrawable) vh.voiceIcon.getDrawable();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    vh.voiceTv.setText(personaRespond.getVoiceTime() + "''");
                    vh.voiceIcon.setVisibility(View.VISIBLE);
                    vh.voiceIcon.setImageResource(R.drawable.ui_four_user_centre_voice_3);
                    VoicePlayerManger.getInstance().stopPlay();
                } else {
                    playingVoice = true;
                    // The countdown restarts from the full duration on every play.
                    voiceTime = personaRespond.getVoiceTime();
                    vh.voiceIcon.setImageResource(R.drawable.ui_four_user_cnetre_play_voice_animation);
                    AnimationDrawable animationDrawable = (AnimationDrawable) vh.voiceIcon.getDrawable();
                    animationDrawable.start();

                    String voiceSign = personaRespond.getVoiceSign();
                    String urlPath = AppUtil.getUrlPath(activity, voiceSign);
                    VoicePlayerManger.getInstance().startPlay(urlPath);

                    // Every 1000 ms voiceTime drops by one. For example, starting at 3 the label
                    // shows 2'', 1'' and 0'', and on the fourth tick voiceTime is -1, so playback
                    // stops and the label goes back to 3''.
                    ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            voiceTime--;

                            LogUtil.logLogic("时间倒数技术是：" + voiceTime);

                            // This also stops when playingVoice was cleared elsewhere (a second
                            // click, setPlayingVoice(false) or clickDynamicVideo), and in that
                            // case the runnable is not posted again.
                            if (!(voiceTime >= 0 && playingVoice)) {
                                playingVoice = false;
                                animationDrawable.stop();
                                vh.voiceTv.setText(personaRespond.getVoiceTime() + "''");
                                vh.voiceIcon.setVisibility(View.VISIBLE);
                                vh.voiceIcon.setImageResource(R.drawable.ui_four_user_centre_voice_3);
                                VoicePlayerManger.getInstance().stopPlay();
                            } else {
                                vh.voiceTv.setText(voiceTime + "''");
                                ZyBaseAgent.HANDLER.postDelayed(this, 1000);
                            }
                        }
                    }, 1000);
                }
            });
        } else {
            vh.voiceParent.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the flag from outside does not stop the player right away; the countdown runnable
     * restores the UI and stops playback on its next tick.
     */
    public static void setPlayingVoice(boolean isPlay) {
        playingVoice = isPlay;
    }

    /**
     * 加载守护
     */
    public static void loadProtect(Activity activity, UserCentreDynamicAdapter.VH vh, PersonaRespond personaRespond) {
        // 获取用户守护信息
        GuardInfo guardInfo = personaRespond.getGuardInfo();
        // The three checks for getGuard() values 0, 1 and 2 are separate; any other value leaves
        // both guard views as they were.
        if (guardInfo.getGuard() == 0) {
            vh.protectParent.setVisibility(View.GONE);
            vh.protectUserStartIcon.setVisibility(View.GONE);
        }

        if (guardInfo.getGuard() == 1) {
            vh.protectParent.setVisibility(View.GONE);

            vh.protectUserStartIcon.setVisibility(View.VISIBLE);
            vh.protectUserStartIcon.setOnClickListener(v -> {
                AppUtil.trackEvent(activity, "click_GuardHer_Male_InHP");
                // Opens the guard purchase with the stored mUserId cast to int and the profile's
                // getRechargeGold().
                GuardManager.getInstance().toDoGuardMoney(activity, (int) mUserId, personaRespond.getRechargeGold(), guardInfo, 0);
            });
        }

        if (guardInfo.getGuard() == 2) {
            vh.protectParent.setVisibility(View.VISIBLE);

            vh.protectUserStartIcon.setVisibility(View.GONE);
            // The name and avatar here come from CacheData, the logged-in account, not from
            // personaRespond.
            vh.protectUserNameTv.setText(zyxd.fish.live.data.CacheData.INSTANCE.getMNick());

            String iconUrl = AppUtils.getCompletePath(zyxd.fish.live.data.CacheData.INSTANCE.getMAvatar());

            GlideUtil.loadRound(activity, vh.protectUserIconIv, iconUrl);

            // Shows getGuardDays() as days already guarded and getGuardSurplusDays() as days still
            // remaining.
            vh.protectUserPassDayTv.setText("已守护" + personaRespond.getGuardDays() + "天");
            vh.protectUserSurplusDayTv.setText("本次还可守护" + personaRespond.getGuardSurplusDays() + "天");
            vh.protectParent.setOnClickListener(v -> {
                AppUtil.trackEvent(activity, "click_GuardedHer_Male_InHP");
                GuardManager.getInstance().toDoGuardMoney(activity, (int) mUserId, personaRespond.getRechargeGold(), guardInfo, 0);
            });
        }
    }

    /**
     * 加载联系方式
     */
    public static void loadConnect(Activity activity, UserCentreDynamicAdapter.VH vh, PersonaRespond personaRespond) {

        // Anything other than a getShowTag() of 1 hides the contact entry, and so does viewing
        // one's own page.
        if (personaRespond.getShowTag() != 1) {
            vh.connectParent.setVisibility(View.GONE);
        } else {
            if (mUserId == CacheData.INSTANCE.getMUserId()) {
                vh.connectParent.setVisibility(View.GONE);
            } else {

                // With InitConfig.isRemoveExchangeContactOnVip() true, "交换" is always shown;
                // otherwise "点击查看" shows only when getB() is 1 or the user is a super user.
                if (InitConfig.isRemoveExchangeContactOnVip()) {
                    vh.connectTv.setText("交换");
                    vh.connectParent.setVisibility(View.VISIBLE);
                } else {
                    if (personaRespond.getB() == 1 || personaRespond.isSuperUser()) {
                        vh.connectTv.setText("点击查看");
                        vh.connectParent.setVisibility(View.VISIBLE);
                    } else {
                        vh.connectParent.setVisibility(View.GONE);
                    }
                }

                // The listener is attached even when connectParent is GONE; a GONE parent cannot
                // be clicked, so it has no effect then.
                vh.connectTv.setOnClickListener(v -> {
                    LogUtil.logLogic("点击查看联系方式");
                    AppUtil.trackEvent(activity, "click_ViewContactDetails_InHP");
                    PersonaVipManager.getInstance().doVipLogic(activity, personaRespond, CacheData.INSTANCE.getMUserId(), mUserId, 0);
                });
            }

        }
    }

    /**
     * 加载用户打招呼
     */
    public static void loadHello(Activity activity, PersonaRespond personaRespond) {

        // On one's own page the whole bottom bar is hidden, and no hello handler is attached.
        if (mUserId == CacheData.INSTANCE.getMUserId()) {
            // 自己则去掉打招呼部分
            View parent = activity.findViewById(R.id.userCentreBottomParent);
            parent.setVisibility(View.GONE);
            return;
        }

        LinearLayout helloParent = activity.findViewById(R.id.userCentreHelloParent);

        if (personaRespond.getAccost()) {
            helloParent.setVisibility(View.VISIBLE);

            ImageView helpIv = activity.findViewById(R.id.userCentreHelloIv);
            helloParent.setOnClickListener(v -> {
                AppUtils.setViewClickableTime(helpIv, 1000);
                // Reads the int tag set by updateHelloUiState, so that method must run before the
                // first click; a missing tag cannot be unboxed.
                int hFlag = (int) v.getTag();
                updateHello(activity, helloParent, hFlag);
            });
        } else {
            helloParent.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the tag that loadHello's click reads: 0 with "拍一拍" and the hand icon when
     * CacheData.getMSex() is 0, otherwise 1 with "搭讪" and the love icon.
     */
    public static void updateHelloUiState(Activity activity, ImageView helpIv, TextView msgTv) {

        LinearLayout helloParent = activity.findViewById(R.id.userCentreHelloParent);
        if (CacheData.INSTANCE.getMSex() == 0) {
            // 女生
            helloParent.setTag(0);
            // 拍一拍
            msgTv.setText("拍一拍");
            helpIv.setBackgroundResource(R.mipmap.ui_four_user_centre_black_hand);
        } else {
            // 男生
            helloParent.setTag(1);
            // 搭讪
            msgTv.setText("搭讪");
            helpIv.setBackgroundResource(R.mipmap.ui_four_user_centre_black_love);
        }
    }

    /**
     * The flag only chooses the tracking event and whether the phone vibrates after sending; the
     * message request is the same for both.
     */
    private static void updateHello(Activity activity, LinearLayout helloParent, int flag) {

        if (flag == 0) {
            // 女  拍一拍
            AppUtil.trackEvent(activity, "click_PatBT_InHP_Female");
        } else {
            // 男，搭讪
            AppUtil.trackEvent(activity, "click_SayHiBT_InHP_Male");
        }

        // Constants.helloState is reset to -1 before sending and set to 1 only when the callback
        // returns code 1.
        Constants.helloState = -1;
        // 发送成功后男生隐藏打招呼控件
        PersonaHomeManager.sendMsgDaSanBack(activity, mUserId, 1, new MsgCallback() {
            @Override
            public void onUpdate(int code) {
                // On success a male user's hello button is hidden, and a flag of 0 starts a
                // vibration wave.
                if (code == 1) {
                    if (AppUtil.getUserGender() == 1) {
                        // 男生隐藏
                        helloParent.setVisibility(View.GONE);
                    }
                    Constants.helloState =  1;

                    if (flag == 0) {
                        SoundPoolUtils.getInstance(activity, false, true).startVibratorWave();
                    }
                }
            }
        });
    }

    /**
     * 加载消息
     */
    public static void loadChatByText(Activity activity, PersonaRespond personaRespond) {
        // Opens the IM chat with the stored mUserId as a string, using getA() and getL() from the
        // profile.
        View chatIv = activity.findViewById(R.id.userCentreTextChatIv);
        chatIv.setOnClickListener(v -> IMNAgent.startChatActivity(activity,String.valueOf(mUserId), personaRespond.getA(), personaRespond.getL()));
    }


    /**
     * 加载视频聊天
     */
    public static void loadChatByVideo(AppCompatActivity activity, PersonaRespond personaRespond) {
        View videoIv = activity.findViewById(R.id.userCentreVideoChatIv);
        videoIv.setOnClickListener(v -> {
            // Starts a video call to the stored mUserId, read at click time.
            CallManager.callVideo(activity, mUserId);
        });
    }

    /**
     * 点击喜欢 动态
     */
    public static void clickDynamicLike(UserCentreDynamicAdapter.VH vh, PersonaDynamicRespond info) {

        // The icon starts from getN(); it is updated again only after the server confirms.
        if (info.getN()) {
            // 点赞了
            vh.likeIcon.setBackgroundResource(R.mipmap.ui_four_dynamic_like);
        } else {
            // 未点赞
            vh.likeIcon.setBackgroundResource(R.mipmap.ui_four_user_centre_like_bg);
        }

        vh.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 曾经是否点击过记录
                int likeState = 1;
                // Sends 2 when getN() is already true and 1 otherwise; the same value fills both
                // state arguments.
                if (info.getN()) {
                    likeState = 2;
                }

                // 动态点赞
                RequestManager.updateDynamicLike(info.getP(), info.getA(), likeState, likeState,
                        new RequestBack() {
                            @Override
                            public void onFail(String err, int code, int requestCode) {
                                super.onFail(err, code, requestCode);
                            }

                            @Override
                            public void onSuccess(Object o, String msg, int requestCode, int code) {
                                super.onSuccess(o, msg, requestCode, code);

                                // The new count is derived from the label's current text, not from
                                // the model. For example, "12" with getN() true becomes 11, and
                                // getN() false becomes 13.
                                String countNum = vh.likeCountTv.getText().toString();
                                int oldLikeCount = AppUtil.toInt(countNum);
                                int newCount = 0;

                                if (info.getN()) {
                                    // 原本是点过赞，现在则取消了
                                    newCount = oldLikeCount - 1;
                                    info.setN(false);
                                    vh.likeIcon.setBackgroundResource(R.mipmap.ui_four_user_centre_like_bg);
                                } else {
                                    newCount = oldLikeCount + 1;
                                    info.setN(true);
                                    vh.likeIcon.setBackgroundResource(R.mipmap.ui_four_dynamic_like);
                                }

                                // The new count is written back with setH, so rebinding the same
                                // item shows it.
                                info.setH(AppUtil.toString(newCount));
                                vh.likeCountTv.setText(AppUtil.toString(newCount));
                            }
                        });
            }
        });
    }

    /**
     * 点击私信
     */
    public static void clickPrivateChat(Activity activity, UserCentreDynamicAdapter.VH vh, PersonaDynamicRespond info) {
        // Opens the IM chat using the dynamic item's own getP(), getL() and getK(), not the stored
        // mUserId.
        vh.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 私信

                IMNAgent.startChatActivity(activity,String.valueOf(info.getP()), info.getL(), info.getK());
            }
        });
    }
}
