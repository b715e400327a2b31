/*
 * Declares a RecyclerView adapter that reports zero items and keeps nothing from its constructor
 * arguments, so the RecyclerView never asks it to create or bind a view.
 */
package com.velnerel.wochu.adapter.newmain;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velnerel.wochu.beans.newmain.ActsamendEntity;

import java.util.List;

public class GridViewTemplate7Adapter extends RecyclerView.Adapter<GridViewTemplate7Adapter.ViewHolder> {
    public GridViewTemplate7Adapter(Context context, List<ActsamendEntity.ActsEntity.ItemsEntity> data) {

    }

    @Override
    public GridViewTemplate7Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns no holder; with a count of zero, RecyclerView has no position to create one for.
        return null;
    }

    @Override
    public void onBindViewHolder(GridViewTemplate7Adapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
