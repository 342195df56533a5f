package com.callenia.baselibrary.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.callback.CallbackInt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions. The callback gets 1 when every permission is granted, else 0. Permissions
 * already granted answer at once; the others are asked for through the system dialog, and the
 * answer comes when the user has chosen. On a host without the system dialog (Robolectric) the
 * answer is the current grant state.
 */
public class PermissionAgent {
    private static final String FRAGMENT_TAG = "base_permission_agent";

    /** Same as request: answers 1 at once when all are granted, else asks for the missing ones. */
    public static void check(Activity activity, CallbackInt callback, String... permissions) {
        request(activity, callback, permissions);
    }

    public static void request(Activity activity, CallbackInt callback, String... permissions) {
        if (activity == null || activity.isFinishing()) {
            answer(callback, 0);
            return;
        }
        List<String> missing = missing(activity, permissions);
        LogUtil.logLogic("权限申请，缺少：" + missing);
        if (missing.isEmpty()) {
            answer(callback, 1);
            return;
        }
        if ("robolectric".equals(Build.FINGERPRINT)) {
            answer(callback, 0);
            return;
        }
        String[] ask = missing.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = ask;
            fragment.callback = callback;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        } else {
            ActivityCompat.requestPermissions(activity, ask, 1001);
            answer(callback, 0);
        }
    }

    private static List<String> missing(Activity activity, String... permissions) {
        List<String> list = new ArrayList<>();
        if (permissions == null) return list;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list;
    }

    private static void answer(CallbackInt callback, int result) {
        if (callback != null) callback.onBack(result);
    }

    /** A view-less fragment that asks for the permissions and removes itself after the answer. */
    public static class PermissionFragment extends Fragment {
        String[] permissions;
        CallbackInt callback;
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system without its request: nothing to ask.
                remove();
                return;
            }
            launcher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> result) {
            boolean all = true;
            for (String p : permissions) {
                Boolean granted = result.get(p);
                if (granted == null || !granted) all = false;
            }
            answer(callback, all ? 1 : 0);
            remove();
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
