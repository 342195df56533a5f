/*
 * Drives a user profile page as one RecyclerView. Entry 0 of the shared list is a PersonaRespond
 * shown as a header with banner, album, tags and other profile sections, and each later
 * PersonaDynamicRespond entry is a post. A post is shown as a video card when getB() is 3, and
 * otherwise as an image grid of up to three rows. getItemViewType picks the layout,
 * onCreateViewHolder inflates it, and onBindViewHolder routes to loadBaseInfo or loadDynamic, with
 * much of the filling and click wiring handed to UserCentreEvent. One VH class serves all three
 * layouts, so fields for views that the inflated layout lacks stay null.
 */
package zyxd.fish.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.callenia.baselibrary.bean.PersonaDynamicRespond;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.RoundedCornersTransform;
import com.to.aboomy.pager2banner.Banner;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.loginevent.UserCentreEvent;
import zyxd.fish.live.ui.view.FixedTextureVideoView;
import zyxd.fish.live.ui.view.ImageViewWHEqual;
import zyxd.fish.live.utils.AppUtil;

/**
 * 用户中心动态列表的 RecyclerView 适配器
 */
public class UserCentreDynamicAdapter extends RecyclerView.Adapter<UserCentreDynamicAdapter.VH> {

    /**
     * Corner radius in pixels for video covers. 0 means it has not been computed yet, and
     * getOptions fills it once from 12dp.
     */
    private int radio = 0;
    /**
     * Mixed entries, held by reference: index 0 must be the PersonaRespond header, and later
     * indices are normally PersonaDynamicRespond posts. Any other type gets the image layout but
     * binds nothing except the bottom spacer.
     */
    private List<Object> dynamicList;
    private Activity activity;
    /**
     * Passed to UserCentreEvent.loadInformation when the header is bound.
     */
    private RecyclerView recyclerView;
    /**
     * Created on the first image bind and then shared by every image slot of every post. It reads
     * the tapped slot's PicInfo tag to know which image was chosen.
     */
    private View.OnClickListener clickDynamicPicListener;

