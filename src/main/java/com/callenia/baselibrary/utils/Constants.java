package com.callenia.baselibrary.utils;

/**
 * App-wide state shared between pages, kept in memory for the life of the process.
 */
public class Constants {
    // ---- pages and tabs ----
    /** Bottom tab shown on the home page (0 home, 1 dynamic, 2 chat, 3 mine). */
    public static int bottomTabIndex;
    /** Last bottom tab other than the publish slot. */
    public static int unPublishBottomTabIndex;
    /** Bottom menu index (3 = message list). */
    public static int bottomMenuIndex;
    /** Tab shown inside the home page. */
    public static int homeFraTabIndex;
    /** Name of the selected bottom menu: "home", "dynamic", "chat" or "mine". */
    public static String menuTag = "home";
    public static boolean isHomeFra;
    public static boolean isWellChosenPage;
    public static boolean hasWellChosePage;
    public static boolean isOnChatActivity;
    public static boolean onChatPage;
    public static boolean isInitConversation;
    /** True until the first home start-up check has run. */
    public static boolean isAppStart = true;

    // ---- calls ----
    /** False while an answer page is closing; the splash page then closes at once. */
    public static boolean answerFinish = true;
    public static boolean videoCalling;
    public static boolean isOnCalling;
    public static boolean isCommunication;
    public static boolean hasOpenCallActivity;
    public static boolean isShowFloatVideo;
    public static boolean isCloseVideo;
    /** 1 or 2 when a call page must be reopened. */
    public static int callType;
    /** Seconds the current call has lasted. */
    public static int callLength;

    // ---- user switches ----
    /** 1 when the user has to set a contact. */
    public static int connectState;
    public static int sayHelloSwitch;
    public static int sayHelloAuthSwitch;
    public static int locationSwitch;
    public static int richCharmSwitch;
    public static int richCharmLvClickLv;
    public static boolean richCharmLvClick;
    public static boolean sayHelloShow;
    public static boolean isAutoHello;
    public static boolean isDaSanIngHome;
    public static boolean showNewFriendDialog;
    public static boolean hasShowDailyLuck;
    public static boolean dailyTask;
    public static boolean voiceSignUpdate;
    public static boolean playVoice;

    // ---- results of actions on a user page (-1 = none yet) ----
    public static int helloState = -1;
    public static int likeState = -1;
    /** 1 when the viewed user is blacklisted. */
    public static int addBlackState;

    /** Server time from the last balance answer. */
    public static long serverTimeStamp;
}
