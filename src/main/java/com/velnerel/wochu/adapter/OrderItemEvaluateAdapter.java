/*
 * Binds each goods item of an order to a review row with product info, a star bar, a text box and
 * a row of photo thumbnails, and collects what the user enters. Input is stored in two places:
 * lifting a finger on the star bar and typing write star and intro onto the OrderGoods in
 * goodsList, while the rating listener attached at bind writes the star into eva, a map keyed by
 * adapter position that bind fills on first visit. Photos arrive through setImgList and each row
 * shows only those whose id matches its goods id. Tapping a thumbnail drops it from the row, from
 * pic and from EvaluateOrderAct.pictures. The caller reads results back through getItem and
 * getItemInfo.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.beans.EvaluateItem;
import com.velnerel.wochu.beans.IndexPic;
import com.velnerel.wochu.beans.orders.OrderGoods;
import com.velnerel.wochu.ui.activity.goods.view.EvaluateOrderAct;
import com.velnerel.wochu.ui.test.ImgDirectoryAct;
import com.velnerel.wochu.ui.test.LocalImageHelper;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.view.FilterImageView;
import com.pellevo.wochu.view.SquareLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单评价界面适配器
 */

public class OrderItemEvaluateAdapter extends RecyclerView.Adapter<OrderItemEvaluateAdapter.ViewHolder>{

    private Context context;
    private List<OrderGoods> goodsList;
    public  EvaluateOrderAct evaAct;

    /**
     * One EvaluateItem per adapter position, created when that position is first bound and holding
     * its goods sn, id and the star set through the bind-time listener.
     */
    HashMap<Integer, EvaluateItem> eva = new HashMap();

    /**
     * Every picked image for all rows; each row filters it by goods id at bind time.
     */
    List<IndexPic> pic = new ArrayList<>();

    boolean showImgScroll = true;

    public OrderItemEvaluateAdapter(Context context,EvaluateOrderAct evaAct, List<OrderGoods> goodsList) {
        this.context = context;
        this.evaAct = evaAct;
        this.goodsList = goodsList;
    }

    /**
     * Returns the live map, not a copy, so later rating changes still show up in what the caller
     * holds.
     */
    public HashMap<Integer, EvaluateItem> getItemInfo(){
        return eva;
    }

