/*
 * Supplies the WeChat app id and the ReYun app id from fixed tables filled in static blocks when
 * the class loads. Static blocks run in source order: the channel list, then the package map, then
 * the ReYun map. The package block and the ReYun block each cache their result in wxAppId and
 * reYunAppId after filling their map. Both lookups use hard-coded keys, "com.evmerel.bdsxl" and
 * "ui4_bdsxl_baidu", and never the running package or channel. Later calls return the cached
 * string without searching again. isNewRuleChannel checks that same fixed channel against the
 * channel list.
 */
package zyxd.fish.live.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过包名获取微信、热云APPID管理类
 */
public class FishConfigManager {

    /**
     * Maps a package name to its WeChat app id; only the "com.evmerel.bdsxl" entry is ever looked
     * up.
     */
    private final static Map<String, String> wxAppIdPkgMap = new HashMap<>();// 以包名为key
    /**
     * Maps a ReYun app id to its channel names; a later put with an existing key replaces the
     * earlier list.
     */
    private final static Map<String, List<String>> reYunAppIdChanelMap = new HashMap<>();// 以APPID为key

    /**
     * Some names are added twice; duplicates make no difference to contains.
     */
    private final static List<String> newRuleChannelList = new ArrayList<>();

    /**
     * Cached results filled during class loading; getWxAppId does not cache an empty result, while
     * getReYunAppId always caches one.
     */
    private static String wxAppId, reYunAppId;

    static {
        // As built here, the list does not contain "ui4_bdsxl_baidu", so isNewRuleChannel returns
        // false.
        newRuleChannelList.add("huawei");
        newRuleChannelList.add("oppo");
        newRuleChannelList.add("vivo");
        newRuleChannelList.add("xiaomi");
        newRuleChannelList.add("shanai_baidu_02");
        newRuleChannelList.add("liangyaun_baidu");
        newRuleChannelList.add("jml_baidu");
        newRuleChannelList.add("benditcl_baidu");
        newRuleChannelList.add("hqjy_baidu");
        newRuleChannelList.add("hil_baidu");
        newRuleChannelList.add("hil_toutiao");
        newRuleChannelList.add("hil_toutiao");
        newRuleChannelList.add("benditcl_MTG");
        newRuleChannelList.add("banban_toutiao_01");
        newRuleChannelList.add("yidui_011");
        newRuleChannelList.add("yidui_013");
        newRuleChannelList.add("yidui_huawei");
        newRuleChannelList.add("ql_baidu");
        newRuleChannelList.add("benditcl_kuaishou");
        newRuleChannelList.add("ql_baidu_02");
        newRuleChannelList.add("zyq_baidu");
        newRuleChannelList.add("lliao_baidu");
        newRuleChannelList.add("ui4_hil_vivo");
        newRuleChannelList.add("ui4_hil_oppo");
        newRuleChannelList.add("ui4_qul_oppo");
        newRuleChannelList.add("benditcl_kuaishou");
        newRuleChannelList.add("ql_baidu_02");
        newRuleChannelList.add("zyq_baidu");
        newRuleChannelList.add("lliao_baidu");
        newRuleChannelList.add("benditcl_gdt");
        newRuleChannelList.add("ui4_tcbl_baidu");
    }

    static {
        wxAppIdPkgMap.put("com.yzs.yjn", "YOUR_WX_APP_ID_01");
        wxAppIdPkgMap.put("com.yzs.ml", "YOUR_WX_APP_ID_02");
        wxAppIdPkgMap.put("com.yy.ydnew", "YOUR_WX_APP_ID_03");
        wxAppIdPkgMap.put("com.xld.shaiai", "YOUR_WX_APP_ID_04");
        wxAppIdPkgMap.put("com.yzs.xdjy", "YOUR_WX_APP_ID_05");
        wxAppIdPkgMap.put("com.yy.yd", "YOUR_WX_APP_ID_06");
        wxAppIdPkgMap.put("zyxd.fish.yidui", "YOUR_WX_APP_ID_07");
        wxAppIdPkgMap.put("zysj.fish.yidui", "YOUR_WX_APP_ID_08");
        wxAppIdPkgMap.put("zyxd.fish.chat", "YOUR_WX_APP_ID_09");
        wxAppIdPkgMap.put("zyxd.fish.ban", "YOUR_WX_APP_ID_10");
        wxAppIdPkgMap.put("com.xld.queqiao", "YOUR_WX_APP_ID_11");
        wxAppIdPkgMap.put("com.xld.banban", "YOUR_WX_APP_ID_12");
        wxAppIdPkgMap.put("com.yzs.yl", "YOUR_WX_APP_ID_13");
        wxAppIdPkgMap.put("com.yzs.fjl", "YOUR_WX_APP_ID_14");
        wxAppIdPkgMap.put("com.xld.lyuan", "YOUR_WX_APP_ID_15");
        wxAppIdPkgMap.put("com.xld.jml", "YOUR_WX_APP_ID_16");
        wxAppIdPkgMap.put("com.yyz.bdl", "YOUR_WX_APP_ID_17");
        wxAppIdPkgMap.put("com.yzs.hl", "YOUR_WX_APP_ID_18");
        wxAppIdPkgMap.put("com.xld.hqjy", "YOUR_WX_APP_ID_19");
        wxAppIdPkgMap.put("com.evmerel.hil", "YOUR_WX_APP_ID_20");
        wxAppIdPkgMap.put("com.evmerel.ql", "YOUR_WX_APP_ID_21");
        wxAppIdPkgMap.put("com.xld.sdwx", "YOUR_WX_APP_ID_22");
        wxAppIdPkgMap.put("com.xld.lliao", "YOUR_WX_APP_ID_23");
        wxAppIdPkgMap.put("com.evmerel.zyq", "YOUR_WX_APP_ID_24");
        wxAppIdPkgMap.put("com.xld.lljy", "YOUR_WX_APP_ID_25");
        wxAppIdPkgMap.put("com.evmerel.bdsxl", "YOUR_WX_APP_ID_26");
        // Runs only after every put above, so the fixed key is present and its value is cached.
        wxAppId = getWxAppId();
    }

