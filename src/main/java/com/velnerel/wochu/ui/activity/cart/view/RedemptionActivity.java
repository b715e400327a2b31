/*
 * Presents three spend tiers, each with its own product list, and lets the user pick items to
 * redeem within the tier's limit. The cart total arrives as a string extra, and initData asks the
 * presenter for the tier list. onGetRedemptionListSuccess stores the tiers, their thresholds and
 * the first tier's products. Tab clicks swap the shared datas list to another tier and update the
 * current id, limit and position. Adapter add and subtract callbacks record the tapped item and a
 * pending flag and send the request through the presenter; onAddSuccess then applies the result to
 * the current tier's selected count.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseCommonActivity;
import com.velnerel.wochu.model.cart.RedemptionListBean;
import com.velnerel.wochu.model.entity.RedemptionBean;
import com.velnerel.wochu.ui.activity.cart.adapter.RedemptionAdapter;
import com.velnerel.wochu.ui.activity.cart.contract.IRedmption;
import com.velnerel.wochu.ui.activity.cart.presenter.RedemptionPresenter;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.view.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 换购
 */

public class RedemptionActivity extends BaseCommonActivity<RedemptionPresenter> implements IRedmption, View.OnClickListener {
    /**
     * Intent extra key for the cart total; the value is read as a string and parsed as a double in
     * initData, with an empty string treated as zero.
     */
    public static final String KEY_CART_TOTAL_PRICE = "key_cart_total_price";
    private TextView mTvActivity1;
    private TextView mTvActivity2;
    private TextView mTvActivity3;
    private RecyclerView recyclerView;
    private RedemptionAdapter adapter;
    /**
     * Spend thresholds of the three tiers, parsed from the server amounts; they stay zero until
     * the tier list arrives.
     */
    private double priceA = 0;
    private double priceB = 0;
    private double priceC = 0;

    private TextView mTvTitleDesc;
    private LinearLayout ll;
    /**
     * The adapter is built on this same list instance, so tab switches clear and refill it in
     * place instead of replacing it.
     */
    List<RedemptionListBean> datas = new ArrayList<>();

    /**
     * 加和减请求进行中的标记
     */
    private boolean isAdd=false;
    private boolean isDelete=false;

    private double priceTotal;
    private RedemptionListBean lastChoice = null;
    /**
     * Item whose add or remove request is pending; onAddSuccess changes its state once that
     * request succeeds.
     */
    private RedemptionListBean choice = null;
    /**
     * Tiers from the last successful load, indexed by currentRedemptionPosition; empty until then,
     * which onClick checks before switching tabs.
     */
    List<RedemptionBean> redemptionBeans = new ArrayList<>();

    @Override
    protected void initViewID(Bundle savedInstanceState) {
        setContentView(R.layout.activity_redemption);
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("商品换购");
        findViewById(R.id.tv_control).setVisibility(View.GONE);
        mTvActivity1 = (TextView) findViewById(R.id.tv_activity_1);
        mTvActivity2 = (TextView) findViewById(R.id.tv_activity_2);
        mTvActivity3 = (TextView) findViewById(R.id.tv_activity_3);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTvTitleDesc = (TextView) findViewById(R.id.tv_title_desc);
        ll = (LinearLayout) findViewById(R.id.ll);
        mTvActivity1.setOnClickListener(this);
        mTvActivity2.setOnClickListener(this);
        mTvActivity3.setOnClickListener(this);

        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mIvBottom = (ImageView) findViewById(R.id.iv_bottom);

    }

    @Override
    protected void initData() {
        String stringExtra = getIntent().getStringExtra(KEY_CART_TOTAL_PRICE);
        // An empty extra becomes "0" so parseDouble succeeds; any other non-numeric text makes
        // parseDouble throw NumberFormatException.
        stringExtra =stringExtra.isEmpty() ? "0" : stringExtra;
        priceTotal = Double.parseDouble(stringExtra);
        // The thresholds are still zero here, so any non-negative total selects all three tabs
        // until the tier list arrives and setTitleState runs again.
        setTitleState(0);
        mTvTitleDesc.setText(getResources().getString(R.string.str_redemption_desc, 0));

        // The total is sent in its double form, so an extra of "120" goes out as "120.0".
        mPresenter.getRedemptionList(String.valueOf(priceTotal));

        initRecyclerView();
    }

    @Override
    protected RedemptionPresenter initPresent() {
        return new RedemptionPresenter(this);
    }

