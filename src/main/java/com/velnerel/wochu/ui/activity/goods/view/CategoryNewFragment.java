/*
 * Shows the category screen as two panes: a ListView of first-level categories headed by a
 * synthetic "推荐" entry, and a RecyclerView that shows either a vertical list of recommended
 * categories or a three-column grid of second-level categories with an optional ad banner. Two
 * network requests fill recommendData and rootData, and each is started only while its list is
 * still null. Tapping a left item calls initAdapter, which rebuilds the right-hand adapter from
 * the stored rootData by matching ids and parent ids. Taps on the search bar and the ad image are
 * routed through onClick.
 */
package com.velnerel.wochu.ui.activity.goods.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.newcategory.CategoryNewMainAdapter;
import com.velnerel.wochu.adapter.newcategory.CategoryNewMoreAdapter;
import com.velnerel.wochu.adapter.newcategory.CategoryNewMoreOtherAdapter;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.beans.BaseBean;
import com.velnerel.wochu.beans.newcategory.GetCategoryListByMenuIdModel;
import com.velnerel.wochu.beans.newcategory.GetCategoryRecommendListModel;
import com.velnerel.wochu.decorator.MySpaceDecration;
import com.velnerel.wochu.net.ApiClients;
import com.velnerel.wochu.net.OkHttpClientManager;
import com.velnerel.wochu.ui.MainAct;
import com.velnerel.wochu.utils.NetUtils;
import com.velnerel.wochu.utils.Utils;
import com.velnerel.wochu.utils.img.GlideUtil;
import com.velnerel.wochu.utils.newpage.NewPageJumpLogicUtil;
import com.velnerel.wochu.view.FullyGridLayoutManager;
import com.velnerel.wochu.view.widget.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：分类页面
 */
