package com.welvarex.mobileapp.zipzeefos.fragment;

import android.view.View;

import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;

/**
 * The item details page of the customer order flow: as CategoryItemDetailsFragment, with the
 * cart icon and badge shown, as in MyCustomerChildHomeFragment.
 */
public class MyCustomerCategoryItemDetailsFragment extends CategoryItemDetailsFragment {

    /**
     * Shows imgToolBarBack1 as the cart icon and refreshes the badge so it matches the stored
     * cart.
     */
    @Override
    protected void setCartIcon() {
        ((NavigationDrawerActivity) getActivity()).imgToolBarBack1.setVisibility(View.VISIBLE);
        showCartCount();
    }
}
