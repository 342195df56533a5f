/*
 * Lays an inflated cover over the activity's content frame and later removes it, finding it again
 * by R.id.uploadDialogRoot, which the inflated layout must carry. upload adds nothing while such a
 * view is present, so repeated calls never stack covers. stop removes the one it finds.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import zyxd.fish.live.R;

/**
 * The "uploading" cover over a page while its files are sent; it also swallows taps, so the page
 * is not used meanwhile.
 */
public class UploadDialog {

    public static void upload(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.findViewById(R.id.uploadDialogRoot) != null) {
            return;
        }
        View cover = View.inflate(activity, R.layout.upload_dialog_view, null);
        // The empty listener makes the cover clickable, so taps end there instead of reaching the
        // page below.
        cover.setOnClickListener(v -> {
        });
        content.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void stop(Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        View cover = content == null ? null : content.findViewById(R.id.uploadDialogRoot);
        if (cover != null) {
            content.removeView(cover);
        }
    }
}
