/*
 * Acts as the static call surface for a user-centre profile screen and its dynamic list. Profile
 * parts such as hello, chat buttons, album, tags, voice sign, protect, banner and the more menu
 * are passed with a PersonaRespond to UserCentreManager. Per-dynamic actions (like, video, date,
 * private chat) take a PersonaDynamicRespond and the list's UserCentreDynamicAdapter.VH. The
 * detailed information block is the only call routed to UserCentreInfoManager, and the ID label is
 * formatted here directly.
 */
package zyxd.fish.live.loginevent;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.PersonaDynamicRespond;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.to.aboomy.pager2banner.Banner;

import zyxd.fish.live.adapter.UserCentreDynamicAdapter;
import zyxd.fish.live.manager.UserCentreInfoManager;
import zyxd.fish.live.manager.UserCentreManager;

public class UserCentreEvent {
    public static void clickComeBack(Activity context, LinearLayout title) {
        UserCentreManager.clickComeBack(context, title);
    }

    public static void loadId(TextView id, long userId) {
        // The label is the literal prefix with a full-width colon followed by the raw number. For
        // example, userId 12345 shows "ID：12345".
        id.setText("ID：" + userId);
    }

    public static void loadHello(Activity context, PersonaRespond data) {
        UserCentreManager.loadHello(context, data);
    }

    public static void updateHelloUiState(Activity context, ImageView icon, TextView hello) {
        // Takes the hello icon and text views themselves, while loadHello takes only the activity
        // and the profile data.
        UserCentreManager.updateHelloUiState(context, icon, hello);
    }

    public static void loadChatByText(Activity context, PersonaRespond data) {
        UserCentreManager.loadChatByText(context, data);
    }

    /**
     * Unlike the other chat entry, this needs an AppCompatActivity rather than a plain Activity.
     */
    public static void loadChatByVideo(AppCompatActivity context, PersonaRespond data) {
        UserCentreManager.loadChatByVideo(context, data);
    }

    public static void clickNextUserCentre() {
    }

    public static void clickLastUserCentre() {
    }

    /**
     * Both the profile data and a separate userId are passed, along with the layout that the
     * manager receives as relayLayout.
     */
    public static void clickMore(Activity context, PersonaRespond data, long userId, LinearLayout relayLayout) {
        UserCentreManager.clickMore(context, data, userId, relayLayout);
    }

    public static void clickBannerPic() {

    }

    public static void clickBannerSmallPic() {

    }

    public static void loadBaseInfo() {

    }

    public static void loadAlbum(Activity context, FrameLayout parent, PersonaRespond data) {
        UserCentreManager.loadAlbum(context, parent, data);
    }

    public static void clickAlbum() {

    }

    public static void requestDynamicData(
            final Activity context,
            RecyclerView v1,
            PersonaRespond data,
            UserCentreDynamicAdapter adapter,
            long payUserId,
            int page,
            int loadType
    ) {
        // The manager takes the adapter before the profile data, so the order is swapped here.
        // page and loadType pass through unchanged for the manager to use when requesting and
        // filling the list.
        UserCentreManager.requestDynamicData(context, v1, adapter, data, payUserId, page, loadType);
    }

    public static void loadDynamic() {


    }

    public static void clickDynamicLike(UserCentreDynamicAdapter.VH v, PersonaDynamicRespond data) {
        UserCentreManager.clickDynamicLike(v, data);
    }

    public static void clickDynamicVideo(Activity context, View v, PersonaDynamicRespond data) {
        UserCentreManager.clickDynamicVideo(context, v, data);
    }

    public static void clickDynamicPic() {


    }

    public static void loadDynamicDate(UserCentreDynamicAdapter.VH v, PersonaDynamicRespond data) {
        UserCentreManager.loadDynamicDate(v, data);

    }

    public static void clickPlayVoiceSign() {

    }

    public static void clickHello() {

    }

    public static void clickChatByText(Activity context, UserCentreDynamicAdapter.VH v, PersonaDynamicRespond data) {

    }

    public static void clickPrivateChat(Activity context, UserCentreDynamicAdapter.VH v, PersonaDynamicRespond data) {
        UserCentreManager.clickPrivateChat(context, v, data);
    }

    public static void nextUser(Activity context) {

    }

    public static void lastUser(Activity context) {

    }

    public static void clickLike(Activity context, UserCentreDynamicAdapter.VH adapter, PersonaRespond data) {
        UserCentreManager.clickLike(context, adapter, data);
    }

    public static void clickChatByVideo() {
    }

    public static void clickConnect() {


    }

    public static void loadConnect(Activity context, UserCentreDynamicAdapter.VH adapter, PersonaRespond data) {
        // Takes the list's view holder rather than a plain view, like loadProtect and
        // loadVoiceSign.
        UserCentreManager.loadConnect(context, adapter, data);
    }

    public static void loadName(Activity context, TextView name, long userId) {

    }

    public static void loadTag(Activity context, FrameLayout parent, PersonaRespond data) {
        UserCentreManager.loadTag(context, parent, data);
    }

    public static void loadVoiceSign(final Activity context, final UserCentreDynamicAdapter.VH dataAdapter, PersonaRespond data) {
        UserCentreManager.loadVoiceSign(context, dataAdapter, data);

    }

    public static void loadProtect(Activity context, UserCentreDynamicAdapter.VH adapter, PersonaRespond data) {
        UserCentreManager.loadProtect(context, adapter, data);
    }

    public static void loadBanner(final Activity context, PersonaRespond data, final Banner banner, FrameLayout vipParent) {
        // vipParent is passed next to the banner so the manager can fill both from the same
        // profile data.
        UserCentreManager.loadBanner(context, data, banner, vipParent);
    }

    public static void loadInformation(final Activity context, final FrameLayout informationParent,
                                       PersonaRespond data,
                                       final RecyclerView infoRecycler
    ) {
        // The information block goes to UserCentreInfoManager, which fills informationParent and
        // infoRecycler from the profile data.
        UserCentreInfoManager.loadInformation(context, informationParent, data, infoRecycler);
    }

    public static void loadUserCentreInformation(final UserCentreDynamicAdapter.VH dataAdapter, PersonaRespond data) {
        UserCentreManager.loadUserCentreInformation(dataAdapter, data);

    }
}
