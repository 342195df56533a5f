/*
 * Keeps an in-memory list of system notices, newest first, for the system conversation and mirrors
 * it into a per-user cached string. parse receives the system IMConversation, stores it, and when
 * it has unread messages whose last message is not yet listed, decodes each element into a
 * SystemMsg, prepends it and appends a JSON record to the cache. The cache holds JSON records
 * joined by "systemSplitTag" under the key user id plus "systemInfo"; parseCacheInfo rebuilds the
 * list from it. Cache reads and writes run inside callbacks passed to ZyBaseAgent.getActivity, so
 * their effect lands whenever those callbacks run.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.SystemMsg;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheUtil;
import com.callenia.baselibrary.utils.DateTimeUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.TextElement;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.live.callback.CallbackString;

/**
 * 系统消息管理
 */

public class SystemConversationManager {

    /**
     * A copy-on-write list lets readers iterate while parse or a cache callback adds to or clears
     * it.
     */
    private static CopyOnWriteArrayList<SystemMsg> systemMsgList = new CopyOnWriteArrayList<>();

    public static List<SystemMsg> getSystemMsgList(){
        // An empty list triggers a reload from the cache; because that load runs in a callback,
        // the same list instance may be returned still empty and fill in place later.
        if(systemMsgList.size() == 0){
            parseCacheInfo();
        }
        return systemMsgList;
    }

    private static IMConversation mConversation;

    public static IMConversation getConversation(){
        return mConversation;
    }

    public static long getUnreadCount(){
        if(mConversation != null){
            return mConversation.getUnreadMessageCount();
        }
        return 0;
    }

    public static void parse(IMConversation conversation){
        // The conversation is stored before any check, so getUnreadCount reflects it even when
        // nothing is parsed.
        mConversation = conversation;
        // 未读
        long unReadCount = conversation.getUnreadMessageCount();
        if(unReadCount <= 0){
            return;
        }
        // 最后一条消息
        Message message = conversation.getLastMessage();
        if(message == null){
            return;
        }
        // 去重结束
        if(systemMsgList.size() > 0){
            for(SystemMsg msg : systemMsgList){
                if(msg.getTimeStamp() == message.getTimestamp()){
                    return;
                }
            }
        }
        List<MessageBaseElement> messageBaseElements = message.getMessageBaseElements();
        if (messageBaseElements != null && messageBaseElements.size() > 0) {
            for (MessageBaseElement baseElement : messageBaseElements) {
                if (baseElement == null) {
                    continue;
                }

                String msgContent = getSystemInfo(baseElement);
                if (TextUtils.isEmpty(msgContent)) {
                    continue;
                }
                parseSystemInfo(msgContent,message.getTimestamp());
            }
            int systemListSize = systemMsgList.size();
            // When the list holds fewer notices than the unread count (e.g. 1 listed, 3 unread),
            // the list is cleared and rebuilt from the cache, since only the last message was
            // decoded here.
            if(systemListSize == 0 || systemListSize < conversation.getUnreadMessageCount()){
                // 需要去缓存取出对应数量的值 获得对应数量的
                parseCacheInfo();
            }
        }
    }

