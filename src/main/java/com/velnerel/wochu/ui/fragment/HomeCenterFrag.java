/*
 * Hosts two child fragments in one container, a default home page and a goods category page, and
 * switches between them by hiding one and showing the other, so each keeps its state. The host
 * passes its listeners in through the setters. The methods that call goodsFrag forward category,
 * pinyin search and right-panel state to it. onLetter shows a letter overlay that disappears one
 * second after the last letter.
 */
package com.velnerel.wochu.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnerel.wochu.R;
import com.pellevo.wochu.adapter.HomeExpandAdapter;

/**
 * 首页中
 */
public class HomeCenterFrag extends Fragment {
    private TextView overlay;
    private FragmentManager fragMgr;
    private HomeDefaultFrag defaultFrag;
    private HomeGoodsFrag goodsFrag;
    /**
     * Makes the first showHomeRight load the goods data; later switches keep whatever was already
     * loaded.
     */
    private boolean openFirst = true;// 首次打开
    private static final String TAG_DEFAULT = "home_default";
    private static final String TAG_GOODS = "home_goods";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home_center, null);

        overlay = (TextView) view.findViewById(R.id.tv_letter);

        // After recreation the child manager already holds both fragments under their tags, so
        // they are looked up instead of added again; the state counts as restored only when both
        // are found.
        fragMgr = getChildFragmentManager();
        defaultFrag = (HomeDefaultFrag) fragMgr.findFragmentByTag(TAG_DEFAULT);
        goodsFrag = (HomeGoodsFrag) fragMgr.findFragmentByTag(TAG_GOODS);
        boolean restored = defaultFrag != null && goodsFrag != null;
        if (!restored) {
            defaultFrag = new HomeDefaultFrag();
            goodsFrag = new HomeGoodsFrag();
        }
        // Listeners are handed to the children on every view creation, including for restored
        // fragments, so setMoreListener and setOnLetterDelListener must be called before this view
        // is created to reach them.
        defaultFrag.setMoreListener(mMoreListener);
        goodsFrag.setOnLetterDelListener(mOnLetterDelListener);

        if (!restored) {
            // Both children are added in one transaction with goods hidden, so later switching
            // only toggles visibility.
            fragMgr.beginTransaction()
                    .add(R.id.home_frag_container, defaultFrag, TAG_DEFAULT)
                    .add(R.id.home_frag_container, goodsFrag, TAG_GOODS)
                    .hide(goodsFrag)
                    .show(defaultFrag)
                    .commit();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 默认首页
     */
    public void showHomeDefault() {
        // commitAllowingStateLoss lets the switch run even after the activity state was saved, at
        // the cost that this transaction may be lost on restore; the isAdded check adds the
        // fragment if it is not yet attached.
        FragmentTransaction ft = fragMgr.beginTransaction();

        ft.hide(goodsFrag);
        if (!defaultFrag.isAdded()) {
            ft.add(R.id.home_frag_container, defaultFrag);
        }
        ft.show(defaultFrag).commitAllowingStateLoss();
    }

    /**
     * 分类，右侧是否打开
     */
    public void setIsRightOpen(boolean isRightOpen) {
        goodsFrag.setIsRightOpen(isRightOpen);
    }

    /**
     * 分类首页
     */
    public void showHomeRight(boolean isRightOpen) {
        FragmentTransaction ft = fragMgr.beginTransaction();

        ft.hide(defaultFrag);
        if (!goodsFrag.isAdded()) {
            ft.add(R.id.home_frag_container, goodsFrag);
        }
        ft.show(goodsFrag).commitAllowingStateLoss();

        if (openFirst) {// 首次打开
            goodsFrag.refreshData(false);
        }

        openFirst = false;
    }

    /**
     * 选中哪个分类
     *
     * @param typeId
     */
    public void setGoodsType(int typeId) {
        goodsFrag.setTypeId(typeId);
    }

    /**
     * 清空拼音搜索
     */
    public void clearSearchPinyin() {
        goodsFrag.clearPinyin();
    }

    /**
     * 显示选中的字母，一秒后隐藏
     *
     * @param letter
     */
    public void onLetter(String letter) {
        overlay.setText(letter);
        overlay.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the one-second timer: letters at 0 ms and 600
        // ms keep the overlay visible until 1600 ms.
        handler.removeCallbacks(overlayThread);
        handler.postDelayed(overlayThread, 1000);
    }

    /**
     * 拼音搜索
     *
     * @param letter 字母字符
     */
    public void onLetterSelected(String letter) {
        goodsFrag.searchByPinyin(letter);
    }

    private OverlayThread overlayThread = new OverlayThread();

    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Created with the default constructor on the thread that builds the fragment, so
     * OverlayThread runs on that thread and can touch the overlay view.
     */
    private Handler handler = new Handler() {
    };

    // 更多的监听
    private HomeExpandAdapter.ShowMoreListener mMoreListener = null;

    public void setMoreListener(HomeExpandAdapter.ShowMoreListener moreListener) {
        this.mMoreListener = moreListener;
    }

    // 清空字母的监听
    private HomeGoodsFrag.OnLetterDelListener mOnLetterDelListener = null;

    public void setOnLetterDelListener(HomeGoodsFrag.OnLetterDelListener onLetterDelListener) {
        this.mOnLetterDelListener = onLetterDelListener;
    }

}