    public UserCentreDynamicAdapter(Activity context, List<Object> listDatas, RecyclerView rv) {
        this.activity = context;
        this.dynamicList = listDatas;
        this.recyclerView = rv;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the profile header, type 2 is a video post, and anything else (type 1) is an
        // image post; see getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.user_centre_adpter_base_layout, parent, false);
            return new VH(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.user_centre_dynamic_video_item_layout, parent, false);
            return new VH(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.user_centre_dynamic_base_item_layout, parent, false);
            return new VH(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is recognised by position alone, so the first entry's type is never checked
        // here.
        if (position == 0) {
            return 0;
        }
        // A non-post entry, or a post of any other kind, falls through to 1, the image layout.
        Object info = dynamicList.get(position);
        if (info instanceof PersonaDynamicRespond) {
            // 3 代表视频类型
            if (((PersonaDynamicRespond) info).getB() == 3) {
                return 2;
            }
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        LogUtil.logLogic("加载的动态的条数 开始：" + position);
        if (position == 0) {
            // 第一项(Banner/基本资料)
            PersonaRespond respond = (PersonaRespond) dynamicList.get(position);
            LogUtil.logLogic("信息资料详情：" + respond.getBase());
            // The header row decides whether the empty-posts background shows, because with no
            // posts it is the only row bound.
            updateDynamicEmptyBg(holder);
            loadBaseInfo(holder, respond);
        } else {
            // 处理列表底部的空白填充区域显示
            if (position == dynamicList.size() - 1) {
                // Only the last row shows the bottom spacer. Setting GONE on every other row
                // matters because holders are recycled and may still be VISIBLE from an earlier
                // last position.
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }
            Object data = dynamicList.get(position);
            if (data instanceof PersonaDynamicRespond) {
                // Entries that are not posts get no content, only the spacer handling above.
                loadDynamic(holder, (PersonaDynamicRespond) data);
            }
        }
    }

    // 当没有动态内容时，显示空背景图
    private void updateDynamicEmptyBg(VH holder) {
        // A size of 1 means the list holds only the header, so no posts exist. For example, a
        // header plus two posts gives size 3 and hides the background.
        if (dynamicList.size() == 1) {
            holder.dynamicEmptyBg.setVisibility(View.VISIBLE);
        } else {
            holder.dynamicEmptyBg.setVisibility(View.GONE);
        }
    }

    /**
     * 加载最上部的基本信息
     */
    private void loadBaseInfo(VH holder, PersonaRespond persona) {
        // The titles depend on AppUtil.getUserGender(), not on any field of persona: 0 gives the 他
        // forms and every other value gives the 她 forms.
        if (AppUtil.getUserGender() == 0) {
            holder.informationTitle.setText("他的资料");
            holder.albumTitle.setText("他的相册");
            holder.connectTitle.setText("他的联系方式");
            holder.tagTitle.setText("他的标签");
            holder.dynamicTitle.setText("他的动态");
        } else {
            holder.informationTitle.setText("她的资料");
            holder.albumTitle.setText("她的相册");
            holder.connectTitle.setText("她的联系方式");
            holder.tagTitle.setText("她的标签");
            holder.dynamicTitle.setText("她的动态");
        }

        // UserCentreEvent fills the remaining sections. Album, information and tags are added into
        // baseInfoParent, while the other calls work on views held by the holder.
        UserCentreEvent.loadBanner(activity, persona, holder.banner, holder.bannerParent);
        UserCentreEvent.loadAlbum(activity, holder.baseInfoParent, persona);
        UserCentreEvent.loadInformation(activity, holder.baseInfoParent, persona, recyclerView);
        UserCentreEvent.loadTag(activity, holder.baseInfoParent, persona);
        UserCentreEvent.loadUserCentreInformation(holder, persona);
        UserCentreEvent.clickLike(activity, holder, persona);
        UserCentreEvent.loadVoiceSign(activity, holder, persona);
        UserCentreEvent.loadProtect(activity, holder, persona);
        UserCentreEvent.loadConnect(activity, holder, persona);
    }

    /**
     * 加载单条动态内容
     */
    private void loadDynamic(VH holder, PersonaDynamicRespond dynamic) {
        // Text, date, like and chat wiring are common to both post kinds, so they run before the
        // video or image branch.
        loadDynamicBaseInfo(holder, dynamic);
        if (dynamic.getB() == 3) {
            // 如果是视频动态
            LogUtil.logLogic("加载动态视频");
            loadDynamicVideo(holder, dynamic);
        } else {
            // 如果是图片动态，先隐藏图片与视频容器
            holder.dynamicPicItemParent1.setVisibility(View.GONE);
            // All three video containers and all three image rows start hidden, so a recycled
            // holder shows nothing from its previous post. loadDynamicPicture then reveals only
            // the rows it needs.
            holder.dynamicPicItemParent2.setVisibility(View.GONE);
            holder.dynamicPicItemParent3.setVisibility(View.GONE);
            holder.dynamicVideoParent1.setVisibility(View.GONE);
            holder.dynamicVideoParent2.setVisibility(View.GONE);
            holder.dynamicVideoParent3.setVisibility(View.GONE);
            if (dynamic.getB() != 3) {
                LogUtil.logLogic("加载动态图片");
                loadDynamicPicture(holder, dynamic);
            }
        }
    }

    private void loadDynamicBaseInfo(VH holder, PersonaDynamicRespond dynamic) {
        holder.contentTv.setText(dynamic.getC());
        // getI() is joined with the 阅读 suffix, so a value of 25 shows as 25阅读.
        holder.readCountTv.setText(dynamic.getI() + "阅读");
        holder.likeCountTv.setText(dynamic.getH());
        UserCentreEvent.loadDynamicDate(holder, dynamic);
        UserCentreEvent.clickDynamicLike(holder, dynamic);
        UserCentreEvent.clickPrivateChat(activity, holder, dynamic);
    }

    // 加载动态视频
    private void loadDynamicVideo(VH holder, PersonaDynamicRespond respond) {
        // Only the first video container is used; the second and third are not touched on this
        // path.
        holder.dynamicVideoParent1.setVisibility(View.VISIBLE);
        List<String> pic = respond.getG();
        // A recycled holder may still be playing the previous post's video, so playback is paused
        // and stopped, and the view is hidden, before the cover is shown.
        if (holder.dynamicVideo.isPlaying()) {
            holder.dynamicVideo.pause();
            holder.dynamicVideo.stopPlayback();
            holder.dynamicVideo.setVisibility(View.GONE);
        }
        holder.dynamicVideoParent1.setTag(respond);
        holder.dynamicVideoBg.setVisibility(View.VISIBLE);
        // Taps on the cover image are handled by UserCentreEvent.clickDynamicVideo for this post.
        UserCentreEvent.clickDynamicVideo(activity, holder.dynamicVideoPic, respond);
        // The cover is the first entry of getG(), turned into a full path and drawn with the
        // rounded options. getG() must hold at least one entry here, because index 0 is read
        // without a check.
        GlideUtil.loadRoundRectangle(activity, holder.dynamicVideoPic, AppUtils.getCompletePath(pic.get(0)), getOptions(activity));
    }

    // 加载动态图片
    private void loadDynamicPicture(VH holder, PersonaDynamicRespond respond) {
        List<String> listDatas = respond.getD();
        // With no image list the method returns and every row stays hidden, since loadDynamic
        // already hid them.
        if (listDatas == null) {
            return;
        }
        int itemCount = listDatas.size();
        LogUtil.logLogic("加载的动态的条数 图数：" + itemCount);
        // 按图片数量先隐藏图片容器
        int i = 0;
        // Slots are numbered 1 to 9 by i. Row one's slots always start GONE, so its unused slots
        // give up their space. Slots in rows two and three start INVISIBLE, keeping their space,
        // when their row will be shown, and GONE otherwise. For 5 images: slots 1-3 are GONE, 4-6
        // INVISIBLE and 7-9 GONE; the loop below then shows 1-5, so slot 6 stays INVISIBLE.
        for (ImageViewWHEqual tt : holder.picParentList) {
            i++;
            if (i <= 3) {
                tt.setVisibility(View.GONE);
            } else if (itemCount < 4 && i <= 6) {
                tt.setVisibility(View.GONE);
            } else if (itemCount < 7 && i > 6) {
                tt.setVisibility(View.GONE);
            } else {
                tt.setVisibility(View.INVISIBLE);
            }
        }
        // 根据图片数量控制布局容器的显示
        if (itemCount < 4) {
            // Row containers follow the count: under 4 only row one, 4 to 6 rows one and two, 7 or
            // more all three.
            holder.dynamicPicItemParent1.setVisibility(View.VISIBLE);
        } else if (itemCount < 7) {
            holder.dynamicPicItemParent1.setVisibility(View.VISIBLE);
            holder.dynamicPicItemParent2.setVisibility(View.VISIBLE);
        } else {
            holder.dynamicPicItemParent1.setVisibility(View.VISIBLE);
            holder.dynamicPicItemParent2.setVisibility(View.VISIBLE);
            holder.dynamicPicItemParent3.setVisibility(View.VISIBLE);
        }
        // 逐个加载图片
        for (int lfor = 0; lfor < itemCount; lfor++) {
            ImageView img = holder.picList.get(lfor);
            img.setVisibility(View.VISIBLE);
            ImageViewWHEqual dynamicPicItemParent = holder.picParentList.get(lfor);
            dynamicPicItemParent.setVisibility(View.VISIBLE);
            String picture = listDatas.get(lfor);
            picture = AppUtils.getCompletePath(picture);
            GlideUtil.loadIv(activity, img, picture);
            // The listener captures only the activity and reads everything else from the tapped
            // view's tag, which is why one instance can serve all slots.
            if (clickDynamicPicListener == null) {
                clickDynamicPicListener = v -> {
                    PicInfo tag = (PicInfo) v.getTag();
                    AppUtil.openAlbum(activity, tag.getUrlList(), tag.getIndex());
                };
            }
            // Each slot gets its own PicInfo with its index and the post's whole URL list as
            // returned by getD(), not the completed paths. A tap on the third image therefore
            // opens the album at index 2 over all of the post's images.
            PicInfo info = new PicInfo();
            info.setIndex(lfor);
            info.setUrlList(listDatas);
            dynamicPicItemParent.setTag(info);
            dynamicPicItemParent.setOnClickListener(clickDynamicPicListener);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check, so dynamicList must be non-null. A header plus N posts gives a
        // count of N + 1.
        return dynamicList.size();
    }

    /**
     * Builds Glide options for video covers: all four corners are rounded by radio, the memory
     * cache is allowed, and nothing is written to the disk cache.
     */
    private RequestOptions getOptions(Context context) {
        RequestOptions options;
        // The radius is converted from 12dp once and then reused. dip2px uses the adapter's
        // activity, while the context argument only feeds the transform.
        if (radio == 0) {
            radio = AppUtil.dip2px(activity, 12.0F);
        }
        LogUtil.logLogic("加载的动态的条数 加载图片啊：" + radio);
        RoundedCornersTransform transform = new RoundedCornersTransform(context, radio);
        transform.setNeedCorner(true, true, true, true);
        // A new transform and a new options object are built on every call.
        options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).transform(transform);
        return options;
    }

    /**
     * Tag attached to each image slot, holding the slot's position within the post and the post's
     * URL list. The shared click listener passes both to AppUtil.openAlbum.
     */
    private static class PicInfo {
        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public List<String> getUrlList() {
            return urlList;
        }

        public void setUrlList(List<String> urlList) {
            this.urlList = urlList;
        }

        private List<String> urlList;
    }

    /**
     * One holder type serves all three layouts. findViewById returns null for ids the inflated
     * layout lacks, so callers must touch only the fields that match the view type.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public final TextView userNameTv;
        public final TextView userNameTv2;
        public final TextView userGenderTv;
        public final TextView userAgeTv;
        public final TextView userAgeTvLine;
        public final TextView userAddressTv;
        public final TextView userAddressTvLine;
        public final TextView userMoneyLevelTv;
        public final TextView userFeelLevelTv;
        public final LinearLayout userMoneyLevelTvParent;
        public final LinearLayout userFeelLevelTvParent;
        public final TextView userSignTv;
        public final ImageView betterIv;
        public final ImageView vipIv;
        public final ImageView onlineIv;
        public final ImageView verifyIv;
        public final ImageView likeIv;
        public final TextView lastDayTv;
        public final TextView monthTv;
        public final TextView dayTv;
        public final TextView yearTv;
        public final TextView readCountTv;
        public final TextView contentTv;
        public final TextView likeCountTv;
        public final ImageView likeIcon;
        public final ImageView chatIcon;
        public final LinearLayout dateParent;
        /**
         * Filled row by row in the constructor, three entries per row found, so each list holds 0,
         * 3, 6 or 9 entries. Index k in picList and index k in picParentList refer to the same
         * slot.
         */
        public final List<ImageView> picList = new ArrayList<>(9);
        public final List<ImageViewWHEqual> picParentList = new ArrayList<>(9);
        public ImageView pic1;
        public ImageView pic2;
        public ImageView pic3;
        public ImageView pic4;
        public ImageView pic5;
        public ImageView pic6;
        public ImageView pic7;
        public ImageView pic8;
        public ImageView pic9;
        public ImageViewWHEqual picParent1;
        public ImageViewWHEqual picParent2;
        public ImageViewWHEqual picParent3;
        public ImageViewWHEqual picParent4;
        public ImageViewWHEqual picParent5;
        public ImageViewWHEqual picParent6;
        public ImageViewWHEqual picParent7;
        public ImageViewWHEqual picParent8;
        public ImageViewWHEqual picParent9;
        public ImageView voicePlay;
        public TextView informationTitle;
        private View bottomView;
        public TextView connectTitle;
        public TextView tagTitle;
        public TextView albumTitle;
        public TextView dynamicTitle;
        public TextView voiceTv;
        public ImageView voiceIcon;
        public FrameLayout voiceParent;
        public TextView connectTv;
        public LinearLayout connectParent;
        public LinearLayout protectParent;
        public ImageView protectUserIconIv;
        public TextView protectUserNameTv;
        public TextView protectUserPassDayTv;
        public ImageView protectUserStartIcon;
        public TextView protectUserSurplusDayTv;
        private final LinearLayout dynamicEmptyBg;
        private final FrameLayout bannerParent;
        private final FrameLayout baseInfoParent;
        private final Banner banner;

        /**
         * The video views are looked up only inside row one, so they are null unless that row was
         * found.
         */
        private FixedTextureVideoView dynamicVideo;
        private ImageView dynamicVideoBg;
        public ImageView dynamicVideoPic;
        private LinearLayout dynamicVideoParent1;
        private LinearLayout dynamicPicItemParent1;

        private LinearLayout dynamicVideoParent2;
        private LinearLayout dynamicPicItemParent2;

        private LinearLayout dynamicVideoParent3;
        private LinearLayout dynamicPicItemParent3;

        public VH(View itemView) {
            super(itemView);
            informationTitle = itemView.findViewById(R.id.userCentreInformationTitle);
            connectTitle = itemView.findViewById(R.id.userCentreConnectTitle);
            tagTitle = itemView.findViewById(R.id.userCentreTagTitle);
            albumTitle = itemView.findViewById(R.id.userCentreAlbumTitle);
            dynamicTitle = itemView.findViewById(R.id.userCentreDynamicParentTitle);
            bottomView = itemView.findViewById(R.id.userCentreDynamicBottom);
            voiceTv = itemView.findViewById(R.id.userCentreVoice);
            voiceIcon = itemView.findViewById(R.id.userCentreVoiceIv);
            voiceParent = itemView.findViewById(R.id.userCentreVoiceParent);
            connectTv = itemView.findViewById(R.id.userCentreConnectCheck);
            connectParent = itemView.findViewById(R.id.userCentreConnectParent);
            protectParent = itemView.findViewById(R.id.userCentreProtectParent);
            protectUserIconIv = itemView.findViewById(R.id.userCentreProtectIcon);
            protectUserNameTv = itemView.findViewById(R.id.userCentreProtectName);
            protectUserPassDayTv = itemView.findViewById(R.id.userCentreProtectPassDay);
            protectUserStartIcon = itemView.findViewById(R.id.userCentreProtectStartIcon);
            protectUserSurplusDayTv = itemView.findViewById(R.id.userCentreVoiceProtectSurplusDay);
            userNameTv = itemView.findViewById(R.id.userCentreName);
            userNameTv2 = itemView.findViewById(R.id.userCentreName2);
            userGenderTv = itemView.findViewById(R.id.userCentreGender);
            userAgeTv = itemView.findViewById(R.id.userCentreAge);
            userAgeTvLine = itemView.findViewById(R.id.userCentreAgeLine);
            userAddressTv = itemView.findViewById(R.id.userCentreAddress);
            userAddressTvLine = itemView.findViewById(R.id.userCentreAddressLine);
            userMoneyLevelTv = itemView.findViewById(R.id.userCentreMoneyLevel);
            userFeelLevelTv = itemView.findViewById(R.id.userCentreFeelLevel);
            userMoneyLevelTvParent = itemView.findViewById(R.id.userCentreMoneyLevelParent);
            userFeelLevelTvParent = itemView.findViewById(R.id.userCentreFeelLevelParent);
            userSignTv = itemView.findViewById(R.id.userCentreSign);
            dynamicEmptyBg = itemView.findViewById(R.id.userCentreEmptyDynamicBg);
            betterIv = itemView.findViewById(R.id.userCentreBetter);
            vipIv = itemView.findViewById(R.id.userCentreVip);
            onlineIv = itemView.findViewById(R.id.userCentreOnline);
            verifyIv = itemView.findViewById(R.id.userCentreVerify);
            likeIv = itemView.findViewById(R.id.userCentreLike);
            banner = itemView.findViewById(R.id.userCentreBanner);
            bannerParent = itemView.findViewById(R.id.userCentreBannerParent);
            baseInfoParent = itemView.findViewById(R.id.userCentreBaseParent);
            lastDayTv = itemView.findViewById(R.id.userCentreDynamicLastDay);
            monthTv = itemView.findViewById(R.id.userCentreDynamicMonth);
            dayTv = itemView.findViewById(R.id.userCentreDynamicDay);
            yearTv = itemView.findViewById(R.id.userCentreDynamicYear);
            readCountTv = itemView.findViewById(R.id.userCentreDynamicRead);
            contentTv = itemView.findViewById(R.id.userCentreDynamicContent);
            likeCountTv = itemView.findViewById(R.id.userCentreDynamicLikeCount);
            likeIcon = itemView.findViewById(R.id.userCentreDynamicLikeIcon);
            chatIcon = itemView.findViewById(R.id.userCentreDynamicLikeChat);
            dateParent = itemView.findViewById(R.id.userCentreDynamicDateParent);

            // The three rows reuse one set of child ids, so each row's children are looked up
            // inside that row's parent rather than in itemView. A missing row is skipped along
            // with its three slots.
            LinearLayout dynamicItemParent1 = itemView.findViewById(R.id.userCentreDynamicPicItem1);
            if (dynamicItemParent1 != null) {
                dynamicVideo = dynamicItemParent1.findViewById(R.id.userCentreDynamicVideo);
                dynamicVideoBg = dynamicItemParent1.findViewById(R.id.userCentreDynamicVideoBg);
                dynamicVideoPic = dynamicItemParent1.findViewById(R.id.userCentreDynamicVideoPic);
                dynamicVideoParent1 = dynamicItemParent1.findViewById(R.id.userCentreDynamicVideoItemParent);
                dynamicPicItemParent1 = dynamicItemParent1.findViewById(R.id.userCentreDynamicPicItemParent);
                pic1 = dynamicItemParent1.findViewById(R.id.userCentreDynamicPic1);
                pic2 = dynamicItemParent1.findViewById(R.id.userCentreDynamicPic2);
                pic3 = dynamicItemParent1.findViewById(R.id.userCentreDynamicPic3);
                picParent1 = dynamicItemParent1.findViewById(R.id.userCentreDynamicParent1);
                picParent2 = dynamicItemParent1.findViewById(R.id.userCentreDynamicParent2);
                picParent3 = dynamicItemParent1.findViewById(R.id.userCentreDynamicParent3);
                picList.add(pic1);
                picList.add(pic2);
                picList.add(pic3);
                picParentList.add(picParent1);
                picParentList.add(picParent2);
                picParentList.add(picParent3);
            }

            // Row two supplies slots 4 to 6 and its own video and image containers.
            LinearLayout dynamicItemParent2 = itemView.findViewById(R.id.userCentreDynamicPicItem2);
            if (dynamicItemParent2 != null) {
                dynamicVideoParent2 = dynamicItemParent2.findViewById(R.id.userCentreDynamicVideoItemParent);
                dynamicPicItemParent2 = dynamicItemParent2.findViewById(R.id.userCentreDynamicPicItemParent);
                pic4 = dynamicItemParent2.findViewById(R.id.userCentreDynamicPic1);
                pic5 = dynamicItemParent2.findViewById(R.id.userCentreDynamicPic2);
                pic6 = dynamicItemParent2.findViewById(R.id.userCentreDynamicPic3);
                picParent4 = dynamicItemParent2.findViewById(R.id.userCentreDynamicParent1);
                picParent5 = dynamicItemParent2.findViewById(R.id.userCentreDynamicParent2);
                picParent6 = dynamicItemParent2.findViewById(R.id.userCentreDynamicParent3);
                picList.add(pic4);
                picList.add(pic5);
                picList.add(pic6);
                picParentList.add(picParent4);
                picParentList.add(picParent5);
                picParentList.add(picParent6);
            }

            // Row three supplies slots 7 to 9 and its own video and image containers.
            LinearLayout dynamicItemParent3 = itemView.findViewById(R.id.userCentreDynamicPicItem3);
            if (dynamicItemParent3 != null) {
                dynamicVideoParent3 = dynamicItemParent3.findViewById(R.id.userCentreDynamicVideoItemParent);
                dynamicPicItemParent3 = dynamicItemParent3.findViewById(R.id.userCentreDynamicPicItemParent);
                pic7 = dynamicItemParent3.findViewById(R.id.userCentreDynamicPic1);
                pic8 = dynamicItemParent3.findViewById(R.id.userCentreDynamicPic2);
                pic9 = dynamicItemParent3.findViewById(R.id.userCentreDynamicPic3);
                picParent7 = dynamicItemParent3.findViewById(R.id.userCentreDynamicParent1);
                picParent8 = dynamicItemParent3.findViewById(R.id.userCentreDynamicParent2);
                picParent9 = dynamicItemParent3.findViewById(R.id.userCentreDynamicParent3);
                picList.add(pic7);
                picList.add(pic8);
                picList.add(pic9);
                picParentList.add(picParent7);
                picParentList.add(picParent8);
                picParentList.add(picParent9);
            }
        }
    }
}
