/*
 * Shows one category's subcategories as swipeable pages under a tab strip, with a cart badge and
 * back, cart and search buttons in the title bar. onCreate binds the views, reads the intent
 * extras, registers with EventBus, shows the loading dialog and prepares the navigator, then calls
 * getData. getData refreshes the badge and requests the subcategories. The response supplies the
 * tab titles and the pages from one shared categories list, and ViewPagerHelper keeps the tabs and
 * pages in step. onDestroy unregisters and unbinds, which nulls the bound view fields, so the late
 * network callbacks check those fields for null before using them.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.GoodsPagerAdapter;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.BaseBeanNew;
import com.velnerel.wochu.beans.cart.GetCartGoodsCountModel;
import com.velnerel.wochu.beans.category.CategoryContainGoods;
import com.velnerel.wochu.beans.category.CategoryWrap;
import com.velnerel.wochu.beans.category.GoodsGrid;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.activity.cart.view.MyCartActivity;
import com.velnerel.wochu.ui.activity.goods.adapter.CategoryItemsAdapter;
import com.velnerel.wochu.ui.activity.goods.adapter.MyCategoryPagerAdapter;
import com.velnerel.wochu.utils.DensityUtil;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Also receives "getCartCnt" EventBus posts through getAddCartNum. This works only while the
 * activity is registered, from onCreate until onDestroy.
 */
