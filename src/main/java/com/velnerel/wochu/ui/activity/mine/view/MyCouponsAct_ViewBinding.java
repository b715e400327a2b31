/*
 * Binds MyCouponsAct's view fields to views found by id under a root view, connects the back
 * button to onViewClicked, and reverses all of it in unbind. The one-argument constructor uses the
 * window's decor view as the root. unbind may be called only once per binding.
 */
package com.velnerel.wochu.ui.activity.mine.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.pulltorefresh.view.PullToRefreshScrollView;
import com.velnerel.wochu.R;
import com.velnerel.wochu.view.NoScrollRecyclerview;

public class MyCouponsAct_ViewBinding implements Unbinder {
	private MyCouponsAct target;

	private View llBackView;

	@UiThread
	public MyCouponsAct_ViewBinding(MyCouponsAct target) {
		// Passes the decor view so the lookups search the whole window content.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MyCouponsAct_ViewBinding(final MyCouponsAct target, View source) {
		this.target = target;

		View view;
		// Each lookup throws if the id is missing or the view has another type, so the layout and
		// the field types must stay in step.
		target.rgOrderTab = Utils.findRequiredViewAsType(source, R.id.rg_order_tab, "field 'rgOrderTab'", RadioGroup.class);
		target.ptrCoupons = Utils.findRequiredViewAsType(source, R.id.ptr_coupons, "field 'ptrCoupons'", PullToRefreshScrollView.class);
		target.rvCoupons = Utils.findRequiredViewAsType(source, R.id.rv_coupons, "field 'rvCoupons'", NoScrollRecyclerview.class);
		target.rbUnused = Utils.findRequiredViewAsType(source, R.id.rb_unused, "field 'rbUnused'", RadioButton.class);
		target.rbUsed = Utils.findRequiredViewAsType(source, R.id.rb_used, "field 'rbUsed'", RadioButton.class);
		target.rbOverdate = Utils.findRequiredViewAsType(source, R.id.rb_overdate, "field 'rbOverdate'", RadioButton.class);
		view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
		target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
		// The view is kept so unbind can detach its listener after the target's field is cleared.
		llBackView = view;
		// The debouncing listener suppresses rapid repeat clicks before it calls onViewClicked,
		// which finishes the activity.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked();
			}
		});
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvControl = Utils.findRequiredViewAsType(source, R.id.tv_control, "field 'tvControl'", TextView.class);
		target.animeAd = Utils.findRequiredViewAsType(source, R.id.anime_ad, "field 'animeAd'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MyCouponsAct target = this.target;
		// A second call fails here, because the first call cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rgOrderTab = null;
		target.ptrCoupons = null;
		target.rvCoupons = null;
		target.rbUnused = null;
		target.rbUsed = null;
		target.rbOverdate = null;
		target.llBack = null;
		target.tvTitle = null;
		target.tvControl = null;
		target.animeAd = null;

		// Removing the listener drops the anonymous class's reference to target, so the view no
		// longer holds the activity.
		llBackView.setOnClickListener(null);
		llBackView = null;
	}
}
