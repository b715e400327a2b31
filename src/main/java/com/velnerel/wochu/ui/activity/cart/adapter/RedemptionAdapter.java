/*
 * Shows redemption goods in a grid, followed by one extra full-width footer image whose URL comes
 * from setUrl. Each goods cell shows name, redemption price, struck-through original price,
 * picture and a button whose look and text depend on the item state (1 to 4) and on isCanChoice.
 * Button taps go to the OnChangeRedemption listener for states 1 and 2; states 3 and 4, or any tap
 * while choosing is off, show a toast instead. While binding, an item in state 2 is remembered as
 * choiceRedemptionGoods and handed to the listener as the previous choice when another item is
 * added. adjustSpanSize must be called on a grid for the footer to span its whole row.
 */
package com.velnerel.wochu.ui.activity.cart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.model.cart.RedemptionListBean;
import com.velnerel.wochu.util.ToastUtil;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.List;

public class RedemptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values; the footer type is used for any position at or past the end of datas.
     */
    public static final int ITEM_TYPE_NORMAL = 0x1111;
    private static final int ITEM_TYPE_FOOTER = 0x1112;

    /**
     * When false, every button is drawn gray and any tap only shows a toast.
     */
    private boolean isCanChoice = false;
    /**
     * Footer image URL, empty until setUrl is called.
     */
    private String url = "";

    /**
     * Set only while binding a state-2 item, so it reflects only rows that have been bound;
     * clearLastChoice resets it to null.
     */
    private RedemptionListBean choiceRedemptionGoods = null;

    private List<RedemptionListBean> datas;
    private Context mContext;

    public RedemptionAdapter(Context context, List<RedemptionListBean> datas, boolean canChoice) {
        this.mContext = context;
        this.datas = datas;
        this.isCanChoice = canChoice;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCanChoice(boolean canChoice) {
        this.isCanChoice = canChoice;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_FOOTER) {
            return new ViewHolderFooter(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_view, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redemption, parent, false));
        }
    }

    /**
     * Sets the view width to the screen width and caps its height at twice that before loading
     * url; on a 1080-pixel-wide screen the cap is 2160.
     */
    private void initBottomView(String url, ImageView iv) {
        int screenWidth = getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = screenWidth;
        iv.setLayoutParams(layoutParams);
        iv.setMaxWidth(screenWidth);
        iv.setMaxHeight(screenWidth * 2);
        GlideUtil.setImgFromNet(mContext, url, iv);
        iv.requestLayout();
    }

    /**
     * Reads the default display's width in pixels, for example 1080 on a 1080x1920 portrait
     * screen.
     */
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int windowsWidth = displayMetrics.widthPixels;
        return windowsWidth;
    }

    /**
     * Call this after a GridLayoutManager is attached: the footer then takes every span and each
     * goods cell takes one. With 3 columns and 5 goods, position 5 returns 3, so the footer gets
     * its own row. Other layout managers are left unchanged.
     */
    public void adjustSpanSize(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView
                    .getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFooterPosition(position) ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * True only for the extra last position, because getItemCount is datas.size() + 1.
     */
    private boolean isFooterPosition(int position) {
        return position >= datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With no goods, the lone footer row is left unbound and its image is not loaded.
        if (datas.size() == 0) {
            return;
        }
        if (isFooterPosition(position)) {
            ViewHolderFooter viewHolderFooter = (ViewHolderFooter) holder;
            GlideUtil.setImgFromNet(mContext, url, viewHolderFooter.iv);
        } else {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final RedemptionListBean redemptionListBean = datas.get(position);
            viewHolder.mTvGoodsName.setText(redemptionListBean.getGoodsName());
            viewHolder.mTvGoodsPrice.setText(redemptionListBean.getRedemptionPrice());//换购价
            viewHolder.mTvGoodsPriceOriginal.setText(redemptionListBean.getPrice());//原价
            // Adds strike-through while keeping the other paint flags.
            viewHolder.mTvGoodsPriceOriginal.getPaint().setFlags(viewHolder.mTvGoodsPriceOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
            //商品图片
            Glide.with(mContext)
                    .load(redemptionListBean.getImageUrl())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .into(viewHolder.mIvGoods);
            // With choosing allowed, states 1 and 2 get the green button with their own texts,
            // states 3 and 4 get gray with their own texts, and any other state gets gray with the
            // state-1 text.
            if (isCanChoice) {
                switch (redemptionListBean.getState()) {
                    case 1:
                        viewHolder.tvRedemption.setBackgroundResource(R.drawable.shape_redemption_green);
                        viewHolder.tvRedemption.setTextColor(mContext.getResources().getColor(R.color.white));
                        viewHolder.tvRedemption.setText(R.string.redemption_1);
                        break;
                    case 2:
                        viewHolder.tvRedemption.setBackgroundResource(R.drawable.shape_redemption_green);
                        viewHolder.tvRedemption.setTextColor(mContext.getResources().getColor(R.color.white));
                        viewHolder.tvRedemption.setText(R.string.redemption_2);
                        break;
                    case 3:
                        viewHolder.tvRedemption.setBackgroundResource(R.drawable.shape_redemption_gray);
                        viewHolder.tvRedemption.setTextColor(mContext.getResources().getColor(R.color.gray));
                        viewHolder.tvRedemption.setText(R.string.redemption_3);
                        break;
                    case 4:
                        viewHolder.tvRedemption.setBackgroundResource(R.drawable.shape_redemption_gray);
                        viewHolder.tvRedemption.setTextColor(mContext.getResources().getColor(R.color.gray));
                        viewHolder.tvRedemption.setText(R.string.redemption_4);
                        break;
                    default:
                        viewHolder.tvRedemption.setBackgroundResource(R.drawable.shape_redemption_gray);
                        viewHolder.tvRedemption.setTextColor(mContext.getResources().getColor(R.color.gray));
                        viewHolder.tvRedemption.setText(R.string.redemption_1);
                        break;
                }
            } else {
                // With choosing off, every state is gray, and state 2 shows the state-1 text, so a
                // selected item doesn't look selected.
                viewHolder.tvRedemption.setBackgroundResource(R.drawable.shape_redemption_gray);
                viewHolder.tvRedemption.setTextColor(mContext.getResources().getColor(R.color.gray));
                switch (redemptionListBean.getState()) {
                    case 1:
                        viewHolder.tvRedemption.setText(R.string.redemption_1);
                        break;
                    case 2:
                        viewHolder.tvRedemption.setText(R.string.redemption_1);
                        break;
                    case 3:
                        viewHolder.tvRedemption.setText(R.string.redemption_3);
                        break;
                    case 4:
                        viewHolder.tvRedemption.setText(R.string.redemption_4);
                        break;
                    default:
                        viewHolder.tvRedemption.setText(R.string.redemption_1);
                        break;
                }
            }
            // This runs per bind, so if several items are in state 2 the last one bound is kept;
            // the value stays after that row scrolls away, until clearLastChoice.
            if (redemptionListBean.getState() == 2) {//已选中的
                choiceRedemptionGoods = redemptionListBean;
            }

            //按钮点击事件
            final TextView tv = viewHolder.tvRedemption;
            viewHolder.tvRedemption.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // State is read from the bean at click time, so a state change made by the
                    // listener applies to the next tap even before the row rebinds.
                    if (isCanChoice) {//在换购区间可以点击事件
                        switch (redemptionListBean.getState()) {
                            // Passes the tapped item and the remembered state-2 item, which is
                            // null if none has been bound, so the listener can swap the old choice
                            // for the new one.
                            case 1:
                                //换购中，点击选中
                                if (mListener != null) {
                                    //只可以点击一个
                                    mListener.add(redemptionListBean, choiceRedemptionGoods, tv);
                                }
                                break;
                            case 2:
                                //已选中，点击取消选中
                                if (mListener != null) {
                                    mListener.subtract(redemptionListBean, tv);
                                }
                                break;
                            case 3: {
                                //已兑完，点击toast"该商品已换完，请选择其他商品。"
                                Toast toast = ToastUtil.makeText(mContext,
                                        "\u8be5\u5546\u54c1\u5df2\u6362\u5b8c\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u5546\u54c1\u3002");
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                                break;
                            }
                            case 4: {
                                //未满足换购要求，点击toast"未满足换购要求，该商品不可换购。"
                                Toast toast = ToastUtil.makeText(mContext,
                                        "\u672a\u6ee1\u8db3\u6362\u8d2d\u8981\u6c42\uff0c\u8be5\u5546\u54c1\u4e0d\u53ef\u6362\u8d2d\u3002");
                                if (!(toast instanceof Toast)) {
                                    toast.show();
                                } else {
                                    VdsAgent.showToast(toast);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    } else {
                        //活动不满足点击时的弹窗
                        Toast toast = ToastUtil.makeText(mContext,
                                "\u672a\u6ee1\u8db3\u6362\u8d2d\u8981\u6c42\uff0c\u8be5\u5546\u54c1\u4e0d\u53ef\u6362\u8d2d\u3002");
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        //FooterView占1行
        return datas.size() + 1;
    }

    /**
     * Forgets the remembered choice and rebinds every row, which sets it again from any item still
     * in state 2.
     */
    public void clearLastChoice() {
        choiceRedemptionGoods = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position))
            return ITEM_TYPE_FOOTER;
        return ITEM_TYPE_NORMAL;
    }

    private class ViewHolderFooter extends RecyclerView.ViewHolder {
        private final ImageView iv;

        public ViewHolderFooter(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIvGoods;
        private final TextView mTvGoodsName;
        private final TextView mTvGoodsPrice;
        private final TextView mTvGoodsPriceOriginal;
        private final TextView tvRedemption;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
            mTvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mTvGoodsPrice = (TextView) itemView.findViewById(R.id.tv_goods_price);
            mTvGoodsPriceOriginal = (TextView) itemView.findViewById(R.id.tv_goods_price_original);
            tvRedemption = (TextView) itemView.findViewById(R.id.tv_redemption);
        }
    }

    /**
     * Returns the live list, not a copy; changes to it show only after a notify call.
     */
    public List<RedemptionListBean> getDatas() {
        return datas;
    }

    /**
     * item内点击事件
     */
    public interface OnChangeRedemption {
        /**
         * Receives the tapped item, the item currently remembered as chosen and the button; it is
         * called only for state-1 taps while choosing is allowed.
         */
        void add(RedemptionListBean bean, RedemptionListBean lastBean, TextView tv);

        /**
         * Called only for state-2 taps while choosing is allowed.
         */
        void subtract(RedemptionListBean bean, TextView tv);
    }

    /**
     * Null until setOnClickListener is called; until then, taps in states 1 and 2 do nothing.
     */
    OnChangeRedemption mListener;

    /**
     * Registers the OnChangeRedemption listener, not a View click listener.
     */
    public void setOnClickListener(OnChangeRedemption onClickListener) {
        this.mListener = onClickListener;
    }
}
