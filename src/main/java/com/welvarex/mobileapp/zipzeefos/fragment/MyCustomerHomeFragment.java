package com.welvarex.mobileapp.zipzeefos.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.adapter.MyCustomerRootCategoryAdapter;
import com.welvarex.mobileapp.zipzeefos.model.RootCategoryModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;

import java.util.List;

/**
 * The root categories while taking an order for a customer: HomeFragment's list through
 * MyCustomerRootCategoryAdapter, with the cart icon and badge shown.
 */
public class MyCustomerHomeFragment extends HomeFragment {

    /**
     * An empty public constructor is needed so Android can recreate the fragment.
     */
    public MyCustomerHomeFragment() {

    }

    /**
     * Overrides HomeFragment's toolbar setup to show the cart icon and refresh the badge count.
     */
    @Override
    protected void setToolbar() {
        // Not 1: back here returns to the customer list instead of asking to exit.
        Constants.POSITION = 9;
        ((NavigationDrawerActivity) getActivity()).imgToolBarBack1.setVisibility(View.VISIBLE);

        showCartCount();
    }

    /**
     * The same root category list, with rows bound by MyCustomerRootCategoryAdapter.
     */
    @Override
    protected RecyclerView.Adapter<?> makeAdapter(List<RootCategoryModel> list) {
        return new MyCustomerRootCategoryAdapter(getActivity(), list);
    }
}
