/*
 * Turns the data string of an IM signaling invitation into a CallInfoBean using either a newer or
 * an older payload layout. It returns null when the payload is empty, cannot be parsed or is not a
 * call event. CallAgent's parseInvite relies on the resulting cmd and talkTime to tell a hangup
 * from a new video call.
 */
package zyxd.fish.live.imlib.call;

import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallAgentManager {

    /**
     * The new layout is chosen whenever "cmd" appears anywhere in the raw text. The receiverId
     * parameter is not read.
     */
    public static CallInfoBean parseCallState(String data, String receiverId) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        if (data.contains("cmd")) {//新版本
            return parseByNewVer(data);
        } else {//老版本的数据
            return parseByOldVer(data);
        }
    }

    /**
     * New layout: businessID, call_type and call_end sit at the top level, and a nested JSON
     * string under "data" holds cmd and userIDs. If "data" is missing, the empty string fails to
     * parse and null is returned.
     */
    private static CallInfoBean parseByNewVer(String data) {
        try {
            LogUtil.logLogic("RECEIVER_MSG_parseByNewVer:" + data);
            JSONObject obj = new JSONObject(data);
            String businessID = obj.optString("businessID");
            int callType = obj.optInt("call_type");
            long callEnd = obj.optLong("call_end");

            String subData = obj.optString("data");
            JSONObject subObj = new JSONObject(subData);
            String cmd = subObj.optString("cmd");
            CallInfoBean infoBean = new CallInfoBean();

            JSONArray userIDs = subObj.optJSONArray("userIDs");
            // The receiver is set only when exactly one user ID is listed.
            if (userIDs != null && userIDs.length() == 1) {
                Object rId = userIDs.get(0);
                if (rId != null) {
                    infoBean.setReceiverId(rId.toString());
                }
            }
            // call_end becomes talkTime, so any positive value makes CallAgent treat the event as
            // a hangup.
            infoBean.setTalkTime(callEnd);
            infoBean.setBusinessID(businessID);
            infoBean.setCallType(callType);
            infoBean.setCmd(cmd);
            return infoBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Old layout: only the "av_call" business ID is accepted. A positive call_end gives a hangup
     * bean. Otherwise an invite needs action 1 (checked only when present) and a str_room_id with
     * exactly two parts, and it is reported as "videoCall".
     */
    private static CallInfoBean parseByOldVer(String data) {
        try {
            LogUtil.logLogic("RECEIVER_MSG_parseByOldVer:" + data);
            JSONObject obj = new JSONObject(data);
            String businessID = obj.optString("businessID");
            LogUtil.e("IM初始化流程 businessID:" + businessID);
            if (!TextUtils.equals(businessID, "av_call")) {
                LogUtil.e("IM初始化流程 businessID:1");
                return null;
            }
            int callEnd = obj.optInt("call_end");
            if (callEnd > 0) {
                CallInfoBean callInfo = new CallInfoBean();
                callInfo.setCmd("hangup");
                callInfo.setTalkTime(callEnd);
                return callInfo;
            }

            // Presence of "action" is tested on the raw text. When found, any action value other
            // than 1 is rejected.
            if (data.contains("action")) {
                int action = obj.optInt("action");//1 邀请
                if (action != 1) {
                    LogUtil.e("IM初始化流程 businessID:2");
                    return null;
                }
            }
            int callType = obj.optInt("call_type");
            String roomId = obj.optString("str_room_id");
            if (TextUtils.isEmpty(roomId)) {
                LogUtil.e("IM初始化流程 businessID:3");
                return null;
            }
            // Example: "room_1001" gives receiver "1001", while "a_b_c" or "abc" returns null.
            String[] splits = roomId.split("_");
            if (splits.length != 2) {
                LogUtil.e("IM初始化流程 businessID:4");
                return null;
            }
            String receiverId = splits[1];
            LogUtil.e("IM初始化流程 businessID:5:" + receiverId);
            CallInfoBean infoBean = new CallInfoBean();
            infoBean.setCallType(callType);
            infoBean.setReceiverId(receiverId);
            infoBean.setCmd("videoCall");
            return infoBean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
