/*
 * A dialog subclass that holds the gift picker and its send flow. The constructor builds it on
 * IMNDialog with the gift container layout and a theme, then initView looks up the views. A Banner
 * with auto play off pages through an IMGiftAdapter, whose indicator hands page changes back to
 * updateCheck, and the balance text, recharge and send buttons are wired. sendGift checks the
 * selected gift's price against the shown balance, then either reports one gift or starts a
 * recharge. A report with status 0 and a Gold result updates the balance, may close the dialog for
 * an SVGA animation, and sends the gift over IM as a custom message.
 */
package zyxd.fish.imnewlib.chatpage.gift;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.Gift;
import com.callenia.baselibrary.bean.GiftList;
import com.callenia.baselibrary.bean.GiftMsg;
import com.callenia.baselibrary.bean.Gold;
import com.callenia.baselibrary.bean.Msg;
import com.callenia.baselibrary.bean.SendGift;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.manager.GiftAnimation;
import com.callenia.baselibrary.utils.AppUtils;
import zyxd.fish.live.data.CacheData;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.to.aboomy.pager2banner.Banner;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.bean.IMNCallModel;
import zyxd.fish.imnewlib.chatpage.IMNChatActivity;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgCustom;
import zyxd.fish.imnewlib.dialog.IMNDialog;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNIndicatorView;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMGiftDialog extends IMNDialog {


    public IMGiftDialog(Activity activity,
                        SVGAImageView svgaImageView,
                        GiftList giftList,
                        final String requestUser,
                        final String uid,
                        final int chargeFrom) {

        // initView looks up views from the layout given to super, so it comes after the super
        // call.
        super(activity,
                R.layout.chat_page_gift_container,
                R.style.myVideoDialogThemThree);
        initView(activity, svgaImageView, giftList, requestUser, uid, chargeFrom);
        setCancelable(true);
    }

    private void initView(final Activity activity,
                          final SVGAImageView svgaImageView,
                          GiftList giftList, final String requestUser,
                          final String uid, final int chargeFrom) {
        Banner giftBanner = (Banner) getItemView(R.id.chatPageGiftBanner);
        // getA of the GiftList supplies the gifts and getB the starting balance.
        final IMGiftAdapter imGiftAdapter = new IMGiftAdapter(activity, giftList.getA());

        CallbackInt callbackInt = new CallbackInt() {
            @Override
            public void onBack(int currentPageIndex) {
                IMNLog.e("当前选中的位置：" + currentPageIndex);
                // The indicator reports the page index here, and the adapter restores the
                // highlight if its selected gift sits on that page.
                imGiftAdapter.updateCheck(currentPageIndex);
            }
        };
        IMNIndicatorView indicator = new IMNIndicatorView(activity, callbackInt);
        indicator.setIndicatorColor(Color.parseColor("#666666"));
        indicator.setIndicatorSelectorColor(Color.parseColor("#cccccc"));
        indicator.setIndicatorSpacing(6);
        //设置Indicator 参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The indicator is placed at the bottom centre, with a 16dp top margin converted to
        // pixels.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = AppUtils.dip2px(16f);
        indicator.setParams(params);
        giftBanner.setIndicator(indicator);

        // Without auto play, only a swipe changes the page.
        giftBanner.setAutoPlay(false);
        giftBanner.setAdapter(imGiftAdapter);

        TextView giftCoinsNum = (TextView) getItemView(R.id.giftCoinsNum);
        // The opening balance is shown here. Every send check reads the shown value, which is
        // set to the server's balance after each successful send.
        final long coinsNum = giftList.getB();
        giftCoinsNum.setText(String.valueOf(coinsNum));
        LinearLayout rechargeGift = (LinearLayout) getItemView(R.id.rechargeGift);
        rechargeGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               rechargeCoins();
            }
        });
        Button giftSend = (Button) getItemView(R.id.giftSend);
        // The balance passed to sendGift is parsed from the text on each tap, not taken from
        // coinsNum.
        giftSend.setOnClickListener(view -> sendGift(activity, imGiftAdapter, svgaImageView, AppUtils.toLong(giftCoinsNum.getText().toString()), requestUser, uid, chargeFrom));
        LinearLayout parent = (LinearLayout) getItemView(R.id.chatPageGiftParent);
        // A tap on the outer container dismisses this dialog.
        parent.setOnClickListener(view -> dismiss());
        LinearLayout chatPageGiftBg = (LinearLayout) getItemView(R.id.chatPageGiftBg);
        Drawable chatPageGiftBgBackground = chatPageGiftBg.getBackground();
        // An alpha of 230 of 255 keeps the panel background about 90 percent opaque.
        chatPageGiftBgBackground.setAlpha(230);
    }

    private void rechargeCoins() {
        IMNRequestAgent.recharge();
    }

    private void sendGift(Activity activity,
                          IMGiftAdapter imGiftAdapter,
                          SVGAImageView svgaImageView,
                          long coinsNum,
                          final String requestUser,
                          String uid,
                          int chargeFrom) {
        final Gift sg = imGiftAdapter.getSendGift();
        // With no highlighted gift there is no send.
        if (sg == null) {
            return;
        }
        String price = sg.getB();
        int priceFinal = 0;
        if (!TextUtils.isEmpty(price)) {
            if (price.contains(":")) {
                String[] priceArr = price.split(":");
                if (priceArr.length == 2) {
                    // A price of "4:25" gives 100; anything not split into exactly two parts gives
                    // 0.
                    priceFinal = AppUtils.getInt(priceArr[0]) * AppUtils.getInt(priceArr[1]);
                }
            }
        }

        // An equal balance and price are enough: 100 shown with a price of 100 sends, while 99
        // opens recharge without any request.
        if (coinsNum >= priceFinal) {
            // The count is always 1 from this button.
            sendGiftReport(activity, sg, svgaImageView, 1, requestUser, uid, chargeFrom);
        } else {
            rechargeCoins();
        }
    }

    private void sendGiftReport(Activity activity,
                                Gift gift,
                                SVGAImageView svgaImageView,
                                int giftNum,
                                final String requestUser,
                                String uid,
                                int chargeFrom) {
        List<String> sendGiftInfoList = new ArrayList<>();
        // One entry, getA and the count joined by a colon: getA 7 sent once is "7:1".
        sendGiftInfoList.add(gift.getA() + ":" + giftNum);
        // The sender is the cached user id, and the receiver is requestUser read as a long.
        SendGift sendGift = new SendGift(CacheData.INSTANCE.getMUserId(), sendGiftInfoList, AppUtils.toLong(requestUser), chargeFrom);
        IMNRequestAgent.reportSendGift(sendGift, (data, successful, status, msg) -> {
            IMNLog.e("上报礼物状态：" + successful + "_" + status);
            // Status 6 is handed to forbidSendGift and stops the flow.
            if (status == 6) {  //您已被封禁
                IMNRequestAgent.forbidSendGift(activity, successful);
                return;
            }
            // Other non-zero statuses are dropped here without feedback.
            if (status != 0) {
                return;
            }
            if (activity instanceof IMNChatActivity) {
                IMNChatActivity chatActivity = (IMNChatActivity) activity;
                // Re-runs the host chat activity's onResume when the dialog sits on an
                // IMNChatActivity.
                chatActivity.onResume();
            }
            if (data != null) {
                // Only a Gold result updates the balance text, plays the animation and sends the
                // message.
                if (data instanceof Gold) {
                    Gold gold = (Gold) data;
                    ((TextView) getItemView(R.id.giftCoinsNum)).setText(String.valueOf(gold.getBalance()));
                    playGiftAnimation(gift, svgaImageView);
                    sendGiftMessage(activity, gold, gift, giftNum, requestUser, uid);
                }
            }
        });
    }

    private void playGiftAnimation(Gift gift,
                                   SVGAImageView svgaImageView) {
        // There is an animation only when getE is 2: this dialog closes first, then the SVGA at
        // getF + getA + .svga plays in the caller's view. Otherwise the dialog stays open for
        // another send.
        if (gift.getE() == 2) {
            dismiss();
            String imageUrl = gift.getF() + gift.getA() + ".svga";
            GiftAnimation.showGiftAnimation(svgaImageView, imageUrl);
        }
    }

    private void sendGiftMessage(Activity activity,
                                 Gold gold,
                                 Gift gift,
                                 int sendGiftNum,
                                 String requestUser,
                                 String uid) {
        // The sender's name, avatar, id and levels are read from CacheData when the message is
        // built.
        String avatar = CacheData.INSTANCE.getMAvatar();
        String nickName = CacheData.INSTANCE.getMNick();
        String accid = String.valueOf(CacheData.INSTANCE.getMUserId());
        int userLv = CacheData.INSTANCE.getMUserLv();
        int userAvatarLv = CacheData.INSTANCE.getMUserAvatarLv();
        String userCid = "0";
        // The Gold result's bonus goes into the message as the channel string; userCid is always
        // "0".
        String channel = String.valueOf(gold.getBonus());
        GiftMsg giftMsg = new GiftMsg(gift.getA(),
                gift.getC(),
                sendGiftNum,
                accid,
                avatar,
                userCid,
                requestUser,
                nickName,
                gift.getE(),
                gift.getF(),
                userLv,
                userAvatarLv,
                gift.getG(),
                0,
                1,
                channel,
                uid);
        Msg msg = new Msg(3, giftMsg);
        // The Msg of type 3 becomes JSON, which is then carried as the videoGift string of a call
        // model that is serialized again, so readers parse two layers.
        String msgContent = new Gson().toJson(msg);

        IMNCallModel callModel = new IMNCallModel();
        callModel.requestUser = requestUser;
        callModel.businessID = "chatGift";
        callModel.duration = 0;
        callModel.videoGift = msgContent;
        callModel.callType = 0;
        callModel.action = 8;
        // roomId takes the sender's own id, converted from the accid string to int.
        callModel.roomId = AppUtils.toInt(accid);
        // Sent to requestUser through IMNSendMsgCustom.
        IMNSendMsgCustom.sendCustom(activity, new Gson().toJson(callModel), requestUser);
    }
}
