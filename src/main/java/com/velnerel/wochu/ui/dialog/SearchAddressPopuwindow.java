/*
 * At construction, inflates the pop_search_address layout, finds its RecyclerView and creates a
 * LinearLayoutManager. All three are local variables in init, so only the context is kept once the
 * constructor returns.
 */
package com.velnerel.wochu.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.velnerel.wochu.R;

public class SearchAddressPopuwindow {

    Context mContext;

    public SearchAddressPopuwindow(Context context){
        this.mContext=context;
        init();
    }

    private void init(){

        // With a null root, the layout params of the XML root element are not applied against any
        // parent.
        View content= LayoutInflater.from(mContext).inflate(R.layout.pop_search_address, null);
        RecyclerView recyclerView= (RecyclerView) content
                .findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);




    }


}