    private void initRecyclerView() {
        adapter = new RedemptionAdapter(mContext, datas, false);
        recyclerView.setAdapter(adapter);
        // Three-column grid, with ssmall spacing between cells and margin_13 at the left and right
        // edges.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        GridItemDecoration.SpaceItemDecoration spaceItemDecoration = new GridItemDecoration.SpaceItemDecoration.Builder()
                .setVSpace((int) mContext.getResources().getDimension(R.dimen.ssmall))
                .setHSpace((int) mContext.getResources().getDimension(R.dimen.ssmall))
                .setLeftEdge((int) mContext.getResources().getDimension(R.dimen.margin_13))
                .setRightEdge((int) mContext.getResources().getDimension(R.dimen.margin_13))
                .build();
        recyclerView.addItemDecoration(spaceItemDecoration);
        adapter.adjustSpanSize(recyclerView);
        // Both callbacks only mark which request is pending and which item it concerns; the tier's
        // count and the item's state change later, in onAddSuccess. The same presenter method is
        // called with true to add and false to remove, using the tier id current at the moment of
        // the tap.
        adapter.setOnClickListener(new RedemptionAdapter.OnChangeRedemption() {
            @Override
            public void add(RedemptionListBean redemptionListBean, RedemptionListBean lastChoiceP, TextView tvChoice) {
                isAdd=true;
                lastChoice = lastChoiceP;
                choice = redemptionListBean;
                mPresenter.addRedemptionV1(currentRedemptionId,String.valueOf(redemptionListBean.getId()),true);
            }
            @Override
            public void subtract(RedemptionListBean redemptionListBean, TextView tvChoice) {
                isDelete= true;
                choice = redemptionListBean;
                mPresenter.addRedemptionV1(currentRedemptionId,String.valueOf(redemptionListBean.getId()),false);

            }
        });

    }

    @Override
    public void onAddSuccess(boolean success) {
        // On a failed request both flags are cleared and nothing else changes, so the item keeps
        // its previous state.
        if(success){
            if(isAdd){
                isAdd=false;
                // The count is compared before it is incremented. When it is above the tier limit,
                // a toast is shown and the method returns before notifyDataSetChanged, leaving the
                // count and the item as they were.
                int i1 = redemptionBeans.get(currentRedemptionPosition).getSelectedCount();
                if(i1 > currentLimitCount){
                    ToastCheese("该档位最多可换购"+currentLimitCount+"件商品");
                    return;
                }
                redemptionBeans.get(currentRedemptionPosition).setSelectedCount(i1+1);
                choice.setState(2);//已选
            }
            if(isDelete){
                isDelete= false;
                int i1 = redemptionBeans.get(currentRedemptionPosition).getSelectedCount();
                redemptionBeans.get(currentRedemptionPosition).setSelectedCount(i1 -1);
                // Removal returns the item to state 1, the counterpart of the chosen state 2 set
                // in the add branch.
                choice.setState(1);
            }
            adapter.notifyDataSetChanged();
        }else{
            isDelete= false;
            isAdd=false;
        }
    }

    @Override
    public void onGetViewSuccess(String head, String bottom) {
        // Both images are loaded here; the list callback, by contrast, passes bottom to the
        // adapter and only sizes and loads the head image.
        initTopViewHeight(head);
        initBottomView(bottom);
    }

    /**
     * Two independent effects: selected marks every tier the cart total has reached, and enabled
     * is turned off only for the tab given by tag. For example, with thresholds 100, 200 and 300
     * and a total of 250, tabs 1 and 2 are selected and tab 3 is not; tag 1 then disables tab 2
     * only. Any tag other than 1 or 2 behaves like 0.
     */
    public void setTitleState(int tag) {
        // Lower bounds are inclusive and upper bounds exclusive, so a total exactly equal to a
        // threshold counts as reaching it; a total below priceA leaves all three unselected.
        if (priceTotal >= priceA && priceTotal < priceB) {
            mTvActivity1.setSelected(true);
            mTvActivity2.setSelected(false);
            mTvActivity3.setSelected(false);
        } else if (priceTotal >= priceB && priceTotal < priceC) {
            mTvActivity1.setSelected(true);
            mTvActivity2.setSelected(true);
            mTvActivity3.setSelected(false);
        } else if (priceTotal >= priceC) {
            mTvActivity1.setSelected(true);
            mTvActivity2.setSelected(true);
            mTvActivity3.setSelected(true);
        } else {
            mTvActivity1.setSelected(false);
            mTvActivity2.setSelected(false);
            mTvActivity3.setSelected(false);
        }

        switch (tag) {
            case 0:
                mTvActivity1.setEnabled(false);
                mTvActivity2.setEnabled(true);
                mTvActivity3.setEnabled(true);
                break;
            case 1:
                mTvActivity1.setEnabled(true);
                mTvActivity2.setEnabled(false);
                mTvActivity3.setEnabled(true);
                break;
            case 2:
                mTvActivity1.setEnabled(true);
                mTvActivity2.setEnabled(true);
                mTvActivity3.setEnabled(false);
                break;
            default:
                mTvActivity1.setEnabled(false);
                mTvActivity2.setEnabled(true);
                mTvActivity3.setEnabled(true);
                break;
        }
    }

    /**
     * Describe the tier on display: its server id for add and remove requests, its item limit for
     * the check in onAddSuccess, and its index into redemptionBeans.
     */
    private String currentRedemptionId = "";
    private int currentLimitCount = 0;
    private int currentRedemptionPosition = 0;
    private ImageView mIvHead;
    private ImageView mIvBottom;

