package com.velnerel.wochu.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.dialog.PermissionDialog;

/**
 * Runtime permission requests with a callback.
 * <p>
 * When every permission is already granted the callback runs at once. Otherwise the system dialog
 * is shown through a headless fragment that receives the answer. If the user refuses, a
 * PermissionDialog names what is needed and its allow button opens the app's settings page with
 * request code {@link #REQUEST_CODE_SETTINGS}; BaseActivity.onActivityResult then calls
 * getPermission() again.
 */
public class PermissionUtils {

    /** Request code of the settings page; BaseActivity re-runs getPermission() for it. */
    public static final int REQUEST_CODE_SETTINGS = 40001;

    private static final int REQUEST_CODE_PERMISSIONS = 0x51;
    private static final String FRAGMENT_TAG = "PermissionUtils.fragment";

    private final Activity mActivity;

    public PermissionUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * @return true when every permission is granted (always true below Android 6.0)
     */
    public boolean isGranted(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null) {
            return true;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same as request(desc, true, callback, permissions): the refusal dialog can be closed.
     */
    public void request(String desc, OnGetPermissionCallback callback, String... permissions) {
        request(desc, true, callback, permissions);
    }

    /**
     * @param desc      what the permissions are for, shown in the refusal dialog (e.g. "相机")
     * @param canCancel false shows the refusal dialog with the allow button only
     * @param callback  onSuccess runs once every permission is granted
     */
    public void request(final String desc, final boolean canCancel, final OnGetPermissionCallback callback,
                        String... permissions) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (isGranted(permissions)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(boolean allGranted) {
                if (allGranted) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    showRefusedDialog(desc, canCancel);
                }
            }
        };
        if (mActivity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
            PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new PermissionFragment();
                try {
                    fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
                } catch (IllegalStateException e) {
                    // Called while the FragmentManager runs other transactions: add the fragment
                    // with them and ask once it is attached.
                    fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                    final PermissionFragment pending = fragment;
                    final String[] perms = permissions;
                    final ResultListener l = listener;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (pending.isAdded()) {
                                pending.request(perms, l);
                            }
                        }
                    });
                    return;
                }
            }
            fragment.request(permissions, listener);
        } else {
            // Without a FragmentActivity the answer cannot be caught here; the activity's own
            // onRequestPermissionsResult sees it.
            ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE_PERMISSIONS);
        }
    }

    private void showRefusedDialog(String desc, boolean canCancel) {
        if (mActivity.isFinishing()) {
            return;
        }
        final PermissionDialog dialog = new PermissionDialog(mActivity, desc);
        dialog.show();
        dialog.setDialogCanCancel(canCancel);
        dialog.addClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_allow || id == R.id.tv_to_allow) {
                    dialog.dismiss();
                    openAppSettings();
                }
            }
        });
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        try {
            mActivity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public interface OnGetPermissionCallback {
        /** All requested permissions are granted. */
        void onSuccess();
    }

    interface ResultListener {
        void onResult(boolean allGranted);
    }

    /**
     * UI-less fragment that asks for permissions and receives the answer.
     */
    public static class PermissionFragment extends Fragment {

        private ResultListener mListener;

        public PermissionFragment() {
        }

        void request(String[] permissions, ResultListener listener) {
            mListener = listener;
            requestPermissions(permissions, REQUEST_CODE_PERMISSIONS);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE_PERMISSIONS) {
                return;
            }
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    all = false;
                    break;
                }
            }
            ResultListener l = mListener;
            mListener = null;
            if (l != null) {
                l.onResult(all);
            }
        }
    }
}
