/*
 * Hosts the home screen: a center content fragment and a right-hand panel fragment, both added as
 * child fragments, plus an address and date header. Events from the right panel (goods type,
 * letter touches and letter picks) and from the center list (show more, letter cleared) come
 * through this class and go on to the other child. The panel's open state is kept in mIsRightOpen
 * and the current tab in mTab. The button, the logo, showHome and onShowMore keep both flags, the
 * panel's visibility and the button image in step. setupViews must run before showHome, refresh,
 * the callbacks or setDefultData, because they use the fields it fills.
 */
package com.velnerel.wochu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnerel.wochu.base.application.WochuApplication;
import com.velnerel.wochu.R;
import com.velnerel.wochu.UIHelper;
import com.pellevo.wochu.adapter.HomeExpandAdapter;
import com.pellevo.wochu.base.BaseFragment;
import com.pellevo.wochu.view.AToZSlideView;

public class FrgPageHome extends BaseFragment implements
        HomeRightFrag.GoodsTypeListener, AToZSlideView.OnTouchingChangedListener,
        HomeExpandAdapter.ShowMoreListener, AToZSlideView.OnPinyinSelectedListener {

    /**
     * HOME_DEFALUT is the tab shown with the panel closed; HOME_RIGHT is the tab entered whenever
     * the panel is opened from the default tab.
     */
    public enum HomeTab {
        HOME_DEFALUT, HOME_RIGHT
    }

    /**
     * Last tab passed to showHome; refresh shows it again.
     */
    private HomeTab mTab = HomeTab.HOME_DEFALUT;
    private TranslateAnimation mHideAction;
    private TranslateAnimation mShowAction;
    private FragmentManager fragMgr;
    private FrameLayout mRightFrame;
    private FrameLayout mCenterFrame;
    private Button mBtnRight;
    /**
     * Whether the right panel is visible; set back to closed each time the views are set up.
     */
    private boolean mIsRightOpen = false;
    private RelativeLayout dataChooseLayout;
    private HomeRightFrag rightFragment;
    private HomeCenterFrag centerFragment;
    private TextView tvAddressDisplay;
    private TextView tvDateDisplay;
    private onDataChoosetListener mListener;

    /**
     * Implemented by the host activity, which handles the date choice.
     */
    public interface onDataChoosetListener {
        void onGetDataChoose();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement onDataChoosetListener; any other activity makes this
        // cast throw ClassCastException.
        mListener = (onDataChoosetListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_page_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupViews(View v) {
        // Date row: a logged-in user with network triggers the activity callback, a logged-out
        // user is sent to login, and a logged-in user without network gets no callback.
        dataChooseLayout = (RelativeLayout) v.findViewById(R.id.immediately_date_choose);
        dataChooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(WochuApplication.getInstance().isLogin()){
                    if(baseHasNet()){
                        mListener.onGetDataChoose();
                    }
                }else{
                   UIHelper.showLogin(getActivity());
                }
            }
        });
        tvAddressDisplay = (TextView) v.findViewById(R.id.display_address_immediately);
        tvDateDisplay = (TextView) v.findViewById(R.id.display_date_immediately);

        ImageView ig_Logo = (ImageView) v.findViewById(R.id.icon_logo);
        ig_Logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to the default tab also closes the right panel.
                showHome(HomeTab.HOME_DEFALUT);
            }
        });

        mRightFrame = (FrameLayout) v.findViewById(R.id.right_frame);
        mCenterFrame = (FrameLayout) v.findViewById(R.id.content_frame);
        mBtnRight = (Button) v.findViewById(R.id.btn_right);
        mIsRightOpen = false;

        // Both children go into one child-fragment transaction, and their listeners are set before
        // the commit so that events from either child reach this fragment.
        fragMgr = getChildFragmentManager();
        FragmentTransaction ft = fragMgr.beginTransaction();
        rightFragment = new HomeRightFrag();
        ft.replace(R.id.right_frame, rightFragment);
        centerFragment = new HomeCenterFrag();
        ft.replace(R.id.content_frame, centerFragment);
        rightFragment.setGoodsTypeListener(this);
        rightFragment.setLetterListener(this);
        rightFragment.setLetterSelectedListener(this);
        centerFragment.setMoreListener(this);
        // When the center clears its letter filter, the right panel's pinyin selection is
        // unchecked to match.
        centerFragment.setOnLetterDelListener(new HomeGoodsFrag.OnLetterDelListener() {
            @Override
            public void OnLetterDel() {
                rightFragment.setPinyinUnchecked();
            }
        });

        // Unlike commit, this does not throw if the host's state has already been saved.
        ft.commitAllowingStateLoss();

        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsRightOpen) {
                    // The flag is true in this branch, so this sets it to false.
                    mIsRightOpen = !mIsRightOpen ? true : false;
                    mRightFrame.setVisibility(View.GONE);
                    mBtnRight.setBackgroundResource(R.drawable.right_close);
                    centerFragment.setIsRightOpen(mIsRightOpen);
                } else {
                    // The flag is false in this branch, so this sets it to true.
                    mIsRightOpen = mIsRightOpen ? false : true;
                    mRightFrame.setVisibility(View.VISIBLE);
                    mBtnRight.setBackgroundResource(R.drawable.right_open);
                    centerFragment.setIsRightOpen(mIsRightOpen);
                    // Opening the panel from the default tab also switches to HOME_RIGHT; from
                    // HOME_RIGHT only the panel is shown.
                    if (HomeTab.HOME_DEFALUT == mTab) {
                        showHome(HomeTab.HOME_RIGHT);
                    }
                }
            }
        });
    }

    /**
     * Shows the center again for whatever tab was last shown.
     */
    public void refresh() {
        showHome(mTab);
    }

    public void showHome(HomeTab tab) {
        // Going to the default tab closes the panel first if it is open, then switches the center
        // back.
        if (HomeTab.HOME_DEFALUT == tab) {
            if (mIsRightOpen) {
                mRightFrame.setVisibility(View.GONE);
                mBtnRight.setBackgroundResource(R.drawable.right_close);
                mIsRightOpen = false;
            }
            centerFragment.showHomeDefault();
        } else if (HomeTab.HOME_RIGHT == tab) {
            // The right tab leaves the panel as it is and passes its current open state to the
            // center.
            centerFragment.showHomeRight(mIsRightOpen);
        }
        mTab = tab;
    }

    @Override
    public void onGoodsTypeItem(int typeId) {
        centerFragment.setGoodsType(typeId);
    }

    /**
     * Letter touches and letter picks from the right panel's A-to-Z index are passed on to the
     * center.
     */
    @Override
    public void onTouchingChanged(String s) {
        centerFragment.onLetter(s);
    }

    @Override
    public void OnPinyinSelected(String s) {
        centerFragment.onLetterSelected(s);
    }

    /**
     * Handles a show-more request from the center. It opens the panel, clears the center's pinyin
     * search and marks the panel open. It moves to HOME_RIGHT if the default tab is showing, then
     * highlights typeId in the panel.
     */
    @Override
    public void onShowMore(int typeId) {
        mBtnRight.setBackgroundResource(R.drawable.right_open);
        mRightFrame.setVisibility(View.VISIBLE);
        mBtnRight.setBackgroundResource(R.drawable.right_open);
        centerFragment.clearSearchPinyin();
        mIsRightOpen = true;
        centerFragment.setIsRightOpen(mIsRightOpen);
        if (HomeTab.HOME_DEFALUT == mTab) {
            showHome(HomeTab.HOME_RIGHT);
        }
        rightFragment.setItemSlect(typeId);

    }

    /**
     * Needs setupViews to have run. The address goes into the imm_address_label format string with
     * a leading space; the date is shown as given.
     */
    public void setDefultData(String address						,String date){
        tvAddressDisplay.setText(getResources().getString(R.string.imm_address_label," " + address));
        tvDateDisplay.setText(date);
    }

}
