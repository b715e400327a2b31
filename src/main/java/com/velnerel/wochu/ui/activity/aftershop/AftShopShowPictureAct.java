package com.velnerel.wochu.ui.activity.aftershop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后图片预览：pages through the photos chosen on an after-sales form, starting at the one whose
 * index is the "ID" extra. The photos are the full-size bitmaps in {@link #bitmap}, which the form
 * screens keep index-aligned with their own lists and recycle and clear when they close; this
 * screen only shows them.
 */
public class AftShopShowPictureAct extends BaseActivity implements View.OnClickListener {
    public static final String INTENT_ID = "ID";

    /**
     * 售后表单选择的原图，与表单的图片列表下标一致
     */
    public static List<Bitmap> bitmap = new ArrayList<Bitmap>();

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_control;
    private ViewPager vp_pictures;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_aft_shop_show_picture);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_control = (TextView) findViewById(R.id.tv_control);
        vp_pictures = (ViewPager) findViewById(R.id.vp_pictures);

        ll_back.setOnClickListener(this);
        tv_control.setVisibility(View.INVISIBLE);

        // A copy, so a list change by the form screen cannot disturb the pager.
        final List<Bitmap> pictures = new ArrayList<Bitmap>(bitmap);
        int position = getIntent().getIntExtra(INTENT_ID, 0);
        if (position < 0 || position >= pictures.size()) {
            position = 0;
        }
        vp_pictures.setAdapter(new PicturePagerAdapter(pictures));
        vp_pictures.setCurrentItem(position, false);
        showIndex(position, pictures.size());
        vp_pictures.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position, pictures.size());
            }
        });
    }

    /**
     * "2/3"; "图片预览" when there is no photo
     */
    private void showIndex(int position, int count) {
        tv_title.setText(count > 0 ? (position + 1) + "/" + count : "图片预览");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private class PicturePagerAdapter extends PagerAdapter {
        private final List<Bitmap> pictures;

        PicturePagerAdapter(List<Bitmap> pictures) {
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Bitmap picture = pictures.get(position);
            // A bitmap the form has already recycled can no longer be drawn.
            if (picture != null && !picture.isRecycled()) {
                imageView.setImageBitmap(picture);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
