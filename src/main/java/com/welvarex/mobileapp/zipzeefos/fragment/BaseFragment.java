package com.welvarex.mobileapp.zipzeefos.fragment;

/**
 * The support-library Fragment every fragment of the app extends.
 */
public class BaseFragment extends android.support.v4.app.Fragment {
}
