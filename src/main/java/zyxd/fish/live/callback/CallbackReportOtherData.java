/*
 * Callback that delivers a list of id strings.
 */
package zyxd.fish.live.callback;

import java.util.List;

public interface CallbackReportOtherData {
    void onBack(List<String> ids);
}
