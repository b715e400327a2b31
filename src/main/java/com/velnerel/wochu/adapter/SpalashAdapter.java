/*
 * Runs a three-page image pager in which each page fills the pager with one drawable and reports
 * taps by page index. instantiateItem builds an ImageView, adds it to the container and returns
 * that same view as the page key; isViewFromObject matches views against keys by identity, and
 * destroyItem removes the view again.
 */
package com.velnerel.wochu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;

public class SpalashAdapter extends PagerAdapter {
	private int[] resources = {R.drawable.spalash1,R.drawable.spalash2,R.drawable.spalash3};
	private OnPageclicklistenner listenner;
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// Fixed at 3 to match the three drawables; a larger count would index past the resources
		// array.
		return 3;
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iv = new ImageView(container.getContext());
		iv.setImageResource(resources[position]);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps are ignored until setOnPageCLicklistenner has been called; the position
                // passed is the page index, 0 to 2.
                if (listenner!=null) {
                    listenner.onPageClick(position);
                }
            }
        });
		container.addView(iv);
		return iv;
	}
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	public interface OnPageclicklistenner{
		public void onPageClick(int pos);
	}
	
	public void setOnPageCLicklistenner(OnPageclicklistenner listenner){
		this.listenner = listenner;
	}
}
