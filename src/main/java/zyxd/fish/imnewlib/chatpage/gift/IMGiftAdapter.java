/*
 * Shows gifts as pages in a RecyclerView: page n binds gifts n*8 to n*8+7 of the list into its
 * grid of slots in order, and hides the slots left over. One slot at a time is highlighted with a
 * background and a scale animation. lastCheckBg holds that slot view, checkGift holds the gift it
 * showed, and getSendGift hands that gift to the sending code. A slot becomes selected when it is
 * tapped, when it is the first gift bound on page 0 while nothing is selected yet, or when it is
 * bound showing the gift already selected. updateCheck(int) re-applies the highlight for a given
 * page index.
 */
package zyxd.fish.imnewlib.chatpage.gift;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.Gift;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * The adapter is itself the click listener set on every gift slot, so a tap on any slot reaches
 * onClick and from there updateCheck(View) with the tapped slot view.
 */
public class IMGiftAdapter extends RecyclerView.Adapter<IMGiftAdapter.VH> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Activity mContext;
    private List<Gift> giftList;

    /**
     * Keeps a reference to the caller's list rather than a copy, so the page count and each bind
     * reflect the list's contents at the time they run; one inflater is created here for all page
     * views.
     */
    public IMGiftAdapter(Activity activity, List<Gift> giftList) {
        mContext = activity;
        this.giftList = giftList;
        inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each page item is inflated from one layout and not attached, because RecyclerView
        // attaches it itself.
        View view = inflater.inflate(R.layout.chat_page_gift_banner_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        IMNLog.e("当前选中的位置onBindViewHolder：" + position);
        // Slots are filled in order from this page's sublist; for position 2 with 17 gifts the
        // sublist holds only the gift at index 16, so slot 0 is filled and every other slot is
        // made invisible.
        List<Gift> currentPageGiftList = getCurrentPageGiftList(position);
        int currentPageGiftNum = currentPageGiftList.size();
        for (int giftIndex = 0; giftIndex < holder.giftBgList.size(); giftIndex++) {
            LinearLayout item = holder.giftBgList.get(giftIndex);
            if (giftIndex < currentPageGiftNum) {
                Gift gift = currentPageGiftList.get(giftIndex);
                if (gift != null) {
                    // The tag carries the Gift so updateCheck can record the selection from the
                    // highlighted view.
                    if (item == lastCheckBg && checkGift != null && checkGift.getA() != gift.getA()) {
                        // A slot view can be reused for another page. If the reused view is the
                        // highlighted one but now gets a gift whose getA differs from checkGift's,
                        // its background and icon animation are cleared so the highlight does not
                        // show on the wrong gift.
                        ImageView oldImage = item.findViewById(R.id.giftIcon);
                        oldImage.clearAnimation();
                        oldImage.setAnimation(null);
                        item.setBackground(null);
                    }
                    item.setTag(gift);
                    item.setOnClickListener(this);
                    holder.giftNameList.get(giftIndex).setText(gift.getC());
                    TextView priceView = holder.giftPriceList.get(giftIndex);
                    String price = gift.getB();
                    int priceFinal = 0;
                    if (!TextUtils.isEmpty(price)) {
                        if (price.contains(":")) {
                            String[] priceArr = price.split(":");
                            if (priceArr.length == 2) {
                                // Only a value of exactly two colon-separated parts gives a price,
                                // the product of both parts, so "2:50" shows 100. An empty value,
                                // one with no colon, or one with three parts shows 0.
                                priceFinal = AppUtils.getInt(priceArr[0]) * AppUtils.getInt(priceArr[1]);
                            }
                        }
                    }
                    priceView.setText(String.valueOf(priceFinal));
                    ImageView giftImage = holder.giftIconList.get(giftIndex);
                    // The icon address is joined from getF, getA, the .png extension and getG as
                    // the query string, with no separator added between getF and getA.
                    String imageUrl = gift.getF() + gift.getA() + ".png?" + gift.getG();
                    GlideUtil.loadIv(mContext, giftImage, imageUrl);
                    IMNLog.e("礼物的地址链接:" + imageUrl);
                    item.setVisibility(View.VISIBLE);
                    ImageView tagImage = holder.giftTagList.get(giftIndex);
                    // The corner tag is shown only when getH is non-empty and is loaded from getF
                    // plus getH plus .png; otherwise it is removed from layout with GONE.
                    if (!TextUtils.isEmpty(gift.getH())) {
                        tagImage.setVisibility(View.VISIBLE);
                        String tagImageUrl = gift.getF() + gift.getH() + ".png";
                        IMNLog.e("礼物角标地址链接:" + tagImageUrl);
                        GlideUtil.loadIv(mContext, tagImage, tagImageUrl);
                    } else {
                        tagImage.setVisibility(View.GONE);
                    }
                    // Default selection: on page 0 with nothing highlighted yet, the first
                    // non-null gift bound gets the highlight; lastCheckBg is then set, so later
                    // slots on the page skip this.
                    if (position == 0 && lastCheckBg == null) {
                        IMNLog.e("当前选中的位置 初始化");
                        updateCheck(item);
                    }
                    // When a page is bound again, the slot whose gift matches the current
                    // selection by getA is highlighted, which moves lastCheckBg onto the view now
                    // showing that gift.
                    Gift g = getSendGift();
                    if (g != null && g.getA() == gift.getA()) {
                        updateCheck(item);
                    }
                } else {
                    // Null entries and slots past the page's last gift are INVISIBLE rather than
                    // GONE, so the grid keeps its shape on a part-filled last page.
                    item.setVisibility(View.INVISIBLE);
                }
            } else {
                item.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns up to eight gifts for a page in a new list; page 1 covers indices 8 to 15.
     */
    private List<Gift> getCurrentPageGiftList(int currentPageIndex) {
        int startIndex = currentPageIndex * 8;
        int endIndex = startIndex + 8;
        List<Gift> currentPageGiftList = new ArrayList<>();
        for (; startIndex < endIndex; startIndex++) {
            if (startIndex < giftList.size()) {
                currentPageGiftList.add(giftList.get(startIndex));
            } else {
                // Stops at the end of the gift list, so the last page can hold fewer than eight
                // gifts and a page past the end gives an empty list.
                return currentPageGiftList;
            }
        }
        return currentPageGiftList;
    }

    @Override
    public int getItemCount() {
        // Pages are the gift count divided by eight, rounded up. For 17 gifts the remainder is 1
        // and 16 fill 2 full pages, plus 1 for the remainder, 3 in all. 8 gifts give 1 page, and
        // an empty or null list gives 0.
        if (giftList != null) {
            int giftCount = giftList.size();
            int remainder = giftCount % 8;
            int size = giftCount - remainder;
            int pageCount = 0;
            if (size > 0) {
                pageCount = size / 8;
            }
            if (remainder > 0) {
                pageCount++;
            }
            return pageCount;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        updateCheck(v);
    }

    /**
     * The slot view now highlighted, or null before the first selection. Because page views are
     * recycled, this view may later be showing a different gift.
     */
    private LinearLayout lastCheckBg;

    /**
     * The selected gift, kept apart from the view tag so a recycled slot cannot change it.
     */
    private Gift checkGift;

    /**
     * Moves the highlight. It clears the previous slot's background and icon animation, gives v
     * the selected background, records v with its tagged gift, and starts the scale animation on
     * its icon. The cast means v must be a LinearLayout.
     */
    private void updateCheck(View v) {
        if (lastCheckBg != null) {
            ImageView lastImage = lastCheckBg.findViewById(R.id.giftIcon);
            lastImage.clearAnimation();
            lastImage.setAnimation(null);
            lastCheckBg.setBackground(null);
        }
        v.setBackgroundResource(R.drawable.gift_select_bg);
        lastCheckBg = (LinearLayout) v;
        // A view whose tag is not a Gift leaves checkGift null, so getSendGift returns null and a
        // send does nothing.
        checkGift = v.getTag() instanceof Gift ? (Gift) v.getTag() : null;
        ImageView lastImage = v.findViewById(R.id.giftIcon);
        Animation giftImageAnimation = AnimationUtils.loadAnimation(mContext, R.anim.im_gift_image_scale);
        lastImage.startAnimation(giftImageAnimation);
    }

    private int mPosition = 0;

    /**
     * Given a page index, restarts the highlight on lastCheckBg when the selected gift, matched by
     * getA, is among that page's gifts. It returns at once when nothing is highlighted or no gift
     * is selected.
     */
    public void updateCheck(int currentPageIndex) {
        if (lastCheckBg == null) {
            IMNLog.e("当前选中的位置a：");
            return;
        }
        Gift g = getSendGift();
        if (g == null) {
            IMNLog.e("当前选中的位置b：");
            return;
        }
        List<Gift> currentPageGiftList = getCurrentPageGiftList(currentPageIndex);
        for (Gift gift : currentPageGiftList) {
            if (gift.getA() != g.getA()) {
                continue;
            }
            IMNLog.e("当前选中的位置c：" + Thread.currentThread().getName());
            // The background is cleared and set again and a newly loaded animation is started, so
            // the scale effect replays on the stored slot view.
            ImageView lastImage = lastCheckBg.findViewById(R.id.giftIcon);
            lastImage.clearAnimation();
            lastImage.setAnimation(null);
            lastCheckBg.setBackground(null);
            lastCheckBg.setBackgroundResource(R.drawable.gift_select_bg);
            Animation giftImageAnimation = AnimationUtils.loadAnimation(mContext, R.anim.im_gift_image_scale);
            lastImage.startAnimation(giftImageAnimation);
            // Only the first match matters; the loop ends there.
            break;
        }
    }

    /**
     * Returns null when nothing is highlighted.
     */
    public Gift getSendGift() {
        // The gift is the one recorded from the tapped or bound slot's tag in updateCheck(View).
        return lastCheckBg != null ? checkGift : null;
    }

    /**
     * Holds the slot views of one page in parallel lists: index i in every list belongs to the
     * same slot and matches gift i of the page.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public List<ImageView> giftIconList = new ArrayList<>();        //礼物图标
        public List<ImageView> giftTagList = new ArrayList<>();         //礼物角标
        public List<LinearLayout> giftBgList = new ArrayList<>();       //礼物背景
        public List<TextView> giftNameList = new ArrayList<>();         //礼物名称
        public List<TextView> giftPriceList = new ArrayList<>();        //礼物价格

        public VH(View itemView) {
            super(itemView);
            LinearLayout giftPageParent = itemView.findViewById(R.id.giftPageParent);
            int childCount = giftPageParent.getChildCount();
            // Walks each row under giftPageParent and each slot under that row's
            // giftPageLineParent, so slots are numbered row by row in child order. The number of
            // slots comes from the layout, while the paging assumes eight per page.
            for (int indexLine = 0; indexLine < childCount; indexLine++) {
                LinearLayout lineParent = giftPageParent.getChildAt(indexLine).findViewById(R.id.giftPageLineParent);
                int childCount2 = lineParent.getChildCount();
                for (int indexRow = 0; indexRow < childCount2; indexRow++) {
                    View view = lineParent.getChildAt(indexRow);

                    giftIconList.add(view.findViewById(R.id.giftIcon));
                    giftTagList.add(view.findViewById(R.id.giftTag));
                    giftBgList.add(view.findViewById(R.id.giftBg));
                    giftNameList.add(view.findViewById(R.id.giftName));
                    giftPriceList.add(view.findViewById(R.id.giftPrice));
                }
            }
        }

    }
}
