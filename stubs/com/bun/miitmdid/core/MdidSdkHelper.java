// Stand-in for the MSA OAID SDK (vendor SDK, not served): this device offers no OAID, as on a phone without the
// vendor's identifier service.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return 0;
    }
}
