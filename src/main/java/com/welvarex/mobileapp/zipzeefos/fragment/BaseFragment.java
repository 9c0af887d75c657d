/*
 * Base fragment that adds one helper, showCartCount, which sets the drawer toolbar's cart badge
 * from the cart rows saved in the local database.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.util.Log;
import android.view.View;

import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;

import java.util.List;

/**
 * The support-library Fragment every fragment of the app extends.
 */
public class BaseFragment extends android.support.v4.app.Fragment {

    /**
     * Toolbar badge from the stored cart: hidden when empty, else the row count.
     */
    protected void showCartCount() {
        // A data source of its own, opened and closed within this call, so it does not depend on
        // one held by the caller.
        GcmMessageDataSource gcmMessageDataSource = new GcmMessageDataSource(getActivity());
        gcmMessageDataSource.open();
        List<BeanCartDB> cartList = gcmMessageDataSource.getCart();
        gcmMessageDataSource.close();
        Log.e("BaseFragment", "cart item===>" + cartList.size());
        String cartCount = String.valueOf(cartList.size());
        // The badge shows the number of rows, not the sum of quantities: three stored rows show
        // "3".
        if (cartCount.equalsIgnoreCase("0")) {
            NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.GONE);
        } else {
            NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.VISIBLE);
            NavigationDrawerActivity.textViewToolCartItem.setText(cartCount);
        }
    }
}
