/*
 * Category tab with a left list of top-level categories and a right two-column grid showing the
 * children of the selected one. initData starts GetCategoryListTask, which reports back through
 * GetCategoryListFromDBSuc. That callback builds the lists and both adapters. The touch listeners
 * are registered before the adapters exist and call into them, so taps only work once the callback
 * has run. Row 0 is a synthetic "all goods" entry that opens GoodsListAct; other rows refill the
 * grid. setCateSecondList clears and refills one shared list and returns that same instance to
 * every caller.
 */
package com.velnerel.wochu.ui.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.opensource.zxing.activity.CaptureActivity;
import com.velnerel.wochu.R;
import com.velnerel.wochu.adapter.CategoryAdapter;
import com.velnerel.wochu.adapter.CategoryGridAdapter;
import com.velnerel.wochu.asyncTask.GetCategoryListTask;
import com.velnerel.wochu.base.BaseFragment;
import com.velnerel.wochu.beans.category.Category;
import com.velnerel.wochu.ui.activity.goods.view.GoodsListAct;
import com.velnerel.wochu.ui.activity.goods.view.SeaGooAct;
import com.velnerel.wochu.view.widget.HorizontalDividerItemDecoration;
import com.velnerel.wochu.view.widget.RecyclerItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类fragment
 *
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout ll_search, ll_qr;
    private RecyclerView rv_category, rv_gv_list;

    private CategoryAdapter categroyAdapter;
    private CategoryGridAdapter gridAdapter;
    private GetCategoryListTask mGetCategoryListTask;

    /**
     * cateList holds the task's full flat list, cateFirstList the synthetic entry plus every
     * category with parentId 0, and cateSecondList the children of the selected top-level
     * category.
     */
    private List<Category> cateList, cateFirstList, cateSecondList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, null);
        initView(view);
        setListener();
        initData();
        return view;
    }

    public void initView(View view) {
        ll_qr = (LinearLayout) view.findViewById(R.id.ll_qr);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);

        rv_category = (RecyclerView) view.findViewById(R.id.rv_category);
        rv_gv_list = (RecyclerView) view.findViewById(R.id.rv_gv_list);

        LinearLayoutManager categoryManager = new LinearLayoutManager(getActivity()); //添加layoutManager
        // Two columns for the child-category grid.
        GridLayoutManager gvListManager = new GridLayoutManager(getActivity(), 2);

        rv_category.setLayoutManager(categoryManager);
        rv_gv_list.setLayoutManager(gvListManager);

        rv_category.setItemAnimator(new DefaultItemAnimator());
        rv_gv_list.setItemAnimator(new DefaultItemAnimator());

        rv_category.setHasFixedSize(true);
        rv_gv_list.setHasFixedSize(true);

        rv_category.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(R.color.view_line).size(getResources().getDimensionPixelSize(R.dimen.line)).build());
    }

    public void setListener() {
        ll_qr.setOnClickListener(this);
        ll_search.setOnClickListener(this);
    }

    private void initData() {
        cateFirstList = new ArrayList<Category>();
        cateSecondList = new ArrayList<Category>();
        mGetCategoryListTask = new GetCategoryListTask(getActivity(), this);
        // The task is given this fragment so it can deliver results to GetCategoryListFromDBSuc;
        // the string argument is passed through as is.
        mGetCategoryListTask.execute("0");

        rv_category.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rv_category, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selection is updated before branching, so the "all" row is highlighted too when
                // it is tapped.
                categroyAdapter.setSelect(position);
                // Position 0 is the synthetic entry inserted first in GetCategoryListFromDBSuc.
                // The row's view tag must be a Category, and the whole flat cateList is sent along
                // with it.
                if (position == 0) {
                    Category ca = (Category) view.getTag();
                    Intent i = new Intent();
                    i.putExtra("CATEGORY_INTENT", 0);
                    i.putExtra("CATEGORY_INFO", ca);
                    i.putExtra("CATEGORY_LIST", (Serializable) cateList);
                    startActivity(i.setClass(getActivity(), GoodsListAct.class));
                } else {
                    // The adapter was built from cateFirstList, so position indexes it directly;
                    // for example, tapping row 2 shows the children of the second real top-level
                    // category.
                    Category ca = cateFirstList.get(position);
                    gridAdapter.setDate(setCateSecondList(ca.getId()));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        rv_gv_list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rv_gv_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Relies on each grid cell's tag holding its Category; the extras match those sent
                // by the "all" row.
                Category ca = (Category) view.getTag();
                Intent i = new Intent();
                i.putExtra("CATEGORY_INTENT", 0);
                i.putExtra("CATEGORY_INFO", ca);
                i.putExtra("CATEGORY_LIST", (Serializable) cateList);
                startActivity(i.setClass(getActivity(), GoodsListAct.class));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }

    /**
     * Example: given A(id 5, parent 0), B(id 7, parent 5) and C(id 9, parent 0), cateFirstList
     * becomes [All, A, C] and the grid starts with the children of A, which is [B].
     */
    public void GetCategoryListFromDBSuc(List<Category> result) {
        cateList = new ArrayList<Category>();
        cateFirstList = new ArrayList<Category>();
        cateSecondList = new ArrayList<Category>();

        // Replaces the list created just above, so cateList is the task's own list object.
        cateList = result;
        cateFirstList.clear();

        Category c = new Category();
        // The newline splits the label over two lines. Id 0 would make setCateSecondList return
        // the top-level categories, but position 0 never calls it.
        c.setName("全部\n商品");
        c.setId(0);
        cateFirstList.add(c);
        for (int i = 0; i < cateList.size(); i++) {
            if (cateList.get(i).getParentId() == 0) {
                cateFirstList.add(cateList.get(i));
            }
        }

        categroyAdapter = new CategoryAdapter(getActivity(), cateFirstList);
        rv_category.setAdapter(categroyAdapter);

        // Index 1 is the first real top-level category. If the result has no category with
        // parentId 0, the grid starts empty.
        gridAdapter = new CategoryGridAdapter(getActivity(), cateFirstList.size() > 1 ? setCateSecondList(cateFirstList.get(1).getId()) : cateSecondList);
        rv_gv_list.setAdapter(gridAdapter);
    }

    public List<Category> setCateSecondList(int CateId) {
        // Clearing first stops the previous selection's children from remaining, because the same
        // list is reused on every call.
        cateSecondList.clear();

        for (int i = 0; i < cateList.size(); i++) {
            if (cateList.get(i).getParentId() == CateId) {
                cateSecondList.add(cateList.get(i));
            }
        }
        return cateSecondList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qr:
                intentTo(getActivity(), CaptureActivity.class);
                break;
            case R.id.ll_search:
                intentTo(getActivity(), SeaGooAct.class);
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A size above 1 is only possible after the task callback, which also creates
        // categroyAdapter, so the adapter is non-null here. If the "all" row is still selected,
        // for example after returning from GoodsListAct, selection moves to the first real
        // category and its children are reloaded.
        if (cateFirstList != null && cateFirstList.size() > 1) {
            if (categroyAdapter.getSelect() == 0) {
                categroyAdapter.setSelect(1);
                List<Category> aa = setCateSecondList(cateFirstList.get(1).getId());
                gridAdapter.setDate(aa);
            }
        }

        // Baidu Mobile Stats page tracking, paired with StatService.onPause in onPause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
