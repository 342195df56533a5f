/*
 * Feeds a RecyclerView list of online-user cards, with an optional banner row at the top. Position
 * 0 is a banner row only while the first OnlineUserInfo in the list carries a non-empty banner
 * list; that first entry is then rendered as a banner carousel instead of a card. Every other
 * position binds a card by handing the holder and its OnlineUserInfo to the static NewerGirlEvent
 * helpers. Binding near the end of the list asks the MsgCallback to load more. The list is kept by
 * reference, so the owner has to call the RecyclerView notify methods after changing it.
 */
package zyxd.fish.live.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.OnlineUserInfo;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.loginevent.NewerGirlEvent;

public class NewcomerGirlAdapter extends RecyclerView.Adapter<NewcomerGirlAdapter.VH> {

    /**
     * Activity handed to the card helpers and the banner indicator; the layouts themselves are
     * inflated from the application context.
     */
    private Activity context;
    /**
     * Receives onUpdate(0) as a load-more request; when null, paging is never triggered from this
     * adapter.
     */
    private MsgCallback callback;
    /**
     * Shared with the caller; a null list yields zero items.
     */
    private List<OnlineUserInfo> dataList;

    private boolean showBanner = false;

    public NewcomerGirlAdapter(Activity context, List<OnlineUserInfo> list, MsgCallback callback) {
        this.context = context;
        this.callback = callback;
        this.dataList = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // View type 0 comes only from the banner case of getItemViewType; any other value gets the
        // card layout.
        if (viewType == 0) {
            showBanner = true;
            view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.home_banner_xml, null);
            return new VH(view);
        } else {
            view = LayoutInflater.from(ZyBaseAgent.getApplication()).inflate(R.layout.home_girl_newer_adapter_item, parent, false);
        }
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Positions index dataList directly, including position 0 when it is the banner row, so
        // banner and cards share one index space. A null entry leaves the holder untouched, so a
        // recycled view keeps whatever it last showed.
        OnlineUserInfo info = dataList.get(position);
        if (info == null) {
            return;
        }

