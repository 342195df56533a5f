/*
 * Holder for the profile info-card row in the chat list. Its constructor binds each view of the
 * card once by id. IMNChatCardInfoManager.loadInfoCard later fills these public fields with name,
 * age, avatar, signature, height, job, province, suggested topics and media thumbnails, and hides
 * the parts that have no data.
 */
package zyxd.fish.imnewlib.chatpage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;

public class IMNChatMsgHolderCardInfoUiFour extends RecyclerView.ViewHolder {
    //头像
    public ImageView userIcon, betterIcon, moreIcon;
    //名字，年龄
    public TextView userName, userAge;
    //身高，职业，居住地
    public TextView heightLine, height, professionLine, profession, addressLine, address;
    //签名
    public TextView userSign;
    //可以聊的内容
    public TextView suggest;
    public LinearLayout suggestParent;
    //最新动态
    public LinearLayout dynamicParent;
    /**
     * infoCardParent is hidden as a whole when there is no profile data, and infoCardClickBg
     * receives the click that opens the user's centre page.
     */
    public LinearLayout infoCardParent, infoCardClickBg;
    //你可以跟他聊一聊
    public TextView title;


    /**
     * An id missing from the inflated layout leaves its field null. loadInfoCard calls methods on
     * the fields it uses without null checks, so the layout must provide those ids.
     */
    public IMNChatMsgHolderCardInfoUiFour(@NonNull View itemView) {
        super(itemView);
        userIcon = itemView.findViewById(R.id.infoCardUserIcon);
        betterIcon = itemView.findViewById(R.id.infoCardBetterIcon);
        moreIcon = itemView.findViewById(R.id.infoCardUserMore);

        userName = itemView.findViewById(R.id.infoCardUserName);
        userAge = itemView.findViewById(R.id.infoCardUserAge);

        heightLine = itemView.findViewById(R.id.infoCardHeightLine);
        height = itemView.findViewById(R.id.infoCardHeight);
        professionLine = itemView.findViewById(R.id.infoCardProfessionLine);
        profession = itemView.findViewById(R.id.infoCardProfession);
        addressLine = itemView.findViewById(R.id.infoCardAddressLine);
        address = itemView.findViewById(R.id.infoCardAddress);

        userSign = itemView.findViewById(R.id.infoCardUserSign);

        suggest = itemView.findViewById(R.id.infoCardSuggest);
        suggestParent = itemView.findViewById(R.id.infoCardSuggestParent);
        dynamicParent = itemView.findViewById(R.id.infoCardUserDynamicParent);

        infoCardParent = itemView.findViewById(R.id.infoCardParent);
        title = itemView.findViewById(R.id.infoCardSuggestTagTitle);
        infoCardClickBg = itemView.findViewById(R.id.infoCardUserClickBg);
    }
}
