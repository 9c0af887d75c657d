package com.welvarex.mobileapp.zipzeefos.fragment;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.adapter.MyCustomerRootCategoryAdapter;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;
import com.welvarex.mobileapp.zipzeefos.model.RootCategoryModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;

import java.util.List;

/**
 * The root categories while taking an order for a customer: HomeFragment's list through
 * MyCustomerRootCategoryAdapter, with the cart icon and badge shown.
 */
public class MyCustomerHomeFragment extends HomeFragment {
    private String TAG = "MyCustomerHomeFragment";
    GcmMessageDataSource gcmMessageDataSource;

    public MyCustomerHomeFragment() {

    }

    @Override
    protected void setToolbar() {
        // Not 1: back here returns to the customer list instead of asking to exit.
        Constants.POSITION = 9;
        ((NavigationDrawerActivity) getActivity()).imgToolBarBack1.setVisibility(View.VISIBLE);

        if (gcmMessageDataSource == null) {
            gcmMessageDataSource = new GcmMessageDataSource(getActivity());
            gcmMessageDataSource.open();
        }
        List<BeanCartDB> listcatgry22 = gcmMessageDataSource.getCart();
        Log.e(TAG, "cart item===>" + listcatgry22.size());

        String c = String.valueOf(listcatgry22.size());
        if (c.equalsIgnoreCase("0")) {
            ((NavigationDrawerActivity) getActivity()).textViewToolCartItem.setVisibility(View.GONE);
        } else {
            ((NavigationDrawerActivity) getActivity()).textViewToolCartItem.setVisibility(View.VISIBLE);
            ((NavigationDrawerActivity) getActivity()).textViewToolCartItem.setText(c);
        }
    }

    @Override
    protected RecyclerView.Adapter<?> makeAdapter(List<RootCategoryModel> list) {
        return new MyCustomerRootCategoryAdapter(getActivity(), list);
    }
}