    /**
     * Replaces the contents of pic rather than the list object, then rebinds every row so each one
     * rebuilds its thumbnails from the new list.
     */
    public void setImgList(List<IndexPic> list){
        if(pic!=null){
            pic.clear();
        }
        pic.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Listeners are created once per holder here and find the item they serve through the position
     * tag that bind sets on the rating bar and edit text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public  RelativeLayout rl_item;
        public  ImageView iv_goods;
        public  TextView tv_goods;
        public  TextView tv_goods_price;
        public  TextView tv_goods_num;
        public  TextView tv_rb_goods;
        public  RatingBar ratingbar_goods;
        public  EditText et_evaluate;
        public  SquareLayout square_photo;
        public  HorizontalScrollView scrollView;
        public  LinearLayout picContainer;
        public  View v_d;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            iv_goods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tv_goods = (TextView) itemView.findViewById(R.id.tv_goods);
            tv_goods_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
            tv_rb_goods = (TextView) itemView.findViewById(R.id.tv_rb_goods);
            ratingbar_goods = (RatingBar) itemView.findViewById(R.id.ratingbar_goods);
            et_evaluate = (EditText) itemView.findViewById(R.id.et_evaluate);
            square_photo = (SquareLayout) itemView.findViewById(R.id.square_photo);
            scrollView = (HorizontalScrollView) itemView.findViewById(R.id.post_scrollview);
            picContainer = (LinearLayout) itemView.findViewById(R.id.post_pic_container);
            v_d = itemView.findViewById(R.id.v_d);

            et_evaluate.addTextChangedListener(new WCTextWatcher(et_evaluate));
            // Returning true for every event consumes the touch, so the RatingBar never applies
            // its own drag handling and the rating only changes when the finger lifts.
            ratingbar_goods.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        int rating = (int) ratingbar_goods.getRating();
                        Integer position = (Integer) ratingbar_goods.getTag();
                        // The tag is unset until the first bind; the listener then does nothing
                        // and lets the event through.
                        if (position == null) return false;
                        // 根据抬起位置计算星级
                        rating = (int) (event.getX() /ratingbar_goods.getWidth() * 5) + 1;
                        // setRating also fires the rating listener set at bind, so the star
                        // reaches both goodsList here and eva through that listener.
                        ratingbar_goods.setRating(rating);
                        goodsList.get(position).setStar((int) ratingbar_goods.getRating());
                        v.setPressed(false);
                    }
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setPressed(true);
                    }
                    if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setPressed(false);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * One watcher per holder; it reads the position from the edit text tag on every change, so it
     * follows whatever item the recycled row currently shows.
     */
    public class WCTextWatcher implements TextWatcher{
        EditText editText;
        Integer pos = 0;
        private CharSequence temp;

        public WCTextWatcher(EditText editText) {
            this.editText = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Changes made while the field lacks focus, such as setText during bind, are not
            // captured.
            if (!editText.hasFocus()) return;
            temp = s;
            int number = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The tag is read before the focus check, so pos always reflects the last bound
            // position even when the change is skipped.
            pos = (Integer) editText.getTag();
            if (!editText.hasFocus()) return;
            if (pos == null) return;
            // Stores the text captured in beforeTextChanged as the intro of the goods item at that
            // position.
            goodsList.get(pos).setIntro(temp.toString());
        }
    }

    /**
     * Writes the star onto the goods item in goodsList and updates the label text for the given
     * holder.
     */
    public class WCOnRatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

        final ViewHolder v;
        Integer pos;

        public WCOnRatingBarChangeListener(final ViewHolder v) {
            this.v = v;
        }
        @Override
        @Instrumented
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
            pos = (Integer) ratingBar.getTag();
            if (pos == null) return;

            // Events from any rating bar other than this holder's are ignored.
            if (v.ratingbar_goods != ratingBar) return;
            OrderGoods og = goodsList.get(pos);
            int r = (int) rating;
            og.setStar(r);

            // Only ratings 1 to 5 change the label; 0 or any other value leaves the previous text
            // in place.
            switch (r){
                case 1:
                    v.tv_rb_goods.setText("差得太离谱，与描述严重不符，非常不满意");
                    break;
                case 2:
                    v.tv_rb_goods.setText("部分有破损，与描述不太相符，不满意");
                    break;
                case 3:
                    v.tv_rb_goods.setText("品质一般，没有描述的那么好");
                    break;
                case 4:
                    v.tv_rb_goods.setText("品质不错，与页面描述基本一致，还是挺满意的");
                    break;
                case 5:
                    v.tv_rb_goods.setText("品质口味俱佳，与页面描述完全一致，非常满意");
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * 加载布局文件
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Thumbnail side length and right margin, read from resources again at every bind.
     */
    int size,padding;

    /**
     * 绑定数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Detached first so the setRating calls below do not fire the listener left over from the
        // position this holder showed before.
        holder.ratingbar_goods.setOnRatingBarChangeListener(null);

        EvaluateItem e = new EvaluateItem();
        e.setGoodsSn(goodsList.get(position).getGoodsSn());
        e.set_id(goodsList.get(position).getId());

        // Stars are restored from eva only once eva holds an entry for every goods item.
        if(eva.size() == goodsList.size()){
            if(eva.get(position).getStar() != 0)
                holder.ratingbar_goods.setRating(eva.get(position).getStar());
        }
        if(eva.size() == goodsList.size()&&eva.get(position).getIntro()!=null&&!"".equals(eva.get(position).getIntro())){
            holder.et_evaluate.setText(eva.get(position).getIntro());
        }else {
            holder.et_evaluate.setText("");
        }
        // The entry is created on first bind of a position and kept afterwards, so a rebind does
        // not lose a star stored there.
        if(eva.get(position) == null) {
            eva.put(position, e);
        }

        holder.tv_goods.setText(goodsList.get(position).getGoodsName());

        holder.tv_goods_price.setText("￥"+goodsList.get(position).getRealPrice());

        holder.tv_goods_num.setText("x"+goodsList.get(position).getCnt());

        // Set after the eva restore above, so the shown intro and star come from the goods item in
        // goodsList.
        holder.et_evaluate.setText(goodsList.get(position).getIntro());

        holder.ratingbar_goods.setRating(goodsList.get(position).getStar());

        // Position tags let the holder-level touch listener and text watcher find the current
        // goods item.
        holder.ratingbar_goods.setTag(position);

        holder.et_evaluate.setTag(position);

        GlideUtil.setImgFromNet(context, goodsList.get(position).getIcon(), holder.iv_goods);

        // The rating bar is made exactly as tall as the selected star drawable.
        int i = context.getResources().getDrawable(R.drawable.star_selected).getMinimumHeight();
        RelativeLayout.LayoutParams ratingParams = (RelativeLayout.LayoutParams) holder.ratingbar_goods.getLayoutParams();
        ratingParams.height = i;
        holder.ratingbar_goods.setLayoutParams(ratingParams);

        // Writes the star into this position's eva entry and shows the matching label; the entry
        // exists because bind created it above.
        holder.ratingbar_goods.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            @Instrumented
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                VdsAgent.onRatingChanged(this, ratingBar, rating, fromUser);
                EvaluateItem ea = eva.get(position);
                int r = (int) rating;
                ea.setStar(r);
                switch (r){
                    case 1:
                        holder.tv_rb_goods.setText("差得太离谱，与描述严重不符，非常不满意");
                        break;
                    case 2:
                        holder.tv_rb_goods.setText("部分有破损，与描述不太相符，不满意");
                        break;
                    case 3:
                        holder.tv_rb_goods.setText("品质一般，没有描述的那么好");
                        break;
                    case 4:
                        holder.tv_rb_goods.setText("品质不错，与页面描述基本一致，还是挺满意的");
                        break;
                    case 5:
                        holder.tv_rb_goods.setText("品质口味俱佳，与页面描述完全一致，非常满意");
                        break;
                }
            }
        });

        size = (int) context.getResources().getDimension(R.dimen.large_50);
        padding = (int) context.getResources().getDimension(R.dimen.normal_10);

        // The container is cleared on every bind, so an empty pic leaves it empty.
        holder.picContainer.removeAllViews();
        // Thumbnails are built only for images whose id equals this item's goods id, in the order
        // they appear in pic.
        if (pic != null&&pic.size()>0) {
            for(int j=0;j<pic.size();j++){
                if(pic.get(j).get_id() == goodsList.get(position).getId()) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.rightMargin = padding;
                    FilterImageView imageView = new FilterImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(params);
                    GlideUtil.setImgFromNet(context,"file://"+pic.get(j).getImgUrl(),imageView);
                    imageView.setTag(pic.get(j).getImgUrl());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Tapping a thumbnail removes it from the row, drops entries with the
                            // same path from the shared picture list and from pic, then reports
                            // the new child count.
                            for (int m = 0; m < holder.picContainer.getChildCount(); m++) {
                                if (v == holder.picContainer.getChildAt(m)) {
                                    holder.picContainer.removeView(v);
                                    // k steps back after each removal so the entry that shifts
                                    // into slot k is checked too.
                                    for(int k=0;k<EvaluateOrderAct.pictures.size();k++){
                                        if(EvaluateOrderAct.pictures.get(k).getImgUrl().equals(v.getTag())){
                                            EvaluateOrderAct.pictures.remove(k);
                                            k--;
                                        }
                                    }
                                    // Walking backwards lets entries be removed without skipping
                                    // the next one.
                                    for(int k=pic.size()-1;k>=0;k--){
                                        if(pic.get(k).getImgUrl().equals(v.getTag())){
                                            pic.remove(k);
                                        }
                                    }
                                    // Tells the image picker helper how many images this row still
                                    // holds.
                                    LocalImageHelper.getInstance().setCurrentSize(holder.picContainer.getChildCount());
                                }
                            }
                        }
                    });
                    // Each image is appended, so images keep the order they were picked in.
                    holder.picContainer.addView(imageView);
                }
            }

        }

        // Records the current thumbnail count for the picker, then opens the picker with this
        // row's position as request code so the result can be routed back to the same item.
        holder.square_photo.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LocalImageHelper.getInstance().setCurrentSize(holder.picContainer.getChildCount());
                Intent intent = new Intent(evaAct,ImgDirectoryAct.class);
                evaAct.startActivityForResult(intent,position);
            }
        });
    }

    /**
     * Decodes a file with RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888, and
     * asks for purgeable, shareable input memory.
     */
    public Bitmap readBitMap(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return BitmapFactory.decodeFile(path, opt);
    }

    /**
     * Returns the goods list itself, including the star and intro edits written by the touch
     * listener and text watcher.
     */
    public List<OrderGoods> getItem() {
        return goodsList;
    }

}
