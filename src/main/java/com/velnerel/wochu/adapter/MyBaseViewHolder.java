/*
 * Base RecyclerView holder that binds ButterKnife-annotated fields of subclasses to the item view.
 * It also offers helpers that find a child by id in itemView on each call and set its text, image,
 * visibility or click listener. Network images go through GlideUtil after the view's old drawable
 * is cleared.
 */
package com.velnerel.wochu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnerel.wochu.utils.img.GlideUtil;

public class MyBaseViewHolder extends RecyclerView.ViewHolder {
    public MyBaseViewHolder(View itemView) {
        super(itemView);
        // A failed bind is only printed, so the holder is still created even when binding fails.
        try{
            ButterKnife.bind(this,itemView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void set_text(int id,String str){
        ((TextView) itemView.findViewById(id)).setText(str);
    }

    /**
     * The string resource idStr is formatted with str as its argument, so a resource "Qty: %1$s"
     * with "3" shows "Qty: 3".
     */
    public void set_text(Context pContext,int id,int idStr,String str){
        ((TextView) itemView.findViewById(id)).setText(pContext.getString(idStr,str));
    }
    /**
     * 设置textview添加删除线
     */
    public void addStrike(int id){
        TextView tv=((TextView) itemView.findViewById(id));
        // setFlags replaces every paint flag with the strike-through flag alone, which also clears
        // anti-aliasing, so that is turned back on next.
        tv.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
        //抗锯齿
        tv.getPaint().setAntiAlias(true);
    }
    /**
     * The title is placed in front of the formatted resource string.
     */
    public void set_text_withTitle(Context pContext,int id,int idStr,String Title,String str){
        ((TextView) itemView.findViewById(id)).setText(Title+pContext.getString(idStr,str));
    }

    public void setLocalImage(Context pContext,int id,int pdrawableId){
        ((ImageView) itemView.findViewById(id)).setImageResource(pdrawableId);
    }

    public void setNetImage(Context pContext,int id,String url,int pDefDrawable){
        ImageView view = (ImageView) itemView.findViewById(id);
        // Clearing the drawable first keeps a recycled row from showing its previous image while
        // the new one loads.
        view.setImageDrawable(null);
        GlideUtil.setImgFromNetWithType(pContext ,url, view, pDefDrawable);
    }

    public void setImgFromNetGiftOrImage(Context pContext,int id,String url){
        ImageView view = (ImageView) itemView.findViewById(id);
        view.setImageDrawable(null);
        GlideUtil.setImgFromNetGiftOrImage(pContext ,url, view);
    }

    public void setNetImage(Context pContext,int id,String url){
        ImageView view = (ImageView) itemView.findViewById(id);
        view.setImageDrawable(null);
        GlideUtil.setImgFromNet(pContext ,url, view);
    }

    public void setVisibility(int id,int visibility){
        itemView.findViewById(id).setVisibility(visibility);
    }

    public void setOnclick(int id, View.OnClickListener listener){
        itemView.findViewById(id).setOnClickListener(listener);
    }

    public void clearImage(Context pContext,int id){
        ImageView view = (ImageView) itemView.findViewById(id);
        view.setImageDrawable(null);
    }
}