public class SubCategoryAct extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_subcate)
    TextView titleSubcate;
    @BindView(R.id.cart_cnt)
    TextView cartCnt;
    @BindView(R.id.title_cart)
    ImageView titleCart;
    @BindView(R.id.title_search)
    ImageView titleSearch;
    @BindView(R.id.indicator_category)
    MagicIndicator indicatorCategory;
    private CategoryItemsAdapter itemsAdapter;
    private Unbinder bind;
    private String title;
    private int categoryId;
    private ArrayList<GoodsGrid> allGoods;
    private ApiClients apiClients;
    private GrowingIO growingIO = GrowingIO.getInstance();
    /**
     * Index of the page to show once the pages are built; it defaults to 0, the first page.
     */
    private int positionIndex;

    private int mPositionIndex;

    @BindView(R.id.vp_goods)
    ViewPager vpGoods;

    /**
     * Created in onCreate; it gets its adapter only when the subcategory response arrives.
     */
    private CommonNavigator navigator;
    /**
     * Filled from the response. Title views and pager pages both read it, so tab index i and page
     * index i are the same category.
     */
    private List<CategoryContainGoods> categories;
    private GoodsPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_subcategory);
        // Must follow setContentView so the bindings can find the views, and must come before
        // titleSubcate is used on the next lines.
        bind = ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        titleSubcate.setText(title);
        // A missing extra gives 0, and that value is still sent in the request.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        positionIndex = getIntent().getIntExtra("position", 0);

        mPositionIndex = getIntent().getIntExtra("myPosition", -1);




        apiClients = new ApiClients();
        allGoods = new ArrayList<>();
        // Paired with unregister in onDestroy; between the two calls, getAddCartNum can be
        // invoked.
        EventBus.getDefault().register(this);
        // Hidden either in onError or at the end of onResponse in getData.
        showLoadingDialog("");

        indicatorCategory.setBackgroundColor(Color.WHITE);
        navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);

        getData();
    }

    private void getData() {
        // The badge refresh and the subcategory request run as separate asynchronous calls, so
        // either may finish first.
        updateCartCount();
        // categoryId is turned into a string by concatenation, e.g. 12 becomes "12".
        OkHttpClientManager.getAsyn(apiClients.getSubCategory("1", "" + categoryId),
                new OkHttpClientManager.ResultCallback<BaseBeanNew<CategoryWrap>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("出错", e.toString());
                        // On failure the dialog is hidden and no tabs or pages are built.
                        hideLoadingDialog();
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onResponse(BaseBeanNew<CategoryWrap> response) {
                        // unbind sets vpGoods to null in onDestroy, so a response that arrives
                        // after the screen has closed is dropped here.
                        if (vpGoods == null) {
                            return;
                        }
                        // Assigned before the navigator adapter is set, because getTitleView reads
                        // categories.
                        categories = response.getData().categories;
                        navigator.setAdapter(new CommonNavigatorAdapter() {
                            @Override
                            public int getCount() {
                                // Counts the same list that was stored in categories, so count and
                                // titles always match.
                                return response.getData().categories.size();
                            }

                            @Override
                            public IPagerTitleView getTitleView(Context context, final int index) {
                                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                                simplePagerTitleView.setNormalColor(Color.parseColor("#001e00"));
                                // Title text switches between the normal color and this selected
                                // color as the selected page changes.
                                simplePagerTitleView.setSelectedColor(Color.parseColor("#6eb042"));
                                simplePagerTitleView.setText(categories.get(index).name);
                                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View view) {
                                        VdsAgent.onClick(this, view);
                                        // Tapping title index jumps to the page with the same
                                        // index.
                                        vpGoods.setCurrentItem(index);
                                    }
                                });
                                // The analytics event goes out each time the navigator builds a
                                // title view, not when a title is tapped. A JSONException is only
                                // printed, and the title is still returned.
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("name", categories.get(index).name);
                                    obj.put("OS", "Android");
                                    obj.put("Version", Utils.getVersion(SubCategoryAct.this));
                                    growingIO.track("firstCategoryDetail", obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return simplePagerTitleView;
                            }

                            @Override
                            public IPagerIndicator getIndicator(Context context) {
                                LinePagerIndicator indicator = new LinePagerIndicator(context);
                                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                                indicator.setYOffset(UIUtil.dip2px(context, 1));
                                indicator.setColors(Color.parseColor("#6eb042"));
                                // If DensityUtil turns 1 dp into fewer than 3 px, the underline is
                                // 4 dp thick; otherwise it is 5 dp. For example, with 1 dp = 2 px
                                // the underline is 4 dp.
                                if (DensityUtil.dip2px(SubCategoryAct.this, 1) < 3) {
                                    indicator.setLineHeight(UIUtil.dip2px(context, 4));
                                } else {
                                    indicator.setLineHeight(UIUtil.dip2px(context, 5));
                                }
                                return indicator;
                            }
                        });
                        // The navigator is attached only after its adapter is set, so the
                        // indicator builds its titles from the loaded categories.
                        indicatorCategory.setNavigator(navigator);

                        getSupportFragmentManager();
                        // The page adapter is built from the same categories list.
                        // isViewFromObject compares by identity, so instantiateItem must return
                        // the page view itself.
                        vpGoods.setAdapter(new MyCategoryPagerAdapter(categories) {

                            @Override
                            public boolean isViewFromObject(View view, Object object) {
                                return view == object;
                            }
                        });
                        // Links the indicator to the pager, so swiping pages moves the tab
                        // highlight.
                        ViewPagerHelper.bind(indicatorCategory, vpGoods);
                        // Runs after the adapter is set, so the requested page already exists when
                        // it is selected.
                        vpGoods.setCurrentItem(positionIndex);


                        hideLoadingDialog();
                    }
                });
    }

    /**
     * The badge is shown and updated only when the count is above 0; a count of 0 hides it.
     * The count is truncated for display, so 3.0 shows "3". A null response or null data and
     * errors are ignored.
     */
    private void updateCartCount() {
        OkHttpClientManager.getAsyn(apiClients.getCartCount(Utils.getDeviceId(this)), new OkHttpClientManager.ResultCallback<BaseBean<GetCartGoodsCountModel>>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseBean<GetCartGoodsCountModel> response) {
                boolean hasResponse = response != null;
                boolean hasData = hasResponse && response.getData() != null;
                // cartCnt is null once onDestroy has unbound the views, so a late response does
                // not touch the badge.
                if (hasData && cartCnt != null) {
                    if (response.getData().getCount() > 0.0) {
                        cartCnt.setVisibility(View.VISIBLE);
                        cartCnt.setText(""+(int)response.getData().getCount());
                    } else {
                        cartCnt.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops further "getCartCnt" posts from reaching updateCartCount once
        // the views are gone.
        EventBus.getDefault().unregister(this);
        // Nulls every bound view field and removes the title click listeners.
        bind.unbind();
        GlideUtil.clearMemory(this);
    }

    /**
     * Called through the debounced listeners that the binding class attaches to these three views.
     */
    @OnClick({R.id.title_back, R.id.title_cart, R.id.title_search})
    public void onViewClicked(View view) {
        Intent intentMainFri;
        switch (view.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.title_cart:
                // intentTo opens the cart screen; this screen stays on the back stack.
                intentTo(this, MyCartActivity.class);
                break;
            case R.id.title_search:
                intentMainFri = new Intent(SubCategoryAct.this, SeaGooAct.class);
                // SeaGooAct reads this source value and passes it on to GoodsListAct with the
                // search.
                intentMainFri.putExtra("source", "二级分类");
                startActivity(intentMainFri);
                break;
        }
    }

    private void sortPriceUp(List<GoodsGrid> list) {
    }

    private void sortPriceDown() {

    }

    private void sortCheap(List<GoodsGrid> list) {
    }

    /**
     * Only a payload of 1 triggers a badge refresh; any other value is ignored.
     */
    @Subscriber(tag = "getCartCnt")
    private void getAddCartNum(int i) {
        if (i == 1) {
            updateCartCount();

        }
    }
}
