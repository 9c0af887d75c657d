/*
 * Shows the About page and sets the toolbar for it: the title, with the cart icon and badge
 * hidden.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;

/**
 * The About page: logo, app name and what the app is for.
 */
public class AboutUsFragment extends BaseFragment {

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public AboutUsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Any value other than 0 or 1 lets back in BaseNavigationActivity go to the previous page
        // instead of staying put.
        Constants.POSITION = 15;
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText("About Us");
        ((NavigationDrawerActivity) getActivity()).imgToolBarBack1.setVisibility(View.GONE);
        ((NavigationDrawerActivity) getActivity()).textViewToolCartItem.setVisibility(View.GONE);
        return view;
    }
}
