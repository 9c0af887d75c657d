/*
 * Checks the navigation drawer itself: the header, the page each menu item puts in the container,
 * back handling, the exit, share and logout actions, survival when a page fails to load across a
 * screen turn, and the about page. loaded waits until the shared progress dialog is closed or was
 * never created, so assertions read a page whose request has finished. Pages are opened through
 * onNavigationItemSelected, the same call a tap on the menu makes.
 */
package com.welvarex.mobileapp.zipzeefos;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvarex.mobileapp.zipzeefos.activity.LoginActivity;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.fragment.AboutUsFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.HomeFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCartFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCustomerFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyLedgerFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyOrderAllocatedFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.NotificationFragment;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTestBase {

    /** Lets the page's loading finish and returns the page shown in the container. */
    private Fragment loaded(NavigationDrawerActivity a) throws Exception {
        // One idle first lets the fragment transaction run and the request start before the
        // progress dialog is checked.
        idle();
        // A null dialog means no page has shown one yet, which also counts as finished.
        waitUntil(() -> Utils.myProgressDialog == null || !Utils.myProgressDialog.isShowing());
        return page(a);
    }

    private Fragment open(NavigationDrawerActivity a, int itemId) throws Exception {
        select(a, itemId);
        return loaded(a);
    }

    @Test
    public void headerShowsTheAgentAndEachMenuItemOpensItsPageAndBackReturnsHome() throws Exception {
        NavigationDrawerActivity a = openDrawer();
        assertTrue(loaded(a) instanceof HomeFragment);
        assertEquals("Ravi Kumar", text(((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0), R.id.nav_header_email_tv));

        // items and pages are parallel arrays, so entry i of one must open entry i of the other.
        int[] items = {R.id.nav_Customer, R.id.nav_order, R.id.nav_ledger, R.id.nav_notification, R.id.nav_abtus};
        Class<?>[] pages = {MyCustomerFragment.class, MyOrderAllocatedFragment.class, MyLedgerFragment.class,
                NotificationFragment.class, AboutUsFragment.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(pages[i], open(a, items[i]).getClass());
            // Back returns to home after each page, so every item is opened from the same starting
            // page.
            a.onBackPressed();
            assertEquals(HomeFragment.class, loaded(a).getClass());
        }
        // The toolbar's cart image is not a menu item, but it opens the cart page.
        click(NavigationDrawerActivity.imgToolBarBack1);
        assertEquals(MyCartFragment.class, loaded(a).getClass());
        a.onBackPressed();
        assertEquals(HomeFragment.class, loaded(a).getClass());

        // This menu item opens the add-customer dialog instead of a page.
        open(a, R.id.nav_addCustomer);
        Dialog add = ShadowDialog.getLatestDialog();
        assertTrue(add.isShowing());
        assertNotNull(add.findViewById(R.id.et_custmername));
    }

    @Test
    public void backOnHomeAsksToExitShareOpensAChooserLogoutClearsTheAgent() throws Exception {
        NavigationDrawerActivity a = openDrawer();
        loaded(a);
        // Back on the home page shows a confirmation dialog instead of finishing the activity.
        a.onBackPressed();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Are you sure want to Exit?", text(exit.getWindow().getDecorView(), R.id.textViewmsg1));
        assertFalse(a.isFinishing());
        assertEquals(HomeFragment.class, loaded(a).getClass());
        // Cancel closes the dialog, so the menu actions that follow run from home.
        click(exit.findViewById(R.id.BTN_CANCEL1));

        open(a, R.id.nav_shre);
        // Sharing starts a chooser intent, which Robolectric records instead of launching.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

        open(a, R.id.nav_logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Confirming logout sets the login status to false, clears the agent id, starts the login
        // screen and finishes this activity.
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        SharedPreferences prefs = a.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        assertEquals("false", prefs.getString(Constants.FOS_LOGINSTATUS, ""));
        assertEquals("", prefs.getString(Constants.FOS_ID, "x"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void turningTheScreenWhileAPageFailsToLoadKeepsTheAppRunning() throws Exception {
        loaded(openDrawer());
        server.stop();
        // The server stays stopped for all three passes; each pass opens the customer page, then
        // picks the next item and turns the screen before that item's page loads.
        for (int item : new int[]{R.id.nav_ledger, R.id.nav_order, R.id.nav_home}) {
            // drawer.get() is read again on each pass because turnAfter recreates the activity, so
            // the previous instance is replaced.
            NavigationDrawerActivity shown = drawer.get();
            select(shown, R.id.nav_Customer);
            turnAfter(() -> pick(shown, item));
            assertFalse(drawer.get().isFinishing());
        }
    }

    @Test
    public void aboutPageShowsTheAppNameAndLogo() throws Exception {
        NavigationDrawerActivity a = openDrawer();
        loaded(a);
        Fragment about = open(a, R.id.nav_abtus);
        assertTrue(shows(about.getView(), a.getString(R.string.app_name)));
        ViewGroup root = (ViewGroup) about.getView();
        ImageView logo = null;
        // The last ImageView among the page root's direct children is taken as the logo.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ImageView) {
                logo = (ImageView) root.getChildAt(i);
            }
        }
        assertNotNull(logo);
        // The logo's drawable must come from the abtlogo resource.
        assertEquals(R.drawable.abtlogo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
