/*
 * Shows the cart screen by putting a CartFragment, tagged "cart", into the content_layout
 * container when the activity is created, with an isBack flag set to true in its arguments.
 */
package com.velnerel.wochu.ui.activity.cart.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;
import com.velnerel.wochu.ui.fragment.CartFragment;

public class MyCartActivity extends BaseActivity {

    private FrameLayout mContent;
    private FragmentManager mFragmentM;
    public FragmentTransaction transaction;

    private CartFragment cartFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_cart);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mContent = (FrameLayout) findViewById(R.id.content_layout);
        mFragmentM = getSupportFragmentManager();
        transaction = mFragmentM.beginTransaction();

        // The field starts null and is set only here, so a new fragment is built on each call.
        if (cartFragment == null) {
            cartFragment = new CartFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBack", true);
        cartFragment.setArguments(bundle);
        transaction.replace(R.id.content_layout, cartFragment, "cart");
        // Commits even if the activity state was already saved, in which case this change is not
        // kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

}
