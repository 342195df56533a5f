// Stand-in for the 7moor customer-service SDK's permission helper (vendor SDK, not served): asks for the permissions
// not yet granted and calls back once all are granted (at once when they already are).
package com.m7.imkfsdk.utils.permission;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionXUtil {
    public static void check(FragmentActivity activity, OnRequestCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            callback.requestSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 4243);
        }
    }
}