public class CategoryNewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls so the layout and its views are built once per fragment
     * instance.
     */
    private View view;
    private LinearLayout mLl_root;
    private ListView mLv_main;
    private ImageView mIv_ad;
    private RecyclerView mRv_more;
    /**
     * Holds every category returned by the server, first and second level together; the two levels
     * are told apart by getMenu() and getParentId().
     */
    private List<GetCategoryListByMenuIdModel> rootData;//一级分类存储的集合
    private List<GetCategoryRecommendListModel> recommendData;//推荐分类存储的集合
    private CategoryNewMainAdapter mCategoryNewMainAdapter;
    private CategoryNewMoreAdapter mCategoryNewMoreAdapter;
    private CategoryNewMoreOtherAdapter mCategoryNewMoreOtherAdapter;
    private LinearLayout mLl_search, mLl_ad_bg;
    /**
     * Read by the recommended-list response so that it only replaces the right pane while the "推荐"
     * entry is selected.
     */
    private int mainSelectPostion = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs only on first inflation, while initData runs on every call and itself
        // skips requests whose data is already held.
        if (view == null) {
            view = inflater.inflate(R.layout.category_new_fragment_layout, null);
            initView(view);
            growingIO.setPageGroup(getActivity(), "firstCategory");
        }
        initData();
        return view;
    }

    private void initView(View view) {
        mLl_root = (LinearLayout) view.findViewById(R.id.ll_root);
        mLv_main = (ListView) view.findViewById(R.id.lv_main);
        mIv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        mIv_ad.setOnClickListener(this);
        mRv_more = (RecyclerView) view.findViewById(R.id.rv_more);
        mLl_ad_bg = (LinearLayout) view.findViewById(R.id.ll_ad_bg);
        mLl_search = (LinearLayout) view.findViewById(R.id.ll_search);
        mLl_search.setOnClickListener(this);
        // The ad banner starts hidden because position 0, the recommended view, has no ad.
        isShowAdImg(false);
        mLv_main.setSelection(0);
        // mCategoryNewMainAdapter is still null on the first inflation; the category response
        // creates it and sets it on the list.
        mLv_main.setAdapter(mCategoryNewMainAdapter);
        mLv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                mainSelectPostion = position;
                // The list is rebuilt from rootData on each tap, and its index 0 is the synthetic
                // entry, so tap positions map straight to list positions.
                initAdapter(position, getYiJiCategory(rootData).get(position).getId());
                mCategoryNewMainAdapter.setSelectItem(position);
                mCategoryNewMainAdapter.notifyDataSetChanged();
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("name", getYiJiCategory(rootData).get(position).getName());
                    properties.put("OS", "Android");
                    properties.put("Version", Utils.getVersion(getActivity()));
                    growingIO.track("firstCategory", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // The default is the vertical layout used by the recommended list at position 0.
        mRv_more.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        mRv_more.setHasFixedSize(true);
    }
    private MySpaceDecration spaceDecration;//间距

    /**
     * 设置适配器
     *
     * @param postion    标识
     * @param categoryId 一级分类id
     */
    private void initAdapter(int postion, int categoryId) {
        // Position 0 ignores categoryId and always shows recommendData.
        if (postion == 0) {//推荐分类
            isShowAdImg(false);
            mCategoryNewMoreAdapter = new CategoryNewMoreAdapter(getActivity(), recommendData);
            mRv_more.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
            mRv_more.setHasFixedSize(true);
            if (spaceDecration != null) {
                mRv_more.removeItemDecoration(spaceDecration);
            }
            // The previous decoration is removed first so repeated taps on position 0 do not stack
            // spacing.
            spaceDecration = new MySpaceDecration(30, 1);//垂直间距
            mRv_more.addItemDecoration(spaceDecration);
            mRv_more.setAdapter(mCategoryNewMoreAdapter);
            mCategoryNewMoreAdapter.notifyDataSetChanged();
        } else {
            isShowAdImg(true);
            String title = getTitleByCategoryId(rootData, categoryId);//二级分类页头部
            mCategoryNewMoreOtherAdapter = new CategoryNewMoreOtherAdapter(getActivity(), getErJiCategory(rootData, categoryId), title, categoryId);//二级分类
            // The grid manager is only replaced when another type is set, so moving between two
            // second-level views keeps the existing one.
            if (!(mRv_more.getLayoutManager() instanceof FullyGridLayoutManager)) {
                mRv_more.setLayoutManager(new FullyGridLayoutManager(getContext(), 3, 1, false));
            }
            // The grid shows no spacing decoration; it is removed here and only added back on the
            // position 0 path.
            if (spaceDecration != null) {
                mRv_more.removeItemDecoration(spaceDecration);
            }
            mRv_more.setAdapter(mCategoryNewMoreOtherAdapter);
            GetCategoryListByMenuIdModel menuCategoryId = getMenuCategoryId(rootData, categoryId);
            // getMenuCategoryId returns only categories that have an ad object, so a category
            // without one, or with an empty url, hides the banner.
            if (menuCategoryId != null && menuCategoryId.getAdImg() != null && !TextUtils.isEmpty(menuCategoryId.getAdImg().getUrl())) {
                GlideUtil.setImgFromNet(this, menuCategoryId.getAdImg().getUrl(), mIv_ad);
                // Kept for goToAdDetail, which reads this field when the banner is tapped.
                adImgBean = menuCategoryId.getAdImg();
                GrowingIO.setViewContent(mIv_ad, menuCategoryId.getName());
            } else {
                mLl_ad_bg.setVisibility(View.GONE);
            }
        }

    }

    private GetCategoryListByMenuIdModel.AdImgBean adImgBean;

    /**
     * Scans the whole list, so with repeated ids the last match that has an ad wins; returns null
     * when none match.
     */
    private GetCategoryListByMenuIdModel.AdImgBean getImgUrltypeByCategoryId(List<GetCategoryListByMenuIdModel> rootData, int categoryId) {
        GetCategoryListByMenuIdModel.AdImgBean model = null;
        if (rootData != null && rootData.size() > 0) {
            for (int i = 0, size = rootData.size(); i < size; i++) {
                if (rootData.get(i).getId() == categoryId) {
                    if (rootData.get(i).getAdImg() != null) {
                        model = rootData.get(i).getAdImg();
                    }
                }
            }
        }
        return model;
    }

    /**
     * 根据一级分类id拿到广告图地址
     *
     * @param rootData    总数据
     * @param categoryId  一级分类id
     * @return 广告图片地址
     */
    private String getImgUrlByCategoryId(List<GetCategoryListByMenuIdModel> rootData, int categoryId) {
        // Returns the empty string when rootData is empty or no category matches, and the last
        // match's url otherwise.
        String last = "";
        if (rootData != null && rootData.size() > 0) {
            for (int i = 0, size = rootData.size(); i < size; i++) {
                if (rootData.get(i).getId() == categoryId) {
                    if (rootData.get(i).getAdImg()!=null){
                        last = rootData.get(i).getAdImg().getUrl();
                    }

                }
            }
        }
        return last;
    }

    /**
     * Returns the first category with this id that has an ad; a match without one is skipped and
     * the scan goes on.
     */
    private GetCategoryListByMenuIdModel getMenuCategoryId(List<GetCategoryListByMenuIdModel> rootData, int categoryId) {
        if (rootData != null && rootData.size() > 0) {
            for (int i = 0, size = rootData.size(); i < size; i++) {
                if (rootData.get(i).getId() == categoryId) {
                    if (rootData.get(i).getAdImg()!=null){
                        return rootData.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据一级分类id拿到二级分类
     *
     * @param rootData   总数据
     * @param categoryId 一级分类id
     * @return 二级分类
     */
    private List<GetCategoryListByMenuIdModel> getErJiCategory(List<GetCategoryListByMenuIdModel> rootData, int categoryId) {
        // Second-level items are those whose parent id equals the chosen first-level id; no match
        // gives an empty list, not null.
        List<GetCategoryListByMenuIdModel> last = new ArrayList<>();
        if (rootData != null && rootData.size() > 0) {
            for (int i = 0, size = rootData.size(); i < size; i++) {
                if (rootData.get(i).getParentId() == categoryId) {//ParentId 一级id
                    last.add(rootData.get(i));
                }
            }
        }
        return last;
    }

    /**
     * 根据分类id拿到一级title名称
     *
     * @param rootData   总数据
     * @param categoryId 一级/二级id
     * @return title名称
     */
    private String getTitleByCategoryId(List<GetCategoryListByMenuIdModel> rootData, int categoryId) {
        // Falls back to the empty string, and with repeated ids the last name found wins.
        String name = "";
        if (rootData != null && rootData.size() > 0) {
            for (int i = 0, size = rootData.size(); i < size; i++) {
                //一级分类
                if (rootData.get(i).getId() == categoryId) {
                    name = rootData.get(i).getName();
                }
            }
        }
        return name;
    }

    /**
     * 取一级分类数据,添加“推荐“项
     *
     * @param data 一级所有数据
     * @return 一级分类
     */
    private List<GetCategoryListByMenuIdModel> getYiJiCategory(List<GetCategoryListByMenuIdModel> data) {
        List<GetCategoryListByMenuIdModel> last = new ArrayList<>();
        // The synthetic entry takes index 0 even when data is null, so the list always has at
        // least one item.
        last.add(new GetCategoryListByMenuIdModel("推荐"));
        if (data != null && data.size() > 0) {
            for (int i = 0, size = data.size(); i < size; i++) {
                // Only entries marked with menu 1 count as first level, so with menu values 1, 0,
                // 1 the result has three items: "推荐" and the two marked entries.
                if (data.get(i).getMenu() == 1) {//一级分类标识
                    last.add(data.get(i));
                }
            }
        }


        return last;
    }

    /**
     * 是否显示广告
     *
     * @param showad 广告
     */
    private void isShowAdImg(boolean showad) {
        if (!showad) {
            mLl_ad_bg.setVisibility(View.GONE);
        } else {
            mLl_ad_bg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each request runs only while its list is null; a failed or error response leaves it
        // null, so the next onCreateView tries again.
        if (recommendData == null) {//推荐分类数据
            getCategoryRecommendList();
        }
        if (rootData == null) {//一级数据
            getCategoryListByMenuId();
        }
    }

    /**
     * 一、二级分类接口
     */
    private void getCategoryListByMenuId() {
        // With no connection no request is made and only a toast is shown.
        if (NetUtils.isConnected(getActivity())) {
            OkHttpClientManager.getAsyn(new ApiClients().GetCategory(), new OkHttpClientManager.ResultCallback<BaseBean<List<GetCategoryListByMenuIdModel>>>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(getString(R.string.net_no));
                }

                @Override
                public void onResponse(BaseBean<List<GetCategoryListByMenuIdModel>> listBaseBean) {
                    if (listBaseBean.isHasError()) {
                        ToastCheese(listBaseBean.getErrorMessage());
                    } else {
                        // Replacing rootData also changes later lookups in initAdapter, since each
                        // helper reads the list passed to it at call time.
                        rootData = listBaseBean.getData();
                        // The adapter is built with a fresh list that already holds the synthetic
                        // entry, matching the positions used by the item click handler.
                        mCategoryNewMainAdapter = new CategoryNewMainAdapter(getActivity(), getYiJiCategory(rootData));
                        mLv_main.setAdapter(mCategoryNewMainAdapter);
                        mCategoryNewMainAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onBefore(Request request) {
                    // The loading dialog is shown in onBefore and hidden in onAfter, framing the
                    // request.
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    /**
     * 推荐分类接口
     */
    private void getCategoryRecommendList() {
        if (NetUtils.isConnected(getActivity())) {
            OkHttpClientManager.getAsyn(new ApiClients().getCategoryRecommendList(), new OkHttpClientManager.ResultCallback<BaseBean<List<GetCategoryRecommendListModel>>>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastCheese(getString(R.string.net_no));
                }
                @Override
                public void onResponse(BaseBean<List<GetCategoryRecommendListModel>> listBaseBean) {
                    if (listBaseBean.isHasError()) {
                        ToastCheese(listBaseBean.getErrorMessage());
                    } else {
                        recommendData = listBaseBean.getData();
                        // If the user already picked another category before this response, the
                        // grid stays and the data is only stored for the next tap on position 0.
                        if (mainSelectPostion == 0) {
                            mCategoryNewMoreAdapter = new CategoryNewMoreAdapter(getActivity(), recommendData);
                            mRv_more.setAdapter(mCategoryNewMoreAdapter);
                        }
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoadingDialog();
                }
            });
        } else {
            ToastCheese(getString(R.string.net_no));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The ad id uses adImgBean, which initAdapter sets only on the second-level path when a
        // category has an ad url.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_search://搜索
                Intent intent = new Intent();
                intent.putExtra("source", "一级分类");
                intent.setClass(getContext(), SeaGooAct.class);
                getActivity().startActivity(intent);
                break;
            case R.id.iv_ad:
                goToAdDetail();
                break;
        }
    }

    private GrowingIO growingIO=GrowingIO.getInstance();



    /**
     * 判断是否跳转广告图
     */
    private void goToAdDetail() {
        // Jump target and kind come from the ad object last loaded by initAdapter.
        new NewPageJumpLogicUtil(getActivity(),adImgBean.getUrlType(),adImgBean.getWebUrl()).jumpLogic();
    }

    /**
     * currentPos 3 is passed to MainAct as the position to show on launch.
     */
    private void toCart() {
        Intent intent = new Intent(getActivity(), MainAct.class);
        intent.putExtra("currentPos", 3);
        startActivity(intent);
    }
}
