package com.velnerel.wochu.utils;

import android.app.Activity;
import android.view.View;

/**
 * findViewById without the cast: {@code EditText e = finder.find(R.id.x);}
 */
public class ViewFinder {

    private final Activity mActivity;

    public ViewFinder(Activity activity) {
        mActivity = activity;
    }

    /**
     * @return the view with this id in the activity's content, or null
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) mActivity.findViewById(id);
    }
}