    /**
     * Returns the cache if it is set. Otherwise it looks up the fixed package "com.evmerel.bdsxl", not
     * the running package. An empty result is not cached.
     */
    public static String getWxAppId() {
        if (!TextUtils.isEmpty(wxAppId)) {
            return wxAppId;
        }
        // 固定使用该包名对应的appid
        if (wxAppIdPkgMap.containsKey("com.evmerel.bdsxl")) {
            wxAppId = wxAppIdPkgMap.get("com.evmerel.bdsxl");
            return wxAppId;
        }
        return "";
    }

    public static String getReYunAppId() {
        if (!TextUtils.isEmpty(reYunAppId)) {
            return reYunAppId;
        }

        // Fixed channel name searched for in the lists.
        String name = "ui4_bdsxl_baidu";

        // HashMap key order is unspecified; the first list containing the name wins, and only the
        // "YOUR_REYUN_APP_ID_24" list holds this name.
        for (String reYunId : reYunAppIdChanelMap.keySet()) {
            List<String> chanelList = reYunAppIdChanelMap.get(reYunId);
            if (chanelList.contains(name)) {
                reYunAppId = reYunId;
                return reYunId;
            }
        }
        // The fallback is cached as well, so a miss also skips the loop on later calls.
        reYunAppId = "YOUR_REYUN_APP_ID_04";
        return reYunAppId;
    }

    static {
        // 热云
        List<String> chanelList;

        // Each entry gets a fresh list, because reusing one list would make every key share the
        // same channels.
        chanelList = new ArrayList<>();
        chanelList.add("yidui_baidu_02");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_07", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("queqiao_toutiao_01");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_08", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("yidui_013");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_09", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("yidui_004");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_10", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("yidui_015");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_11", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("banban_baidu_01");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_03", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("yidui_zhaohui");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_04", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("xindong_baidu_01");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_05", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("yidui_baidu_01");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_06", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("yidui_baidu_02");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_07", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("xindong_SIGMOB");
        chanelList.add("xindong_gdt");
        chanelList.add("xindong_toutiao_01");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_01", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("yidui_new");
        chanelList.add("meizu_xindong");
        chanelList.add("banban_toutiao_01");
        // Replaces the earlier list for this key, so "banban_baidu_01" no longer maps to it and
        // only these three channels do.
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_03", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("miliao_toutiao");
        chanelList.add("miliao_meizu");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_02", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("shanai_baidu_01");
        chanelList.add("shanai_baidu_02");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_12", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("yujianni_gdt");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_13", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("fujinhuanliao_toutiao");
        chanelList.add("fujinhuanliao_baidu");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_14", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("liangyaun_baidu");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_15", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("jml_baidu");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_16", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("benditcl_baidu");
        chanelList.add("benditcl_gdt");
        chanelList.add("benditcl_toutiao");
        chanelList.add("benditcl_MTG");
        chanelList.add("benditcl_kuaishou");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_17", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("hqjy_baidu");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_18", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("hil_baidu");
        chanelList.add("hil_toutiao");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_19", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("ql_baidu");
        chanelList.add("ql_baidu_02");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_20", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("zyq_baidu");
        chanelList.add("ui4_hil_vivo");
        chanelList.add("ui4_hil_oppo");
        chanelList.add("ui4_qul_oppo");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_21", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("lliao_baidu");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_22", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("lliao_baidu");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_22", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("ui4_tcbl_baidu");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_23", chanelList);

        chanelList = new ArrayList<>();
        chanelList.add("ui4_bdsxl_baidu");
        reYunAppIdChanelMap.put("YOUR_REYUN_APP_ID_24", chanelList);
        // Called after all puts, so the search sees the full map; with these tables it caches
        // "YOUR_REYUN_APP_ID_24".
        reYunAppId = getReYunAppId();
    }

    public static boolean isNewRuleChannel() {
        // Checks the fixed channel name rather than a channel read at runtime.
        return newRuleChannelList.contains("ui4_bdsxl_baidu");
    }

}
