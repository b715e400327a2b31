/*
 * Renders the home page as one RecyclerView row per ActsEntity, choosing each row's layout from
 * the entity's templateType string. getItemViewType turns that string into an int constant.
 * onCreateViewHolder inflates a layout and holder for that constant, and onBindViewHolder sends
 * the row to the matching configureVh method. Types 4, 5 and 6 show the first item's image;
 * tapping one opens its target through NewPageJumpLogicUtil and sends a GrowingIO "elementclick"
 * event. The other types reuse ViewHolder7, whose inner RecyclerView gets a layout manager and a
 * child adapter per type; type 14 is an auto-scrolling broadcast list that the user can expand and
 * collapse. Binding, click handlers and tracking all index into the shared mDataLists by row
 * position.
 */
package com.velnerel.wochu.adapter.newmain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.newmain.ActsamendEntity;
import com.velnerel.wochu.decorator.MySpaceDecration;
import com.velnerel.wochu.ui.activity.goods.view.GoodsDetActivity;
import com.velnerel.wochu.utils.DensityUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;
import com.velnerel.wochu.view.widget.AutoPollRecyclerView;
import com.velnerel.wochu.view.widget.DividerItemDecoration;
import com.velnerel.wochu.view.widget.FullyGridLayoutManager;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMainPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list object itself. refreshData may replace or clear it, and click
     * handlers read it only at click time, using the holder's current layout position.
     */
    private List<ActsamendEntity.ActsEntity> mDataLists;
    private Context mContext;
    /**
     * Taken once in the constructor and used only by trackEvent to send click events.
     */
    private final GrowingIO growingIO;
    /**
     * Sized from the constructor's list. configureVh16 and configureVh17 set the entry for the
     * bound row to 1 when they attach a decoration to that holder's inner list.
     */
    private final int[] decorators;
    /**
     * Each constant equals its numeric templateType string, so "13" maps to 13. Unknown strings
     * map to 0, which has no constant.
     */
    private final int TEMPLATE4 = 4;
    private final int TEMPLATE5 = 5;
    private final int TEMPLATE6 = 6;
    private final int TEMPLATE7 = 7;
    private final int TEMPLATE13 = 13;
    private final int TEMPLATE14 = 14;
    private final int TEMPLATE15 = 15;
    private final int TEMPLATE16 = 16;
    private final int TEMPLATE17 = 17;
    private final int TEMPLATE18 = 18;

    /**
     * lists must be non-null, because its size is read at once to size decorators.
     */
    public NewMainPageAdapter(Context context, List<ActsamendEntity.ActsEntity> lists) {
        mDataLists = lists;
        mContext = context;
        growingIO = GrowingIO.getInstance();
        decorators = new int[lists.size()];
    }

    /**
     * The outer switch handles types 4 to 7, and its default holds a second switch for the rest.
     * Types 13 and 15 to 18, and any unknown type 0, all reuse the template7 layout and
     * ViewHolder7. They differ only in background colour or padding. Type 0 gets a holder that
     * onBindViewHolder never binds.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TEMPLATE4:
                view = inflater.inflate(R.layout.new_main_page_template4_layout, parent, false);
                viewHolder = new ViewHolder4(view);
                break;
            case TEMPLATE5:
                view = inflater.inflate(R.layout.new_main_page_template5_layout, parent, false);
                view.setBackgroundColor(Color.WHITE);
                viewHolder = new ViewHolder5(view);
                break;
            case TEMPLATE6:
                view = inflater.inflate(R.layout.new_main_page_template6_layout, parent, false);
                viewHolder = new ViewHolder6(view);
                break;
            case TEMPLATE7:
                view = inflater.inflate(R.layout.new_main_page_template7_layout, parent, false);
                view.setBackgroundColor(Color.WHITE);
                viewHolder = new ViewHolder7(view);
                break;
            default:
                switch (viewType) {
                    case TEMPLATE13:
                        view = inflater.inflate(R.layout.new_main_page_template7_layout, parent, false);
                        view.setBackgroundColor(Color.WHITE);
                        viewHolder = new ViewHolder7(view);
                        break;
                    case TEMPLATE14:
                        // Type 14 inflates through mContext rather than the parent's context,
                        // using the broadcast layout with its logo, list and expand arrow.
                        view = LayoutInflater.from(mContext).inflate(R.layout.brodcast_layout, parent, false);
                        viewHolder = new ViewHolder14(view);
                        break;
                    case TEMPLATE15:
                    case TEMPLATE16:
                        view = inflater.inflate(R.layout.new_main_page_template7_layout, parent, false);
                        // Horizontal padding is 20 raw pixels, while the top padding is 10dp
                        // converted to pixels, so on a density-3 screen the top is 30px and the
                        // sides stay 20px.
                        view.setPadding(20, DensityUtil.dip2px(mContext, 10), 20, 0);
                        viewHolder = new ViewHolder7(view);
                        break;
                    case TEMPLATE17:
                    case TEMPLATE18:
                        view = inflater.inflate(R.layout.new_main_page_template7_layout, parent, false);
                        // Types 17 and 18 get only the 10dp top padding, so their inner lists run
                        // edge to edge.
                        view.setPadding(0, DensityUtil.dip2px(mContext, 10), 0, 0);
                        viewHolder = new ViewHolder7(view);
                        break;
                    default:
                        view = inflater.inflate(R.layout.new_main_page_template7_layout, parent, false);
                        viewHolder = new ViewHolder7(view);
                        break;
                }
                break;
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType returns the same type the holder was created for, so each cast below
        // matches the holder class chosen in onCreateViewHolder. Type 0 has no case and is left
        // unbound.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case TEMPLATE4:
                configureVh4((ViewHolder4) holder, position);
                break;
            case TEMPLATE5:
                configureVh5((ViewHolder5) holder, position);
                break;
            case TEMPLATE6:
                configureVh6((ViewHolder6) holder, position);
                break;
            case TEMPLATE7:
                configureVh7((ViewHolder7) holder, position);
                break;
            case TEMPLATE13:
                configureVh13((ViewHolder7) holder, position);
                break;
            case TEMPLATE14:
                configureVh14((ViewHolder14) holder, position);
                break;
            case TEMPLATE15:
                configureVh15((ViewHolder7) holder, position);
                break;
            case TEMPLATE16:
                configureVh16((ViewHolder7) holder, position);
                break;
            case TEMPLATE17:
                configureVh17((ViewHolder7) holder, position);
                break;
            case TEMPLATE18:
                configureVh18((ViewHolder7) holder, position);
                break;
        }
    }

    /**
     * Lays the items out in a two-column grid through DoublePicAdapter, which also receives the
     * row position.
     */
    private void configureVh15(ViewHolder7 holder, int position) {
        List<ActsamendEntity.ActsEntity.ItemsEntity> lists = mDataLists.get(position).getItems();
        holder.mRv_item.setLayoutManager(new FullyGridLayoutManager(mContext, 2));
        // A fresh LayoutParams is built from the current width and height on each bind, so margins
        // are set anew rather than added to earlier ones. Sides use 10 raw pixels and top and
        // bottom use 6dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.mRv_item.getLayoutParams());
        layoutParams.leftMargin = 10;
        layoutParams.rightMargin = 10;
        layoutParams.topMargin = DensityUtil.dip2px(mContext, 6);
        layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 6);
        holder.mRv_item.setLayoutParams(layoutParams);
        holder.mRv_item.invalidate();
        holder.mRv_item.setAdapter(new DoublePicAdapter(mContext, lists, position));
    }


    /**
     * Shows the items as a vertical list through ThreePicAdapter, with a MySpaceDecration between
     * them.
     */
    private void configureVh16(ViewHolder7 holder, int position) {
        List<ActsamendEntity.ActsEntity.ItemsEntity> lists = mDataLists.get(position).getItems();
        holder.mRv_item.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // RecyclerView keeps recycled holders per view type, so the same inner list comes back for
        // later type-16 rows. The tag marks that the decoration is already attached; without it,
        // each rebind would add another decoration and the spacing would keep growing.
        if (holder.mRv_item.getTag(R.id.rv_item) == null) {
            RecyclerView.ItemDecoration decoration = new MySpaceDecration(10, 1);
            holder.mRv_item.addItemDecoration(decoration);
            holder.mRv_item.setTag(R.id.rv_item, decoration);
            decorators[position] = 1;
        }
        holder.mRv_item.setAdapter(new ThreePicAdapter(mContext, lists, position));
    }

    /**
     * Loads the row's logo from templateImgUrl, then sets up an auto-scrolling vertical list of
     * the items. The list is told how many items there are and started. The items list must be
     * non-null, because its size is read directly.
     */
    private void configureVh14(final ViewHolder14 vh14, int position) {
        final List<ActsamendEntity.ActsEntity.ItemsEntity> lists = mDataLists.get(position).getItems();
        GlideUtil.setImgFromNet(mContext, mDataLists.get(position).getTemplateImgUrl(), vh14.logo);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        manager.setSpeedSlow();
        vh14.rv_broadCasts.setLayoutManager(manager);
        BroadCastAdapter broadCastAdapter = new BroadCastAdapter(mContext, lists, position);
        broadCastAdapter.setAutoScroll(true);
        vh14.rv_broadCasts.setItemCount(lists.size());
        vh14.rv_broadCasts.setAdapter(broadCastAdapter);
        vh14.rv_broadCasts.start();
        // The expand arrow appears only when there is more than one broadcast; with zero or one
        // there is nothing hidden to reveal.
        if (lists.size() > 1) {
            vh14.iv_show.setVisibility(View.VISIBLE);
        } else {
            vh14.iv_show.setVisibility(View.GONE);
        }
        // A recycled holder may have been left expanded, so every bind resets it to collapsed:
        // 55dp high with a 60dp left margin and the down-arrow drawable.
        vh14.showAll = false;
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 55));
        params0.leftMargin = DensityUtil.dip2px(mContext, 60);
        vh14.rv_broadCasts.setLayoutParams(params0);
        vh14.iv_show.setImageResource(R.drawable.xiala);
        final BroadCastAdapter finalBroadCastAdapter = broadCastAdapter;
        // A new listener is attached on each bind, so it refers to the adapter created for the
        // current row. Each tap flips showAll.
        vh14.iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Expanding stops auto-scroll and the poll loop, then lets the list wrap its
                // content so every broadcast is visible. Setting the same adapter again makes the
                // list rebuild its rows under the new height.
                if (!vh14.showAll) {
                    vh14.showAll = true;
                    finalBroadCastAdapter.setAutoScroll(false);
                    vh14.rv_broadCasts.stop();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DensityUtil.dip2px(mContext, 60);
                    vh14.rv_broadCasts.setLayoutParams(params);
                    vh14.rv_broadCasts.setAdapter(finalBroadCastAdapter);
                    vh14.iv_show.setImageResource(R.drawable.shouqi);
                } else {
                    // Collapsing restores the fixed 55dp window, turns auto-scroll back on,
                    // re-sets the adapter so rows are rebuilt, and restarts the poll. start must
                    // run after setAdapter so scrolling resumes on the rebuilt list.
                    vh14.showAll = false;
                    vh14.iv_show.setImageResource(R.drawable.xiala);
                    finalBroadCastAdapter.setAutoScroll(true);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 55));
                    params.leftMargin = DensityUtil.dip2px(mContext, 60);
                    vh14.rv_broadCasts.setLayoutParams(params);
                    vh14.rv_broadCasts.setAdapter(finalBroadCastAdapter);
                    vh14.rv_broadCasts.start();

                }

            }
        });


    }


    /**
     * Builds a vertical single-column list through SingleHoleAdapter. Rows are separated by a
     * DividerItemDecoration drawn with R.drawable.line and attached only once per holder, as in
     * configureVh16.
     */
    private void configureVh17(ViewHolder7 holder, int position) {
        ActsamendEntity.ActsEntity item = mDataLists.get(position);
        holder.mRv_item.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (holder.mRv_item.getTag(R.id.rv_item) == null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, 1);
            itemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.line));
            holder.mRv_item.addItemDecoration(itemDecoration);
            holder.mRv_item.setTag(R.id.rv_item, itemDecoration);
            decorators[position] = 1;
        }
        SingleHoleAdapter singleHoleAdapter = new SingleHoleAdapter(mContext, item.getItems(), position);
        // A header is added only when the title is non-null and non-empty. A new header view is
        // inflated on every bind.
        if (item.getTitle() != null && !"".equals(item.getTitle())) {
            View headerview = LayoutInflater.from(mContext).inflate(R.layout.header_goods, holder.mRv_item, false);
            TextView title = (TextView) headerview.findViewById(R.id.tv_title);
            TextView subTitle = (TextView) headerview.findViewById(R.id.tv_subTitle);
            // A null subtitle hides its view, but an empty subtitle still leaves the view visible
            // with empty text.
            if (item.getSubtitle() != null) {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(item.getSubtitle());
            } else {
                subTitle.setVisibility(View.GONE);
            }
            title.setText(item.getTitle());
            singleHoleAdapter.setHeaderView(headerview);
        }
        holder.mRv_item.setAdapter(singleHoleAdapter);
    }


    /**
     * Shows the row's items in a horizontal strip through MyNeedItemAdapter, which receives the
     * whole entity rather than only its items.
     */
    private void configureVh13(ViewHolder7 holder, int position) {
        ActsamendEntity.ActsEntity item = mDataLists.get(position);
        int cols = item.getSortIndex();
        if (item != null) {
            List<ActsamendEntity.ActsEntity.ItemsEntity> lists = item.getItems();
            // When items is null or empty, neither a layout manager nor an adapter is set on this
            // bind.
            if (lists != null && lists.size() > 0) {
                holder.mRv_item.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                MyNeedItemAdapter adapter = new MyNeedItemAdapter(item, mContext, position);
                holder.mRv_item.setAdapter(adapter);
            }
        }
    }

    /**
     * Same as configureVh13, but the items go in a three-column grid. For example, seven items
     * fill rows of 3, 3 and 1.
     */
    private void configureVh7(ViewHolder7 holder, int position) {
        ActsamendEntity.ActsEntity item = mDataLists.get(position);
        int cols = item.getSortIndex();
        if (item != null) {
            List<ActsamendEntity.ActsEntity.ItemsEntity> lists = item.getItems();
            if (lists != null && lists.size() > 0) {
                holder.mRv_item.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
                MyNeedItemAdapter adapter = new MyNeedItemAdapter(item, mContext, position);
                holder.mRv_item.setAdapter(adapter);
            }
        }

    }

    /**
     * Shows the first item's image, using R.drawable.goods as the fallback passed to GlideUtil.
     * The view is labelled for GrowingIO with the type name of that item. Its type string is
     * parsed with a default of 0. The row needs at least one item, since index 0 is read directly.
     */
    private void configureVh6(ViewHolder6 holder, int position) {
        ActsamendEntity.ActsEntity item = mDataLists.get(position);
        int cols = item.getSortIndex();
        if (item != null) {
            List<ActsamendEntity.ActsEntity.ItemsEntity> lists = item.getItems();
            GlideUtil.setImgFromNetWithType(mContext, lists.get(0).getImgUrl(), holder.mIv_template3, R.drawable.goods);
            GrowingIO.setViewContent(holder.mIv_template3, NewPageJumpLogicUtil.getTypeName(StringUtils.toInt(lists.get(0).getType(), 0)));
        }
    }

    /**
     * Same as configureVh6 for the type-5 image view.
     */
    private void configureVh5(ViewHolder5 holder, int position) {
        ActsamendEntity.ActsEntity item = mDataLists.get(position);
        if (item != null) {
            List<ActsamendEntity.ActsEntity.ItemsEntity> lists = item.getItems();
            GlideUtil.setImgFromNetWithType(mContext, lists.get(0).getImgUrl(), holder.mIv_template2, R.drawable.goods);
            GrowingIO.setViewContent(holder.mIv_template2, NewPageJumpLogicUtil.getTypeName(StringUtils.toInt(lists.get(0).getType(), 0)));
        }
    }

    /**
     * Same as configureVh6 for the type-4 image view, but through setImgFromNet, which takes no
     * fallback drawable.
     */
    private void configureVh4(ViewHolder4 holder, int position) {
        ActsamendEntity.ActsEntity item = mDataLists.get(position);
        int cols = item.getSortIndex();
        String des = item.getSortIndexDes();
        if (item != null) {
            List<ActsamendEntity.ActsEntity.ItemsEntity> lists = item.getItems();
            GlideUtil.setImgFromNet(mContext, lists.get(0).getImgUrl(), holder.mIv_template1);
            GrowingIO.setViewContent(holder.mIv_template1, NewPageJumpLogicUtil.getTypeName(StringUtils.toInt(lists.get(0).getType(), 0)));
        }
    }


    /**
     * Builds a two-column grid through GridWithHeader, with a full-width title header when the
     * entity has a non-empty title.
     */
    private void configureVh18(ViewHolder7 holder, int position) {
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 2);
        final ActsamendEntity.ActsEntity actsEntity = mDataLists.get(position);
        holder.mRv_item.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            // This position belongs to the inner grid and shadows the outer row position. With a
            // title, position 0 spans both columns and each later position spans one, so the items
            // pair up two per line. Without a title, every position spans one.
            @Override
            public int getSpanSize(int position) {
                //有标题时HeaderView占满整行
                if (position == 0 && actsEntity.getTitle() != null && !TextUtils.isEmpty(actsEntity.getTitle())) {
                    return manager.getSpanCount();
                }
                return 1;
            }
        });
        // The header is always inflated and filled in, then dropped below when the title is null
        // or empty, so GridWithHeader receives null in that case.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_goods, holder.mRv_item, false);
        TextView tvTitle = (TextView) headerView.findViewById(R.id.tv_title);
        tvTitle.setText(actsEntity.getTitle());
        TextView tvSubTitle = (TextView) headerView.findViewById(R.id.tv_subTitle);
        //设置副标题
        if (actsEntity.getSubtitle() != null) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(actsEntity.getSubtitle());
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
        if (actsEntity.getTitle() == null || TextUtils.isEmpty(actsEntity.getTitle())) {
            headerView = null;
        }
        // With no items the adapter is set to null, which clears any grid this recycled holder
        // showed for an earlier row.
        if (actsEntity.getItems() != null && actsEntity.getItems().size() > 0) {
            GridWithHeader adapter = new GridWithHeader(actsEntity.getItems(), headerView, position);
            holder.mRv_item.setAdapter(adapter);
        } else {
            holder.mRv_item.setAdapter(null);
        }

    }

    /**
     * Compares the entity's templateType string against each known value. For example, "16"
     * returns TEMPLATE16, which both onCreateViewHolder and onBindViewHolder route to ViewHolder7
     * and configureVh16.
     */
    @Override
    public int getItemViewType(int position) {
        String templateType = mDataLists.get(position).getTemplateType();
        if (templateType.equals("4")) {
            return TEMPLATE4;
        } else if (templateType.equals("5")) {
            return TEMPLATE5;
        } else if (templateType.equals("6")) {
            return TEMPLATE6;
        } else if (templateType.equals("7")) {
            return TEMPLATE7;
        } else if (templateType.equals("13")) {
            return TEMPLATE13;
        } else if (templateType.equals("14")) {
            return TEMPLATE14;
        } else if (templateType.equals("15")) {
            return TEMPLATE15;
        } else if (templateType.equals("16")) {
            return TEMPLATE16;
        } else if (templateType.equals("17")) {
            return TEMPLATE17;
        } else if (templateType.equals("18")) {
            return TEMPLATE18;
        } else {
            // Any templateType other than 4, 5, 6, 7 or 13 to 18 maps to 0. A null templateType
            // throws here.
            return 0;
        }
    }

    /**
     * Every entity counts as a row, including those of unknown type that map to 0.
     */
    @Override
    public int getItemCount() {
        return mDataLists.size();
    }

    /**
     * A non-null list replaces the reference without copying it. A null list clears the current
     * list in place, which also empties it for any other code holding that same list object.
     * notifyDataSetChanged then rebinds every row.
     */
    public void refreshData(List<ActsamendEntity.ActsEntity> data) {
        if (data != null)
            this.mDataLists = data;
        else
            this.mDataLists.clear();
        notifyDataSetChanged();
    }

    /**
     * The click listener is attached once, when the holder is created. It reads getLayoutPosition
     * at click time, so it always acts on the entity now shown in that slot.
     */
    public class ViewHolder4 extends RecyclerView.ViewHolder {

        ImageView mIv_template1;

        public ViewHolder4(View itemView) {
            super(itemView);
            mIv_template1 = (ImageView) itemView.findViewById(R.id.iv_indexItem);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int position = getLayoutPosition();
                    ActsamendEntity.ActsEntity actsEntity = mDataLists.get(position);
                    // Only the first item counts. Its type string is parsed with a default of 0
                    // and passed with its source to NewPageJumpLogicUtil, which performs the
                    // navigation. trackEvent then records the click for the same row.
                    ActsamendEntity.ActsEntity.ItemsEntity entity = actsEntity.getItems().get(0);
                    NewPageJumpLogicUtil pageJumpUtil = new NewPageJumpLogicUtil(mContext, StringUtils.toInt(entity.getType(), 0), entity.getSource());
                    pageJumpUtil.jumpLogic();
                    trackEvent(position);
                }
            });
        }

    }

    /**
     * Same click flow as ViewHolder4, for type-5 rows.
     */
    public class ViewHolder5 extends RecyclerView.ViewHolder {
        ImageView mIv_template2;

        public ViewHolder5(View itemView) {
            super(itemView);
            mIv_template2 = (ImageView) itemView.findViewById(R.id.iv_indexItem);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int position = getLayoutPosition();
                    ActsamendEntity.ActsEntity actsEntity = mDataLists.get(position);
                    ActsamendEntity.ActsEntity.ItemsEntity entity = actsEntity.getItems().get(0);
                    NewPageJumpLogicUtil pageJumpUtil = new NewPageJumpLogicUtil(mContext, StringUtils.toInt(entity.getType(), 0), entity.getSource());
                    pageJumpUtil.jumpLogic();
                    trackEvent(position);
                }
            });
        }
    }

    /**
     * Same click flow as ViewHolder4, for type-6 rows.
     */
    public class ViewHolder6 extends RecyclerView.ViewHolder {
        ImageView mIv_template3;

        public ViewHolder6(View itemView) {
            super(itemView);
            mIv_template3 = (ImageView) itemView.findViewById(R.id.iv_indexItem);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int position = getLayoutPosition();
                    ActsamendEntity.ActsEntity actsEntity = mDataLists.get(position);
                    ActsamendEntity.ActsEntity.ItemsEntity entity = actsEntity.getItems().get(0);
                    NewPageJumpLogicUtil pageJumpUtil = new NewPageJumpLogicUtil(mContext, StringUtils.toInt(entity.getType(), 0), entity.getSource());
                    pageJumpUtil.jumpLogic();
                    trackEvent(position);
                }
            });
        }
    }

    /**
     * Holds the inner RecyclerView that types 7, 13 and 15 to 18 fill with their own layout
     * managers and adapters.
     */
    public class ViewHolder7 extends RecyclerView.ViewHolder {
        RecyclerView mRv_item;

        public ViewHolder7(View itemView) {
            super(itemView);
            mRv_item = (RecyclerView) itemView.findViewById(R.id.rv_item);
            // With nested scrolling off, the inner list passes scroll gestures on to the outer
            // page instead of scrolling by itself.
            mRv_item.setNestedScrollingEnabled(false);
        }
    }

    /**
     * showAll records whether this holder's broadcast list is expanded. configureVh14 resets it to
     * false on each bind, and the arrow's click handler flips it.
     */
    public class ViewHolder14 extends RecyclerView.ViewHolder {
        private final ImageView logo;
        private final ImageView iv_show;
        private boolean showAll;
        private AutoPollRecyclerView rv_broadCasts;

        public ViewHolder14(View itemView) {
            super(itemView);
            rv_broadCasts = (AutoPollRecyclerView) itemView.findViewById(R.id.rv_broadcasts);
            logo = (ImageView) itemView.findViewById(R.id.iv_title);
            iv_show = (ImageView) itemView.findViewById(R.id.iv_show);
        }
    }

    /**
     * Looks up views for three goods slots. Index 0, 1 and 2 of prices and marketPrices match
     * slots 1, 2 and 3 in the same order as the numbered name, image and description fields.
     */
    public class ViewHolder16 extends RecyclerView.ViewHolder {
        private TextView[] prices = new TextView[3];
        private TextView[] marketPrices = new TextView[3];
        private TextView name1, name2, name3;
        private ImageView iv_1, iv_2, iv_3;
        private TextView des1, des2, des3;

        public ViewHolder16(View view) {
            super(view);
            iv_1 = (ImageView) view.findViewById(R.id.iv_pic1);
            iv_2 = (ImageView) view.findViewById(R.id.iv_pic2);
            iv_3 = (ImageView) view.findViewById(R.id.iv_pic3);
            name1 = (TextView) view.findViewById(R.id.tv_goods1Name);
            name2 = (TextView) view.findViewById(R.id.tv_goods2Name);
            name3 = (TextView) view.findViewById(R.id.tv_goods3Name);
            des1 = (TextView) view.findViewById(R.id.tv_goods1Des);
            des2 = (TextView) view.findViewById(R.id.tv_goods2Des);
            des3 = (TextView) view.findViewById(R.id.tv_goods3Des);
            prices[0] = (TextView) view.findViewById(R.id.tv_real_price);
            prices[1] = (TextView) view.findViewById(R.id.tv_real_price1);
            prices[2] = (TextView) view.findViewById(R.id.tv_real_price2);
            marketPrices[0] = (TextView) view.findViewById(R.id.tv_marketPrice);
            marketPrices[1] = (TextView) view.findViewById(R.id.tv_marketPrice1);
            marketPrices[2] = (TextView) view.findViewById(R.id.tv_marketPrice2);
        }
    }


    /**
     * A null or empty id returns without starting anything. Otherwise GoodsDetActivity is started
     * with the id under the "goodsGuid" key.
     */
    private void goToGoodsDetail(String GoodsId, Context context) {
        if (TextUtils.isEmpty(GoodsId)) {

            return;
        }
        Intent intent = new Intent(context, GoodsDetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("goodsGuid", GoodsId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds the GrowingIO "elementclick" payload from the row's template position and description
     * and from the first item's position and description. For example, sortIndex 3 and pos 1 are
     * sent as the strings "3" and "1".
     */
    private void trackEvent(int position) {
        ActsamendEntity.ActsEntity data = mDataLists.get(position);
        int elementPlace1 = data.getSortIndex();
        String des1 = data.getSortIndexDes();
        int elementPlace2 = data.getItems().get(0).getPos();
        String des2 = data.getItems().get(0).getPosDes();

        // The goods fields are sent as empty strings. OS and app version come from the device, and
        // pageName is a fixed value.
        JSONObject imp = new JSONObject();
        try {
            imp.put("goodID", "");
            imp.put("goodName", "");
            imp.put("goodPrice", "");
            imp.put("OS", "Android");
            imp.put("Version", Utils.getVersion(mContext));
            imp.put("elementPlace1", elementPlace1 + "");// 模版位置
            imp.put("elementPlace2", elementPlace2 + ""); // 条目位置
            imp.put("elementDescription1", des1); // 模版描述
            imp.put("elementDescription2", des2); // 单个位置描述
            imp.put("pageName", "首页");
            growingIO.track("elementclick", imp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