        // The banner row returns here, before the load-more check, so binding the banner never
        // triggers paging.
        if (getItemViewType(position) == 0) {
            loadBanner(holder, info.getBannerList());
            return;
        }
        // Fires on every bind in the last ten positions, not once: with 30 items, binding any of
        // positions 20 to 29 calls onUpdate(0) again, so the callback has to ignore requests while
        // a load is running. With ten or fewer items, every card bind triggers it.
        if (position >= dataList.size() - 10) {
            // 当显示剩余条数为10的时候，就开始加载新的数据
            if (callback != null) {
                callback.onUpdate(0);
            }
        }
        // Holders are recycled, so each helper has to set its views for every item and not only
        // when the item has data for them.
        NewerGirlEvent.loadIcon(context, holder, info);
        NewerGirlEvent.clickToUserCentre(context, holder, info);
        NewerGirlEvent.loadName(holder, info);
        NewerGirlEvent.loadHello(context, holder, info);
        NewerGirlEvent.loadPic(context, holder, info);
        NewerGirlEvent.loadBaseInfo(holder, info);
        NewerGirlEvent.loadVoice(holder, info);
        NewerGirlEvent.loadOnlineState(holder, info);
        NewerGirlEvent.checkReal(holder, info);
        NewerGirlEvent.checkVip(holder, info);

    }

    /**
     * Rebuilds the carousel on every bind: a new indicator and a new FindBannerAdapter are created
     * and attached each time.
     */
    private void loadBanner(VH vh, List<banner> list) {
        if (vh == null) {
            return;
        }
        final IndicatorView indicatorView;
        Banner mBanner = vh.banner;
        try {
            // Any exception during setup, for example a null banner view in a holder built from
            // the card layout, is caught and printed, leaving the banner in whatever state it had
            // reached.
            indicatorView = new IndicatorView(context)
                    .setIndicatorColor(Color.parseColor("#cccccc"))
                    .setIndicatorSelectorColor(Color.WHITE);
            // The banner is visible only for a non-null, non-empty list. An empty list hides it,
            // yet the adapter below is still attached with that empty list.
            if (list != null) {
                LogUtil.d("当前加载的banner的大小：" + list.size());
                if (list.size() > 0) {
                    mBanner.setVisibility(View.VISIBLE);
                } else {
                    mBanner.setVisibility(View.GONE);
                }
            } else {
                mBanner.setVisibility(View.GONE);
            }
            FindBannerAdapter mBannerAdapter = new FindBannerAdapter(R.layout.find_banner_view, list);
            mBanner.setIndicator(indicatorView);
            // 设置自动轮播一次的时长，给轮播设置适配器
            mBanner.setAutoTurningTime(3000);
            mBanner.setAdapter(mBannerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only when the list is non-empty, its first entry is non-null and that entry's banner
     * list has at least one element. For example, a first entry with an empty banner list makes
     * position 0 an ordinary card. The check runs again on every call, so changing the first
     * entry's banners changes the type of position 0 on the next layout.
     */
    private boolean hasBanner() {
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }
        OnlineUserInfo info = dataList.get(0);

        if (info != null) {
            List<banner> bannerList = info.getBannerList();
            if (bannerList != null && bannerList.size() > 0) {
                showBanner = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Called only for its side effect, which updates the banner flag.
        hasBanner();
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the banner, and only while the first item carries banners.
        if (position == 0 && hasBanner()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Holds the views of both layouts in one class. Fields whose ids are absent from the inflated
     * layout stay null, so which fields can be used depends on whether the banner layout or the
     * card layout was inflated.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public final LinearLayout parent;
        public final LinearLayout picParent;
        public final ImageView icon;
        public final RelativeLayout onlineView;
        public final LinearLayout voiceParent;
        public final TextView voice, name, nameVip;
        public final ImageView hello;
        public final ImageView real;
        public final TextView age;
        public final TextView height;
        public final TextView heightLine;
        public final TextView profession;
        public final TextView professionLine;
        public final TextView tag;
        public final TextView tagLine;
        public final TextView sign;
        public final ImageView picOne;
        public final ImageView videoOne;
        public final ImageView picTwo;
        public final ImageView videoTwo;
        public final ImageView picThree;
        public final ImageView videoThree;
        public final TextView addressBoy;
        public final TextView ageBoy;
        public final TextView ageBoyLine;
        public final TextView incomeBoy;
        public final TextView incomeBoyLine;
        public final TextView professionBoy;
        public final TextView professionBoyLine;
        public final LinearLayout homeNewerTagParentBoy;
        public final LinearLayout homeNewerTagParentGirl;
        public final ImageView vipIcon;
        /**
         * Private, yet loadBanner in the enclosing adapter reads it directly, which Java allows
         * for nested classes.
         */
        private final Banner banner;

        public VH(View view) {
            super(view);
            banner = view.findViewById(R.id.home_banner);
            parent = view.findViewById(R.id.homeNewerGirlParent);
            picParent = view.findViewById(R.id.homeNewerGirlPicParent);
            icon = view.findViewById(R.id.homeNewerGirlIcon);
            onlineView = view.findViewById(R.id.homeNewerGirlOnlineIcon);
            voiceParent = view.findViewById(R.id.homeNewerGirlVoiceParent);
            voice = view.findViewById(R.id.homeNewerGirlVoice);
            hello = view.findViewById(R.id.homeNewerGirlHello);
            name = view.findViewById(R.id.homeNewerGirlName);
            nameVip = view.findViewById(R.id.homeNewerGirlNameVip);
            real = view.findViewById(R.id.homeNewerGirlRealIcon);
            age = view.findViewById(R.id.homeNewerGirlAge);
            heightLine = view.findViewById(R.id.homeNewerGirlHeightLine);
            height = view.findViewById(R.id.homeNewerGirlHeight);
            professionLine = view.findViewById(R.id.homeNewerGirlProfessionLine);
            profession = view.findViewById(R.id.homeNewerGirlProfession);
            tag = view.findViewById(R.id.homeNewerGirlTag);
            tagLine = view.findViewById(R.id.homeNewerGirlTagLine);
            sign = view.findViewById(R.id.homeNewerGirlSign);
            picOne = view.findViewById(R.id.homeNewerGirlPicOne);
            videoOne = view.findViewById(R.id.homeNewerGirlVideoOne);
            picTwo = view.findViewById(R.id.homeNewerGirlPicTwo);
            videoTwo = view.findViewById(R.id.homeNewerGirlVideoTwo);
            picThree = view.findViewById(R.id.homeNewerGirlPicThree);
            videoThree = view.findViewById(R.id.homeNewerGirlVideoThree);
            addressBoy = view.findViewById(R.id.homeNewerBoyAddress);
            ageBoy = view.findViewById(R.id.homeNewerBoyAge);
            ageBoyLine = view.findViewById(R.id.homeNewerBoyAgeLine);
            incomeBoy = view.findViewById(R.id.homeNewerBoyIncome);
            incomeBoyLine = view.findViewById(R.id.homeNewerBoyIncomeLine);
            professionBoy = view.findViewById(R.id.homeNewerBoyProfession);
            professionBoyLine = view.findViewById(R.id.homeNewerBoyProfessionLine);
            homeNewerTagParentBoy = view.findViewById(R.id.homeNewerTagParentBoy);
            homeNewerTagParentGirl = view.findViewById(R.id.homeNewerTagParentGirl);
            vipIcon = view.findViewById(R.id.homeNewerGirlVipIcon);
        }
    }
}
