/*
 * Singleton whose onBack attaches a click handler to the report detail page's back image,
 * finishing the activity unless it is already finishing.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.widget.ImageView;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.ReportDetailPageImpl;

public class ReportDetailPageManager implements ReportDetailPageImpl {

    private static final String TAG = "ReportDetailPageManager_";
    private static ReportDetailPageManager ourInstance;

    private ReportDetailPageManager() {
    }

    public static ReportDetailPageManager getInstance() {
        if (ourInstance == null) {
            synchronized (ReportDetailPageManager.class) {
                ourInstance = new ReportDetailPageManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void onBack(Activity activity) {
        // The back view is looked up by ID in the activity, so this must be called after the
        // activity's layout is set.
        ImageView imageView = activity.findViewById(R.id.reportDetailBack);
        imageView.setOnClickListener(v -> {
            if (activity != null) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }
}
