/*
 * Contract with a single back action that receives the hosting Activity.
 */
package zyxd.fish.live.callback;

import android.app.Activity;

public interface ReportDetailPageImpl {
    void onBack(Activity context);
}
