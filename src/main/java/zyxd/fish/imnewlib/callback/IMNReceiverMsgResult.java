package zyxd.fish.imnewlib.callback;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;

/**
 * The chat module's own message listener type: subclasses override the V2TIMAdvancedMsgListener
 * callbacks they need.
 */
public abstract class IMNReceiverMsgResult extends V2TIMAdvancedMsgListener {
}
