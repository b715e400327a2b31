/*
 * Feeds a vertical home-page list in which each entry's templateType string becomes the view type,
 * and that type picks both the inflated layout and the binding path. Types below 7 show the first
 * item's image and, on tap, post a click event and open a page. Types 7 and 13 host a nested list
 * whose MyNeedItemAdapter is cached per position. Type 14 is an auto-scrolling broadcast strip
 * that expands and collapses, and types 15–18 build nested lists with other adapters. The two
 * per-position arrays must stay as long as mDataLists, which is why refreshData and addItems
 * resize them.
 */
package com.velnerel.wochu.adapter.newmain;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.MyBaseViewHolder;
import com.velnerel.wochu.beans.newmain.ActsamendEntity;
import com.velnerel.wochu.model.event.EventModel;
import com.velnerel.wochu.utils.DensityUtil;
import com.velnerel.wochu.utils.StringUtils;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;
import com.velnerel.wochu.view.NoScrollRecyclerview;
import com.velnerel.wochu.view.widget.AutoPollRecyclerView;
import com.velnerel.wochu.view.widget.DividerItemDecoration;
import com.velnerel.wochu.view.widget.FullyGridLayoutManager;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.Arrays;
import java.util.List;


public class IndexAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    /**
     * Held by reference. addItems appends to it in place, so the list passed in must be mutable,
     * while refreshData swaps it for another list.
     */
    private List<ActsamendEntity.ActsEntity> mDataLists;
    private Context context;

    /**
     * Nested adapters for types 7 and 13, indexed by adapter position, so rebinding a position
     * reuses the same adapter instead of building a new one; other types leave their slot null.
     */
    private MyNeedItemAdapter[] adapters;
    /**
     * Set to 1 at a position when configureVh17 adds a divider there; other slots stay 0.
     */
    private int [] decorators ;


    /**
     * Both arrays take the list's size here, so the list must be non-null at construction.
     */
    public IndexAdapter(List<ActsamendEntity.ActsEntity> mDataLists, Context context) {
        this.mDataLists = mDataLists;
        this.context = context;
        adapters = new MyNeedItemAdapter[mDataLists.size()];
        decorators = new int [mDataLists.size()];
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =null;
        // Types 7 and 13 share the template7 layout but get a white background. Any type not
        // listed, including 15–18, also inflates template7 without that background, and the bind
        // paths for 15–18 then look up rv_item inside it.
        switch (viewType){
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.new_main_page_template4_layout,parent,false);
                return new MyBaseViewHolder(view);
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.new_main_page_template5_layout,parent,false);
                return new MyBaseViewHolder(view);
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.new_main_page_template6_layout,parent,false);
                return new MyBaseViewHolder(view);
            case 7:
            case 13:
                view = LayoutInflater.from(context).inflate(R.layout.new_main_page_template7_layout,parent,false);
                view.setBackgroundColor(0xffffffff);
                return new MyBaseViewHolder(view);
            case 14:
                view = LayoutInflater.from(context).inflate(R.layout.brodcast_layout,parent,false);
                return new MyBaseViewHolder(view);
            default:
                view = LayoutInflater.from(context).inflate(R.layout.new_main_page_template7_layout,parent,false);
                return new MyBaseViewHolder(view);
        }

    }

    /**
     * Binds the broadcast strip. The item view's tag holds the expanded state as a Boolean, and
     * the arrow click toggles between a 55dp auto-polling strip and a full-height list.
     */
    private void configureVh14(final MyBaseViewHolder vh14, final int position) {

        final List<ActsamendEntity.ActsEntity.ItemsEntity> items = mDataLists.get(position).getItems();
        vh14.setNetImage(context, R.id.iv_title,mDataLists.get(position).getTemplateImgUrl());

        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);

        manager.setSpeedSlow();
        final AutoPollRecyclerView rv_broadCasts = (AutoPollRecyclerView) vh14.itemView.findViewById(R.id.rv_broadcasts);

        rv_broadCasts.setLayoutManager(manager);

        final BroadCastAdapter adapter = new BroadCastAdapter(context,items,position);

        adapter.setAutoScroll(true);

        // The poller is told the item count before it gets the adapter and starts.
        rv_broadCasts.setItemCount(items.size());
        rv_broadCasts.setAdapter(adapter);
        rv_broadCasts.start();
        // The expand arrow only makes sense with more than one broadcast; with one or zero it is
        // hidden.
        if (items.size()>1){
            vh14.setVisibility(R.id.iv_show, View.VISIBLE);
        }else{
            vh14.setVisibility(R.id.iv_show, View.GONE);
        }
        // Reset on every bind, so a recycled holder always starts collapsed and the Boolean cast
        // in the click handler never sees a null tag.
        vh14.itemView.setTag(false);
        RelativeLayout.LayoutParams params0  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,55));
        params0.leftMargin = DensityUtil.dip2px(context,60);
        rv_broadCasts.setLayoutParams(params0);
        vh14.setLocalImage(context,R.id.iv_show,R.drawable.xiala);
        vh14.setOnclick(R.id.iv_show, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Expanding stops polling and switches to wrap-content height; setting the same
                // adapter again makes the list lay out from scratch at the new size. Collapsing
                // reverses each step and restarts polling.
                if (!((boolean)vh14.itemView.getTag())){
                    vh14.itemView.setTag(true);
                    adapter.setAutoScroll(false);
                    rv_broadCasts.stop();
                    RelativeLayout.LayoutParams params1  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.leftMargin = DensityUtil.dip2px(context,60);
                    rv_broadCasts.setLayoutParams(params1);
                    rv_broadCasts.setAdapter(adapter);
                    vh14.setLocalImage(context,R.id.iv_show,R.drawable.shouqi);

                }else{
                    vh14.itemView.setTag(false);
                    vh14.setLocalImage(context,R.id.iv_show,R.drawable.xiala);
                    adapter.setAutoScroll(true);
                    RelativeLayout.LayoutParams params1  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,55));
                    params1.leftMargin = DensityUtil.dip2px(context,60);
                    rv_broadCasts.setLayoutParams(params1);
                    rv_broadCasts.setAdapter(adapter);
                    rv_broadCasts.start();

                }

            }
        });

    }

    /**
     * Lays out the items as a two-column grid of DoublePicAdapter cells. The side padding is 20
     * raw pixels while the top is 10dp.
     */
    private void configureVh15(MyBaseViewHolder holder, int position) {
        holder.itemView.setPadding(20,DensityUtil.dip2px(context,10),20,0);
        List<ActsamendEntity.ActsEntity.ItemsEntity> items = mDataLists.get(position).getItems();
        NoScrollRecyclerview recyclerview = (NoScrollRecyclerview) holder.itemView.findViewById(R.id.rv_item);
        recyclerview.setLayoutManager(new FullyGridLayoutManager(context,2));
        // Copies the current width and height and then adds margins: 10px on the sides and 6dp
        // above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(recyclerview.getLayoutParams());
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.topMargin = DensityUtil.dip2px(context,6);
        params.bottomMargin =DensityUtil.dip2px(context,6);

        recyclerview.setLayoutParams(params);
        recyclerview.invalidate();


        recyclerview.setAdapter(new DoublePicAdapter(context,items,position));
    }

    private void configureVh16(MyBaseViewHolder holder, int position) {
        holder.itemView.setPadding(20,DensityUtil.dip2px(context,10),20,0);
        List<ActsamendEntity.ActsEntity.ItemsEntity> items = mDataLists.get(position).getItems();
        NoScrollRecyclerview recyclerview = (NoScrollRecyclerview) holder.itemView.findViewById(R.id.rv_item);
        // A single vertical column of ThreePicAdapter rows.
        recyclerview.setLayoutManager(new FullyLinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        recyclerview.setAdapter(new ThreePicAdapter(context,items,position));
    }

    /**
     * Builds a non-scrolling vertical list with dividers and an optional title header above the
     * items.
     */
    private void configureVh17(MyBaseViewHolder holder, int position) {
        holder.itemView.setPadding(0,DensityUtil.dip2px(context,10),0,0);
        ActsamendEntity.ActsEntity data = mDataLists.get(position);
        NoScrollRecyclerview recyclerview = (NoScrollRecyclerview) holder.itemView.findViewById(R.id.rv_item);
        // Vertical scrolling is turned off so the outer page list does all the scrolling while
        // this list is laid out in full.
        recyclerview.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // addItemDecoration accumulates, so the view tag makes sure the divider is added only once
        // to this list view.
        if (recyclerview.getTag(R.id.rv_item) == null) {
            //只加载一次就够了，不能反复加载
            DividerItemDecoration decoration = new DividerItemDecoration(context, 1);
            decoration.setDrawable(context.getResources().getDrawable(R.drawable.line));
            recyclerview.addItemDecoration(decoration);
            recyclerview.setTag(R.id.rv_item, decoration);
            decorators[position] = 1;
        }

        SingleHoleAdapter adapter = new SingleHoleAdapter(context, data.getItems(), position);

        // The header is attached only for a non-null, non-empty title. The subtitle is shown
        // whenever it is non-null, even if empty.
        if (data.getTitle()!=null&&!"".equals(data.getTitle())){
            View header = LayoutInflater.from(context).inflate(R.layout.header_goods, recyclerview, false);
            TextView tv_title = (TextView) header.findViewById(R.id.tv_title);
            TextView tv_subtitle = (TextView) header.findViewById(R.id.tv_subTitle);
            if (data.getSubtitle()!=null){
                tv_subtitle.setVisibility(View.VISIBLE);
                tv_subtitle.setText(data.getSubtitle());
            }else{
                tv_subtitle.setVisibility(View.GONE);
            }
            tv_title.setText(data.getTitle());
            adapter.setHeaderView(header);
        }

        recyclerview.setAdapter(adapter);
    }

    /**
     * Builds a two-column grid whose first cell spans both columns when the entry has a title.
     */
    private void configureVh18(MyBaseViewHolder holder, int position) {
        holder.itemView.setPadding(0,DensityUtil.dip2px(context,10),0,0);
        final GridLayoutManager manager = new GridLayoutManager(context,2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        NoScrollRecyclerview recyclerview = (NoScrollRecyclerview) holder.itemView.findViewById(R.id.rv_item);

        final ActsamendEntity.ActsEntity actsEntity = mDataLists.get(position);
        recyclerview.setLayoutManager(manager);
        // With a title, adapter position 0 (the header) takes both columns and every later
        // position takes one. Without a title, every position takes one. The parameter shadows the
        // outer position.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0&&actsEntity.getTitle()!=null&&!TextUtils.isEmpty(actsEntity.getTitle())) {
                    return manager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        // The header is always inflated and filled, then dropped below when the title is null or
        // empty, so GridWithHeader gets a header only in the same case where the span lookup
        // widens position 0.
        View header = LayoutInflater.from(context).inflate(R.layout.header_goods, recyclerview, false);

        ((TextView)header.findViewById(R.id.tv_title)).setText(actsEntity.getTitle());
        TextView tv_subTitle = (TextView) header.findViewById(R.id.tv_subTitle);
        if (actsEntity.getSubtitle()!=null){
            tv_subTitle.setVisibility(View.VISIBLE);
            tv_subTitle.setText(actsEntity.getSubtitle());
        }else{
            tv_subTitle.setVisibility(View.GONE);
        }


        if (actsEntity.getTitle()==null || TextUtils.isEmpty(actsEntity.getTitle())){
            header=null;
        }

        // Without items the list is left with no adapter.
        if (actsEntity.getItems()!=null&&actsEntity.getItems().size()>0){
            recyclerview.setAdapter(new GridWithHeader(actsEntity.getItems(),header,position));
        } else {
            recyclerview.setAdapter(null);
        }
    }


    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, final int position) {
        // Every view type below 7 takes this single-image path, which reads item 0, so such an
        // entry needs at least one item.
        if (holder.getItemViewType()<7){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Read at click time from the current list using the bound position. The type
                    // string falls back to 0 when StringUtils.toInt cannot convert it.
                    ActsamendEntity.ActsEntity.ItemsEntity itemsEntity = mDataLists.get(position).getItems().get(0);
                    //模板点击事件
                    NewPageJumpLogicUtil jumpLogicUtil = new NewPageJumpLogicUtil(context,StringUtils.toInt(itemsEntity.getType(),0),itemsEntity.getSource());
                    //点击上报
                    new EventModel(context, StringUtils.toInt(itemsEntity.getType(), 0),itemsEntity.getSource(),String.valueOf(position + 1),String.valueOf(1),"3").post();

                    jumpLogicUtil.jumpLogic();

                }
            });
            holder.setImgFromNetGiftOrImage(context,R.id.iv_indexItem, mDataLists
                    .get(position).getItems().get(0).getImgUrl());
        }else{
            switch(holder.getItemViewType()){
                case 7:
                    NoScrollRecyclerview recyclerview = (NoScrollRecyclerview) holder.itemView.findViewById(R.id.rv_item);
                    recyclerview.setNestedScrollingEnabled(false);
                    // A three-column grid that does not scroll vertically. Type 13 below uses a
                    // horizontal row instead, and both take the cached adapter from adapters.
                    recyclerview.setLayoutManager(new GridLayoutManager(context,3){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    if (adapters[position] == null) {
                        MyNeedItemAdapter adapter = new MyNeedItemAdapter(mDataLists.get(position), context,position);
                        recyclerview.setAdapter(adapter);
                        adapters[position]= adapter;
                    } else {
                        recyclerview.setAdapter(adapters[position]);
                    }
                    break;
                case 13:
                    final NoScrollRecyclerview recyclerview1 = (NoScrollRecyclerview) holder.itemView.findViewById(R.id.rv_item);
                    recyclerview1.setNestedScrollingEnabled(false);
                    recyclerview1.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
                    if (adapters[position] == null) {
                        MyNeedItemAdapter adapter = new MyNeedItemAdapter(mDataLists.get(position), context,position);
                        recyclerview1.setAdapter(adapter);
                        adapters[position] = adapter;

                    } else {
                        recyclerview1.setAdapter(adapters[position]);
                    }
                    break;
                case 14:
                    configureVh14(holder,position);
                    break;
                case 15:
                    configureVh15(holder,position);
                    break;
                case 16:
                    configureVh16(holder,position);
                    break;
                case 17:
                    configureVh17(holder,position);
                    break;
                case 18:
                    configureVh18(holder,position);
                    break;
                default:
                    break;
            }
        }

    }


    @Override
    public int getItemCount() {
        return mDataLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Integer.parseInt throws NumberFormatException when templateType is null or not numeric,
        // so every entry needs a numeric template type.
        return Integer.parseInt(mDataLists.get(position).getTemplateType());
    }

    /**
     * The adapter cache is rebuilt empty because positions may now hold different entries.
     * decorators keeps its old flags, cut off or padded with zeros to the new length; for example,
     * growing from 3 to 5 gives [a, b, c, 0, 0].
     */
    public void refreshData(List<ActsamendEntity.ActsEntity> mDataLists){
        this.mDataLists = mDataLists;
        adapters = new MyNeedItemAdapter[this.mDataLists.size()];
        decorators = Arrays.copyOf(decorators, this.mDataLists.size());
        notifyDataSetChanged();

    }
    public void addItems(List<ActsamendEntity.ActsEntity> list){
        // Read before addAll so it marks where the insert begins. For example, with 4 entries plus
        // 3 new ones, items 4–6 are reported as inserted and both arrays grow to 7 with null or 0
        // in the new slots.
        int oldCount = getItemCount();
        int newCount = list.size();
        mDataLists.addAll(list);
        // per-position caches must cover the appended items
        adapters = Arrays.copyOf(adapters, mDataLists.size());
        decorators = Arrays.copyOf(decorators, mDataLists.size());
        notifyItemRangeInserted(oldCount,newCount);
    }




}