    /**
     * A TextElement carries JSON whose "data" is another JSON string holding "msgObjc"; a
     * CustomElement's "data" is the payload itself. Any missing piece or bad JSON returns "".
     */
    private static String getSystemInfo(MessageBaseElement msg){
        String info = "";
        int type = 0;
        if (msg instanceof TextElement) {
            info = ((TextElement) msg).getTextContent();
            type = 1;
        } else if (msg instanceof CustomElement){
            type = 2;
            byte[] data = ((CustomElement) msg).getData();
            if (data != null) {
                info = new String(data);
            }
        }
        if(TextUtils.isEmpty(info)){
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(info);
            String data = jsonObject.optString("data");
            if(TextUtils.isEmpty(data)){
                return "";
            }
            String content = "";
            if(type == 1){
                JSONObject sysJsonObj = new JSONObject(data);
                content = sysJsonObj.optString("msgObjc");
            }else{
                content = data;
            }
            LogUtil.logLogic("系统消息内容："+info);
            return content;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void parseSystemInfo(String info,long timestamp){
        try {
            JSONObject jsonObject = new JSONObject(info);
            int type = jsonObject.optInt("type");//消息类型
            String title = jsonObject.optString("title");//消息标题
            String content = jsonObject.optString("content");//消息内容
            int time = jsonObject.optInt("time");//消息保留时间
            int income = jsonObject.optInt("income");// 收益
            String url = jsonObject.optString("url");//消息跳转连接
            String webUrl = jsonObject.optString("webUrl");//web连接
            String highlight = jsonObject.optString("highlight");// 高亮的字符串

            // The timestamp is treated as seconds here, scaled by 1000 for the Date.
            String time_temp = DateTimeUtil.getTimeFormatText(new Date(timestamp * 1000));
            SystemMsg msg = new SystemMsg(type,content,time,income,time_temp,title,url,webUrl,highlight,timestamp);
            // Inserting at index 0 keeps the newest notice first, which getTitle relies on.
            systemMsgList.add(0,msg);

            JSONObject jsonObject_1 = new JSONObject();
            jsonObject_1.put("type",type);
            jsonObject_1.put("title",title);
            jsonObject_1.put("content",content);
            jsonObject_1.put("time",time);//消息保留时间
            jsonObject_1.put("income",income);// 收益
            jsonObject_1.put("url",url);//消息跳转连接
            jsonObject_1.put("webUrl",webUrl);//web连接
            jsonObject_1.put("highlight",highlight);// 高亮的字符串
            // The "timestamp" field is what startParseCacheInfo reads back and what the cache
            // dedup searches for.
            jsonObject_1.put("timestamp",timestamp);// 消息接收时间戳
            // 本地缓存
            String finalContent = jsonObject_1.toString();
            getCacheSystemInfo((cacheInfo)->{
                startCacheSystemInfo(finalContent,cacheInfo,timestamp);
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty cache is replaced by the new record; otherwise the record is appended only when the
     * timestamp's decimal text does not already occur anywhere in the cached string.
     */
    private static void startCacheSystemInfo(String cacheNew,String cacheInfo,long timestamp){
        if(TextUtils.isEmpty(cacheInfo)){
            cacheSystemInfo(cacheNew);
        }else{
            // 去重
            if(!cacheInfo.contains(timestamp+"")){
                cacheSystemInfo(cacheInfo + "systemSplitTag" + cacheNew);
            }
        }
    }

    public static void parseCacheInfo(){
        getCacheSystemInfo((cacheInfo)->{
            if(!TextUtils.isEmpty(cacheInfo)){
                startParseCacheInfo(cacheInfo);
            }
        });
    }

    private static void startParseCacheInfo(String cacheInfo){
        // Records were appended oldest first, and each is prepended while rebuilding, so the last
        // cached record ends up at index 0.
        String[] cacheArr = cacheInfo.split("systemSplitTag");
        try {
            // The list is cleared before parsing; a bad record throws out of the loop and leaves
            // only the records parsed before it.
            systemMsgList.clear();
            for(String cacheStr : cacheArr){
                if(!TextUtils.isEmpty(cacheStr)){
                    JSONObject jsonObject = new JSONObject(cacheStr);
                    int type = jsonObject.optInt("type");
                    String title = jsonObject.optString("title");
                    String content = jsonObject.optString("content");
                    int time = jsonObject.optInt("time");
                    int income = jsonObject.optInt("income");
                    String url = jsonObject.optString("url");
                    String webUrl = jsonObject.optString("webUrl");
                    String highlight = jsonObject.optString("highlight");
                    long timestamp = jsonObject.optLong("timestamp");

                    String time_temp = DateTimeUtil.getTimeFormatText(new Date(timestamp * 1000));

                    SystemMsg msg = new SystemMsg(type,content,time,income,time_temp,title,url,webUrl,highlight,timestamp);
                    systemMsgList.add(0,msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void cacheSystemInfo(String msg){
        ZyBaseAgent.getActivity(activity -> {
            // The key is scoped to the current user id, so each account reads and writes its own
            // notice history.
            String cacheKey = AppUtils.getUserIdStr()+ "systemInfo";
            CacheUtil.getInstance(activity).save(cacheKey,msg);
        });
    }

    private static void getCacheSystemInfo(CallbackString callback){
        ZyBaseAgent.getActivity(activity -> {
            String cacheKey = AppUtils.getUserIdStr()+ "systemInfo";
            String cacheInfo = CacheUtil.getInstance(activity).get(cacheKey);
            callback.onCallback(cacheInfo);
        });
    }

    /**
     * Returns the newest notice's title, or "" when the list is empty.
     */
    public static String getTitle(){
        if(systemMsgList.size() > 0){
            return systemMsgList.get(0).getTitle();
        }
        return "";
    }

    /**
     * Drops the conversation and in-memory list; the cached string is left in place, so the next
     * getSystemMsgList reloads it.
     */
    public static void recycleRes(){
        if(mConversation != null){
            mConversation = null;
        }
        systemMsgList.clear();
    }

}
