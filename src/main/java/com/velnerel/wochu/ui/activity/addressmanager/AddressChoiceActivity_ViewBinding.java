/*
 * Connects AddressChoiceActivity's annotated fields to views in its layout and routes clicks on
 * the back area and the bottom button to onViewClicked. The constructor looks up each required
 * view under the given root, which is the window's decor view by default, and assigns it to the
 * activity. unbind later nulls those fields and detaches the two click listeners, and it may run
 * only once.
 */
package com.velnerel.wochu.ui.activity.addressmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class AddressChoiceActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private AddressChoiceActivity target;

    /**
     * Kept so unbind can remove the listeners from the same views they were set on.
     */
    private View viewLlBack;
    private View viewTvBottom;

    @UiThread
    public AddressChoiceActivity_ViewBinding(AddressChoiceActivity target) {
        // Searches the whole window, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressChoiceActivity_ViewBinding(final AddressChoiceActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup: a missing id throws, and the quoted text names the field and method
        // that needed it.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewLlBack = view;
        // DebouncingOnClickListener drops a click that follows too closely on another, so a quick
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'tvControl'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.firstLl = Utils.findRequiredViewAsType(source, R.id.first_ll, "field 'firstLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
        target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
        viewTvBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressChoiceActivity target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.tvControl = null;
        target.rlTitle = null;
        target.firstLl = null;
        target.tvBottom = null;
        target.recyclerView = null;
        target.llRoot = null;

        // Removing the listeners stops these views from calling back into the activity after
        // unbind.
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewTvBottom.setOnClickListener(null);
        viewTvBottom = null;
    }
}
