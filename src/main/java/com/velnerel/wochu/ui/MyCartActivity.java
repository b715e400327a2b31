/*
 * Hosts the cart tab's CartFragment inside content_layout when the cart is opened as an activity
 * of its own. initView creates the fragment, puts isBack=true into its arguments and places it
 * with a single replace transaction.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.ui.fragment.tab.CartFragment;

/**
 * @功能描述: 底部导航tab购物车模块
 */

public class MyCartActivity extends BaseActivity {

	private FragmentManager mFragmentM;
	public FragmentTransaction transaction;
	private CartFragment cartFragment;
	private FrameLayout mContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_cart);
		initView();
	}

	/**
	 * 添加布局
	 */
	private void initView() {
		mContent = (FrameLayout) findViewById(R.id.content_layout);
		mFragmentM = getSupportFragmentManager();
		transaction = mFragmentM.beginTransaction();
		if (cartFragment == null) {
			cartFragment = new CartFragment();
		}

		Bundle bundle=new Bundle();
		// The arguments must be set before the transaction commits and the fragment is attached.
		bundle.putBoolean("isBack",true);
		cartFragment.setArguments(bundle);
		transaction.replace(R.id.content_layout, cartFragment, "cart");

		// commitAllowingStateLoss commits even if the activity's state has already been saved, but
		// the change may then be lost on a state restore.
		transaction.commitAllowingStateLoss();

	}

}
