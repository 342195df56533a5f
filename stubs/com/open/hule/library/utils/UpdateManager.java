// Stand-in for the AppUpdate library (not served): shows the update dialog; "update" opens the new version's URL
// (downloading and installing an APK is the device's part). A forced update cannot be dismissed.
package com.open.hule.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.open.hule.library.entity.AppUpdate;

public class UpdateManager {
    public void startUpdate(Activity activity, AppUpdate update) {
        if (update.silentMode) return;
        View view = activity.getLayoutInflater().inflate(update.updateResourceId, null);
        int infoId = activity.getResources().getIdentifier("tvUpdateInfo", "id", activity.getPackageName());
        TextView info = infoId == 0 ? null : view.findViewById(infoId);
        if (info != null) info.setText(update.updateInfo);
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setView(view)
                .setPositiveButton("立即更新", (d, w) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.newVersionUrl))))
                .setCancelable(update.forceUpdate == 0);
        if (update.forceUpdate == 0) b.setNegativeButton("以后再说", null);
        b.show();
    }
}
