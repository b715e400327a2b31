/*
 * Screen that only shows the load-more layout, with no behaviour beyond what BaseActivity adds.
 */
package com.velnerel.wochu.ui;

import android.os.Bundle;

import com.velnerel.wochu.R;
import com.velnerel.wochu.base.BaseActivity;

public class Findbug extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadmore);
    }
}
