/*
 * Shows a full-screen pager of picture addresses taken from the intent, opened at one index. The
 * pictures are animated out of a thumbnail rectangle when the screen opens, and back into it when
 * it closes. onCreate reads the extras, sets up the pager and the page indicator, and plays the
 * enter animation on first creation only. closeWithAnimation is reached both from back and from a
 * tap on any page; it runs the exit animation and finishes in the animation's end action. Both
 * animations take their geometry from thumbTransform, and each falls back to a fade when no usable
 * rectangle was passed.
 */
package com.velnerel.wochu.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;

import java.util.ArrayList;

/**
 * 图片浏览：pages through the pictures of a comment, starting at the tapped one.
 * <p>
 * Extras: "images" (ArrayList&lt;String&gt; of picture addresses), "position" (index of the tapped
 * picture), and the tapped thumbnail's place on screen, "locationX", "locationY", "width",
 * "height"; the pictures grow out of that place when the screen opens and shrink back into it when
 * it closes from the first picture shown. A tap on a picture closes the screen.
 */
public class ImageActivity extends BaseActivity {
    public static final String INTENT_IMAGES = "images";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_LOCATION_X = "locationX";
    public static final String INTENT_LOCATION_Y = "locationY";
    public static final String INTENT_WIDTH = "width";
    public static final String INTENT_HEIGHT = "height";

    /**
     * Duration in milliseconds, shared by the grow, shrink and fade animations so the opening and
     * closing feel the same.
     */
    private static final long ANIM_DURATION = 250;

    private ViewPager vp_images;
    private TextView tv_indicator;

    private ArrayList<String> images;
    private int startPosition;
    private int locationX, locationY, thumbWidth, thumbHeight;
    /**
     * Set on the first close request so that a second back press or tap during the exit animation
     * returns at once, instead of restarting the animation and running finish a second time.
     */
    private boolean closing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_viewer);

        images = getIntent().getStringArrayListExtra(INTENT_IMAGES);
        if (images == null) {
            images = new ArrayList<String>();
        }
        startPosition = getIntent().getIntExtra(INTENT_POSITION, 0);
        // An out-of-range index becomes 0. With an empty list that is also 0, and the pager then
        // simply has no pages.
        if (startPosition < 0 || startPosition >= images.size()) {
            startPosition = 0;
        }
        locationX = getIntent().getIntExtra(INTENT_LOCATION_X, 0);
        locationY = getIntent().getIntExtra(INTENT_LOCATION_Y, 0);
        thumbWidth = getIntent().getIntExtra(INTENT_WIDTH, 0);
        thumbHeight = getIntent().getIntExtra(INTENT_HEIGHT, 0);

        vp_images = (ViewPager) findViewById(R.id.vp_images);
        tv_indicator = (TextView) findViewById(R.id.tv_indicator);

        vp_images.setAdapter(new ImagePagerAdapter());
        // The jump is made without smooth scrolling, and before the listener is added, so it does
        // not pass through onPageSelected; the indicator is set by hand right after.
        vp_images.setCurrentItem(startPosition, false);
        vp_images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        showIndicator(startPosition);

        // A recreated screen, for example after rotation, skips the enter animation, so the
        // pictures do not grow out of the thumbnail a second time.
        if (savedInstanceState == null) {
            playEnterAnimation();
        }
    }

    /**
     * "2/5"; hidden when there is only one picture
     */
    private void showIndicator(int position) {
        if (images.size() > 1) {
            tv_indicator.setVisibility(View.VISIBLE);
            tv_indicator.setText((position + 1) + "/" + images.size());
        } else {
            tv_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Zero or negative sizes (the extras default to 0) mean no rectangle, and both animations then
     * fade instead of scaling.
     */
    private boolean hasThumbRect() {
        return thumbWidth > 0 && thumbHeight > 0;
    }

    /**
     * Scale and offset that put the full-screen pager on the thumbnail's place: {scaleX, scaleY,
     * translationX, translationY}.
     */
    private float[] thumbTransform() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        // screenWidth is a float, so this is a fractional division, not integer division. Example
        // on a 1080x1920 display with a 270x270 thumbnail: scaleX 0.25, scaleY 0.140625.
        float scaleX = thumbWidth / screenWidth;
        float scaleY = thumbHeight / screenHeight;
        // Moves the pager's centre onto the thumbnail's centre, since scaling happens around the
        // view's centre pivot. Example: thumbnail at (100, 400), size 270, display 1080x1920:
        // translationX = 100 + 135 - 540 = -305, translationY = 400 + 135 - 960 = -425.
        float translationX = locationX + thumbWidth / 2f - screenWidth / 2f;
        float translationY = locationY + thumbHeight / 2f - screenHeight / 2f;
        return new float[]{scaleX, scaleY, translationX, translationY};
    }

    private void playEnterAnimation() {
        // Without a thumbnail rectangle the pager starts fully transparent and fades in over
        // ANIM_DURATION.
        if (!hasThumbRect()) {
            vp_images.setAlpha(0f);
            vp_images.animate().alpha(1f).setDuration(ANIM_DURATION).start();
            return;
        }
        float[] t = thumbTransform();
        vp_images.setScaleX(t[0]);
        vp_images.setScaleY(t[1]);
        vp_images.setTranslationX(t[2]);
        vp_images.setTranslationY(t[3]);
        // The starting scale and offset are set first, so the first frame already matches the
        // thumbnail; the animation then returns the pager to its untransformed full-screen state.
        vp_images.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                .setDuration(ANIM_DURATION).start();
    }

    /**
     * Shrinks back into the thumbnail when the tapped picture is still shown, else fades out; then
     * closes without a window animation.
     */
    private void closeWithAnimation() {
        if (closing) {
            return;
        }
        closing = true;
        Runnable end = new Runnable() {
            @Override
            public void run() {
                finish();
                // Called right after finish so the window's own exit transition does not play on
                // top of the view animation that just ran.
                overridePendingTransition(0, 0);
            }
        };
        // The shrink is used only while the page shown is still the one that was tapped. After
        // paging to another picture there is no matching thumbnail rectangle, so the fade is used.
        if (hasThumbRect() && vp_images.getCurrentItem() == startPosition) {
            float[] t = thumbTransform();
            vp_images.animate().scaleX(t[0]).scaleY(t[1]).translationX(t[2]).translationY(t[3])
                    .setDuration(ANIM_DURATION).withEndAction(end).start();
        } else {
            // The end action runs finish only after the animation completes, so the fade is seen
            // in full before the screen goes away.
            vp_images.animate().alpha(0f).setDuration(ANIM_DURATION).withEndAction(end).start();
        }
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a plain identity
            // check matches a view with its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView, and destroyItem removes it again; no views are
            // reused across pages.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(false);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any picture closes the screen the same way back does, including the
                    // guard against repeat calls.
                    closeWithAnimation();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // ImageLoader loads and shows the picture asynchronously into the view that was just
            // attached.
            ImageLoader.getInstance().displayImage(images.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
