/*
 * Shows act_test_some_layout and binds ButterKnife to this activity after setContentView, because
 * binding looks up views in the layout that has been set.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;

public class TestSomeAct extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test_some_layout);
        ButterKnife.bind(this);

    }
}
