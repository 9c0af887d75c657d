package com.welvarex.mobileapp.zipzeefos.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.fragment.AboutUsFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.HomeFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCartFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCustomerFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyLedgerFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyOrderAllocatedFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.NotificationFragment;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;

/**
 * Opens the pages of the drawer and the toolbar in R.id.container. The home page is never on the
 * back stack: opening it clears the stack, so back always ends on it.
 */
public class BaseNavigationActivity extends AppCompatActivity {

    public void replaceFragment(Fragment fragment, int containerId, String tag) {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        mTransaction.replace(containerId, fragment);
        mTransaction.addToBackStack(tag);
        mTransaction.commit();
    }

    public void openHomePage() {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction mTransaction = manager.beginTransaction();
        mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        mTransaction.replace(R.id.container, new HomeFragment());
        mTransaction.commit();
    }

    public void openMyCustomerPage() {
        replaceFragment(new MyCustomerFragment(), R.id.container, MyCustomerFragment.class.getName());
    }

    public void openMyLedgerPage() {
        replaceFragment(new MyLedgerFragment(), R.id.container, MyLedgerFragment.class.getName());
    }

    public void openNotificationPage() {
        replaceFragment(new NotificationFragment(), R.id.container, NotificationFragment.class.getName());
    }

    public void openMyAllocatedOrderPage() {
        replaceFragment(new MyOrderAllocatedFragment(), R.id.container, MyOrderAllocatedFragment.class.getName());
    }

    public void openMyCartPage() {
        replaceFragment(new MyCartFragment(), R.id.container, MyCartFragment.class.getName());
    }

    public void openAboutPage() {
        replaceFragment(new AboutUsFragment(), R.id.container, AboutUsFragment.class.getName());
    }

    /**
     * On the home page (POSITION 1 or 0) the subclass has shown the exit dialog: stay open under
     * it. Elsewhere go back one page; the last page on the stack goes back to the home page.
     */
    @Override
    public void onBackPressed() {
        if (Constants.POSITION == 1 || Constants.POSITION == 0) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            openHomePage();
        }
    }
}
