/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * message centre: marks a C2C conversation read in the logged-in user's mailbox. */
package com.tencent.imsdk.message;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.common.IMStore;

public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    /** Marks every received message from userID read (readTime is ignored: 0 means all). */
    public void setC2CMessageRead(String userID, long readTime, IMCallback callback) {
        IMStore.markRead(userID, callback);
    }
}