    @Override
    public void onGetRedemptionListSuccess(List<RedemptionBean> rd, String head, String bottom) {
        // Indexes 0 to 2 are read unconditionally, so the list must hold at least three tiers or
        // get throws IndexOutOfBoundsException.
        redemptionBeans = rd;
        String textA = getResources().getString(R.string.redemption_desc, rd.get(0).getAmount());
        String textB = getResources().getString(R.string.redemption_desc, rd.get(1).getAmount());
        String textC = getResources().getString(R.string.redemption_desc, rd.get(2).getAmount());

        mTvActivity1.setText(textA);
        mTvActivity2.setText(textB);
        mTvActivity3.setText(textC);

        // The thresholds come from the same amounts shown on the tab labels, and setTitleState,
        // called at the end, compares the total against them.
        priceA = Double.valueOf(rd.get(0).getAmount());
        priceB = Double.valueOf(rd.get(1).getAmount());
        priceC = Double.valueOf(rd.get(2).getAmount());

        datas.clear();
        datas.addAll(rd.get(0).getProducts());
        currentLimitCount = rd.get(0).getLimit();
        currentRedemptionId = String.valueOf(rd.get(0).getId());
        currentRedemptionPosition = 0;

        mTvTitleDesc.setText(getResources().getString(R.string.str_redemption_desc, currentLimitCount));
        // Tier 1 is choosable only when the total is strictly above its threshold, while tabs 2
        // and 3 in onClick use greater-or-equal.
        adapter.setCanChoice(priceTotal > priceA);
        // The bottom image URL goes to the adapter here, not to initBottomView.
        adapter.setUrl(bottom);
        adapter.notifyDataSetChanged();
        initTopViewHeight(head);
        setTitleState(0);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Before the tier list has loaded, tab taps only show a toast.
        if (redemptionBeans.isEmpty()) {
            ToastCheese("请检查网络");
            return;
        }
        // Each case repeats the load steps of onGetRedemptionListSuccess for its tier, so the id,
        // limit and position used by add and remove requests follow the tab on display.
        switch (v.getId()) {
            case R.id.tv_activity_1:
                setTitleState(0);
                datas.clear();
                datas.addAll(redemptionBeans.get(0).getProducts());
                currentLimitCount = redemptionBeans.get(0).getLimit();
                mTvTitleDesc.setText(getResources().getString(R.string.str_redemption_desc, currentLimitCount));
                adapter.setCanChoice(priceTotal > priceA);
                currentRedemptionId = String.valueOf(redemptionBeans.get(0).getId());
                currentRedemptionPosition = 0;
                break;
            case R.id.tv_activity_2:
                setTitleState(1);
                datas.clear();
                datas.addAll(redemptionBeans.get(1).getProducts());
                currentLimitCount = redemptionBeans.get(1).getLimit();
                mTvTitleDesc.setText(getResources().getString(R.string.str_redemption_desc, currentLimitCount));
                adapter.setCanChoice(priceTotal >= priceB);
                currentRedemptionId = String.valueOf(redemptionBeans.get(1).getId());
                currentRedemptionPosition = 1;
                break;
            case R.id.tv_activity_3:
                setTitleState(2);
                datas.clear();
                datas.addAll(redemptionBeans.get(2).getProducts());
                currentLimitCount = redemptionBeans.get(2).getLimit();
                mTvTitleDesc.setText(getResources().getString(R.string.str_redemption_desc, currentLimitCount));
                adapter.setCanChoice(priceTotal >= priceC);
                currentRedemptionId = String.valueOf(redemptionBeans.get(2).getId());
                currentRedemptionPosition = 2;
                break;
        }
        // Runs for every click that reaches the switch, after datas has been refilled.
        adapter.clearLastChoice();
    }



    //头部图高度比例
    public void initTopViewHeight(String url) {
        // The head image height is 0.36 of the screen width, truncated to int: a 1080-pixel-wide
        // screen gives 388.
        int screenWidth = getScreenWidth(mContext);

        ViewGroup.LayoutParams layoutParams1 = mIvHead.getLayoutParams();
        int height = (int) ((screenWidth) * 0.36);//测量图片比例的高度
        layoutParams1.height = height;
        mIvHead.setLayoutParams(layoutParams1);

        GlideUtil.setImgFromNet(this, url, mIvHead);
    }
    public int getScreenWidth(Context context) {
        // Width in pixels of the default display, read through the window manager of the given
        // context.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
    /**
     * 初始化底部图片
     */
    private void initBottomView(String url) {
        // The bottom image spans the full screen width and its height is capped at twice that, for
        // example 1080 wide and at most 2160 tall; requestLayout applies the new parameters.
        int screenWidth = getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams1 = mIvBottom.getLayoutParams();
        layoutParams1.width = screenWidth;
        mIvBottom.setLayoutParams(layoutParams1);
        mIvBottom.setMaxWidth(screenWidth);
        mIvBottom.setMaxHeight(screenWidth * 2);
        GlideUtil.setImgFromNet(this, url, mIvBottom);
        mIvBottom.requestLayout();
    }

}
