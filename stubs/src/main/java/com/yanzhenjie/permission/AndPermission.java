package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the AndPermission library (its 2.x API is not served by Maven Central): checks
 * runtime permissions and asks the user for them through Android's own permission request, whose
 * answer the activity hands on in onRequestPermissionsResult.
 */
public final class AndPermission {
    private static final AtomicInteger sNextKey = new AtomicInteger();

    private AndPermission() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Options with(ComponentActivity activity) {
        return new Options(activity);
    }

    public static class Options {
        private final ComponentActivity mActivity;

        Options(ComponentActivity activity) {
            mActivity = activity;
        }

        public Options runtime() {
            return this;
        }

        public Request permission(String... permissions) {
            return new Request(mActivity, permissions);
        }
    }

    /** One request: asks for the permissions not yet granted, then calls onGranted or onDenied. */
    public static class Request {
        private final ComponentActivity mActivity;
        private final String[] mPermissions;
        private Action<List<String>> mGranted;
        private Action<List<String>> mDenied;

        Request(ComponentActivity activity, String[] permissions) {
            mActivity = activity;
            mPermissions = permissions;
        }

        public Request onGranted(Action<List<String>> granted) {
            mGranted = granted;
            return this;
        }

        public Request onDenied(Action<List<String>> denied) {
            mDenied = denied;
            return this;
        }

        public void start() {
            if (hasPermissions(mActivity, mPermissions)) {
                answer(new ArrayList<String>());
                return;
            }
            final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
            ActivityResultLauncher<String[]> ask = mActivity.getActivityResultRegistry().register(
                    "AndPermission#" + sNextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            launcher[0].unregister();
                            List<String> denied = new ArrayList<>();
                            for (String permission : mPermissions) {
                                if (!Boolean.TRUE.equals(result.get(permission))) {
                                    denied.add(permission);
                                }
                            }
                            answer(denied);
                        }
                    });
            launcher[0] = ask;
            ask.launch(mPermissions);
        }

        private void answer(List<String> denied) {
            if (denied.isEmpty()) {
                if (mGranted != null) {
                    mGranted.onAction(Arrays.asList(mPermissions));
                }
            } else if (mDenied != null) {
                mDenied.onAction(denied);
            }
        }
    }
}
