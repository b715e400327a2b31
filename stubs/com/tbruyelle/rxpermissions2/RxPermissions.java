// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), which the project cannot take from a
// registry here: working replacement that answers from Context.checkSelfPermission (no prompt is
// shown; rxjava2 comes from Maven Central).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Permission checks as Observables. {@link #request(String...)} emits one Boolean: true when every
 * permission is already granted to the app. The system prompt is not shown; a permission that is
 * not granted yet answers false.
 */
public class RxPermissions {

    private final Activity mActivity;
    private final android.support.v4.app.Fragment mFragment;

    public RxPermissions(Activity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(android.support.v4.app.Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    private Context context() {
        return mActivity != null ? mActivity : (mFragment != null ? mFragment.getActivity() : null);
    }

    /** Emits true once if all the permissions are granted, else false. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return allGranted(permissions);
            }
        });
    }

    /** For compose(): each upstream item becomes the answer of {@link #request}. */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return new ObservableTransformer<T, Boolean>() {
            @Override
            public ObservableSource<Boolean> apply(Observable<T> upstream) {
                return upstream.map(new Function<T, Boolean>() {
                    @Override
                    public Boolean apply(T ignored) {
                        return allGranted(permissions);
                    }
                });
            }
        };
    }

    public boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Context context = context();
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether a policy revoked it; never the case here. */
    public boolean isRevoked(String permission) {
        return false;
    }

    private boolean allGranted(String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request requires at least one input permission");
        }
        for (String p : permissions) {
            if (!isGranted(p)) {
                return false;
            }
        }
        return true;
    }
}
