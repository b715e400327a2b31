/*
 * Binds MySetActivity's tv_test and tv_set_pay_pw views to its fields. Clicks on tv_test are
 * routed to onViewClicked through a debouncing listener. unbind undoes all of this and may run
 * only once.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;

public class MySetActivity_ViewBinding implements Unbinder {
    private MySetActivity target;

    private View tvTestView;

    @UiThread
    public MySetActivity_ViewBinding(MySetActivity target) {
        // Searches the whole window by using its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MySetActivity_ViewBinding(final MySetActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks tv_test, naming the field and method in the message.
        view = Utils.findRequiredView(source, R.id.tv_test, "field 'tvTest' and method 'onViewClicked'");
        target.tvTest = Utils.castView(view, R.id.tv_test, "field 'tvTest'", TextView.class);
        tvTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvSetPayPw = Utils.findRequiredViewAsType(source, R.id.tv_set_pay_pw, "field 'tvSetPayPw'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MySetActivity target = this.target;
        // A second unbind fails here because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTest = null;
        target.tvSetPayPw = null;

        tvTestView.setOnClickListener(null);
        tvTestView = null;

    }
}
