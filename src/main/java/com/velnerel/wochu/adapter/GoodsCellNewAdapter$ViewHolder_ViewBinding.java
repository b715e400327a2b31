/*
 * Binds the eight child views of one goods cell to the fields of a GoodsCellNewAdapter.ViewHolder,
 * and clears them again. The constructor fills the fields and unbind empties them, so each binding
 * instance can be cleared only once.
 */
package com.velnerel.wochu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnerel.wochu.R;
import com.velnerel.wochu.view.HighlightTextView;

public class GoodsCellNewAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled; unbind sets this to null, which marks the binding as
     * cleared.
     */
    private GoodsCellNewAdapter.ViewHolder target;

    @UiThread
    public GoodsCellNewAdapter$ViewHolder_ViewBinding(GoodsCellNewAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts the view to the given type. Butter
        // Knife throws, naming the quoted field, if a required view is missing, so a layout
        // without any of these ids fails at bind time.
        target.ivMyNeedItem = Utils.findRequiredViewAsType(source, R.id.iv_my_need_item, "field 'ivMyNeedItem'", ImageView.class);
        target.ivTag1 = Utils.findRequiredViewAsType(source, R.id.iv_tag1, "field 'ivTag1'", ImageView.class);
        target.ivTag2 = Utils.findRequiredViewAsType(source, R.id.iv_tag2, "field 'ivTag2'", ImageView.class);
        target.ivTag3 = Utils.findRequiredViewAsType(source, R.id.iv_tag3, "field 'ivTag3'", ImageView.class);
        target.tvMyNeedItem = Utils.findRequiredViewAsType(source, R.id.tv_my_need_item, "field 'tvMyNeedItem'", HighlightTextView.class);
        target.tvMyNeedItemMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_my_need_item_market_price, "field 'tvMyNeedItemMarketPrice'", TextView.class);
        target.tvMyNeedItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_my_need_item_price, "field 'tvMyNeedItemPrice'", TextView.class);
        target.ivMyNeedAddCart = Utils.findRequiredViewAsType(source, R.id.iv_my_need_add_cart, "field 'ivMyNeedAddCart'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsCellNewAdapter.ViewHolder target = this.target;
        // A second unbind call finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMyNeedItem = null;
        target.ivTag1 = null;
        target.ivTag2 = null;
        target.ivTag3 = null;
        target.tvMyNeedItem = null;
        target.tvMyNeedItemMarketPrice = null;
        target.tvMyNeedItemPrice = null;
        target.ivMyNeedAddCart = null;
    }
}
