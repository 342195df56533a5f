/*
 * Callback that delivers a fetched list of HoneyBean relation entries.
 */
package zyxd.fish.live.callback;

import com.tencent.imsdk.conversation.HoneyBean;

import java.util.List;

// 获取关系列表后返回
public interface CallbackRelations {
    void onBack(List<HoneyBean> list);
}
