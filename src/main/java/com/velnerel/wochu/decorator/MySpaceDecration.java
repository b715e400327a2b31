package com.velnerel.wochu.decorator;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView item spacing. With orientation 1 (the default) each item gets space below it and
 * the first also gets it above; with 0 the same holds on the right and left. Any other value adds
 * no offset.
 */
public class MySpaceDecration extends RecyclerView.ItemDecoration {

	private int space;

	private int orentation = 1;

	public MySpaceDecration(int space) {
		this.space = space;
	}


	public MySpaceDecration(int space, int orentation) {
		this.space = space;
		this.orentation = orentation;

	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		//竖直方向：每个条目底部留间距
		if (orentation == 1) {
			outRect.bottom = space;

			//第一个条目额外设置距离顶部的间距
			if (parent.getChildAdapterPosition(view) == 0) {
				outRect.top = space;
			}

		} else if (orentation == 0) {
			//水平方向：每个条目右侧留间距
			outRect.right = space;

			//第一个条目额外设置距离左边的间距
			if (parent.getChildAdapterPosition(view) == 0) {
				outRect.left = space;
			}

		}

	}

}
