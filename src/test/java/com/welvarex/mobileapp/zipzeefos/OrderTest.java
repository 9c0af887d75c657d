/*
 * Follows the order flow an agent uses for a customer: starting an order from the customer list,
 * browsing that customer's catalogue, filling the cart, placing the order and changing an
 * allocated order's status, with server failures and screen turns in between. open selects a menu
 * item, and list waits for the page's view before finding a list in it. The local cart table and
 * the activity's static toolbar views carry state from page to page, so the tests seed or read the
 * store directly and check the badge after each step.
 */
package com.welvarex.mobileapp.zipzeefos;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.fragment.HomeFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCartFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCustomerCategoryItemDetailsFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCustomerChildHomeFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCustomerHomeFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyOrderAllocatedFragment;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderTest extends AppTestBase {

    private static RecyclerView open(NavigationDrawerActivity a, int navId) throws Exception {
        select(a, navId);
        return list(a, R.id.rv_category);
    }

    /**
     * This waits only for the page's view, not for its rows; callers pass the list to row for
     * that.
     */
    private static RecyclerView list(NavigationDrawerActivity a, int id) throws Exception {
        waitUntil(() -> page(a).getView() != null);
        return (RecyclerView) page(a).getView().findViewById(id);
    }

    @Test
    public void addOrderTakesAnItemThroughTheCartToAPlacedOrder() throws Exception {
        logIn();
        // This old cart row must be gone once an order is started for a customer.
        store()
                .saveCart("9", "Old", "", "", "25.00", "18", "pack", "1", "21", "1", "", "", "", "");
        NavigationDrawerActivity a = openDrawer();
        View badge = NavigationDrawerActivity.textViewToolCartItem;

        RecyclerView customers = open(a, R.id.nav_Customer);
        // Add order on the first customer empties the cart, saves that customer's id and full
        // address in preferences, and opens the customer's catalogue.
        click(row(customers, 0).findViewById(R.id.tv_addorder));
        assertEquals(0, store().getCart().size());
        SharedPreferences prefs = a.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        assertEquals("101", prefs.getString(Constants.CUS_ID, ""));
        assertEquals("12 Market Road", prefs.getString("addressfull", ""));
        assertEquals(MyCustomerHomeFragment.class, page(a).getClass());
        // The toolbar cart image is visible on the customer catalogue pages.
        assertEquals(View.VISIBLE, NavigationDrawerActivity.imgToolBarBack1.getVisibility());
        RecyclerView roots = list(a, R.id.rv_category);
        assertEquals("Beverages", text(row(roots, 0), R.id.drawerText));
        assertEquals("Snacks", text(row(roots, 1), R.id.drawerText));

        click(row(roots, 0).findViewById(R.id.rel));
        assertEquals(MyCustomerChildHomeFragment.class, page(a).getClass());
        RecyclerView items = list(a, R.id.rv_category1);
        View water = row(items, 0);
        assertEquals("Mineral Water 1L", text(water, R.id.p_name));
        assertEquals("Soda 500ml", text(row(items, 1), R.id.p_name));
        // The row's cart icon adds the item, so the badge shows and reads 1.
        click(water.findViewById(R.id.wishlist));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", ((TextView) badge).getText().toString());

        // A tap on the row body opens the item's details instead.
        click(water.findViewById(R.id.relativeLayout));
        assertEquals(MyCustomerCategoryItemDetailsFragment.class, page(a).getClass());
        assertEquals(View.VISIBLE, NavigationDrawerActivity.imgToolBarBack1.getVisibility());

        // From the details page, the toolbar cart image opens the cart page.
        click(NavigationDrawerActivity.imgToolBarBack1);
        assertEquals(MyCartFragment.class, page(a).getClass());
        View cart = page(a).getView();
        ListView rows = (ListView) cart.findViewById(R.id.cart_list);
        assertEquals(1, rows.getAdapter().getCount());
        // The ListView row is built straight from its adapter, so it does not need to be laid out.
        assertEquals("Mineral Water 1L", text(rows.getAdapter().getView(0, null, rows), R.id.cartitemname1));
        // The total is that of the single item at 20.00.
        assertEquals("Total: \u20B920.00", text(cart, R.id.cart_total));

        // Placing the order sends it and returns to home; the server then holds three orders for
        // customer 101, with the new one last.
        click(cart.findViewById(R.id.cart_placeorder));
        waitUntil(() -> page(a).getClass() == HomeFragment.class);
        List<JSONObject> orders = server.ordersOfCustomer("101");
        assertEquals(3, orders.size());
        JSONObject placed = orders.get(2);
        // The placed order carries agent id 1 and the address saved when the order was started.
        assertEquals("1", placed.getString("field_id"));
        assertEquals("12 Market Road", placed.getString("address"));
        JSONArray lines = placed.getJSONArray("items");
        assertEquals(1, lines.length());
        assertEquals("1", lines.getJSONObject(0).getString("item_id"));
        assertEquals("1", lines.getJSONObject(0).getString("itemquantity"));
        assertEquals(0, store().getCart().size());
        // Once the order is placed, the cart is empty and the badge is hidden.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void turningTheScreenWhileACustomersCategoryFailsToLoadKeepsTheAppRunning() throws Exception {
        NavigationDrawerActivity a = openDrawer();
        // Starts an order for the first customer, so the catalogue page lists that customer's
        // categories.
        click(row(open(a, R.id.nav_Customer), 0).findViewById(R.id.tv_addorder));
        View beverages = row(list(a, R.id.rv_category), 0);
        server.stop();
        turnAfter(beverages.findViewById(R.id.rel)::performClick);
        assertFalse(drawer.get().isFinishing());
    }

    /** The status dialog that a tap on an order's status opens. */
    private static Dialog statusDialog() {
        // Scans every dialog shown and keeps the last one that has a submit button, which passes
        // over the progress dialog; returns null if none has one.
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.btn_submit) != null) dialog = d;
        }
        return dialog;
    }

    @Test
    public void turningTheScreenWhileAnOrderIsPlacedStillEmptiesTheCart() throws Exception {
        // The cart is filled before the drawer opens, and the customer id is then set directly
        // instead of through add order.
        store().saveCart("1", "Mineral Water 1L", "", "item_water.png", "20.00", "0", "ltr", "1", "11", "1", "", "", "", "");
        NavigationDrawerActivity a = openDrawer();
        a.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE).edit().putString(Constants.CUS_ID, "101").commit();
        click(NavigationDrawerActivity.imgToolBarBack1);
        // The order request goes out and the activity is recreated before the answer; the order
        // must still reach the server and the cart must still be emptied.
        turnAfter(page(a).getView().findViewById(R.id.cart_placeorder)::performClick);
        assertEquals(3, server.ordersOfCustomer("101").size());
        assertEquals(0, store().getCart().size());
    }

    @Test
    public void submittingAStatusWhenNoneCouldLoadAsksForAValidOne() throws Exception {
        NavigationDrawerActivity a = openDrawer();
        View status = row(open(a, R.id.nav_order), 0).findViewById(R.id.tv_cust_email11);
        // With the server stopped, the list of statuses for the dialog cannot load.
        server.stop();
        click(status);
        Dialog dialog = statusDialog();
        waitUntil(() -> !Utils.myProgressDialog.isShowing());
        assertEquals("Server not respond,Please Try Again", ShadowToast.getTextOfLatestToast());
        // Submitting when no statuses have loaded is refused, and the dialog stays open.
        click(dialog.findViewById(R.id.btn_submit));
        assertEquals("Please selece valid status", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void allocatedOrderStatusChangeUpdatesTheOrderAndSendsAnSms() throws Exception {
        NavigationDrawerActivity a = openDrawer();
        RecyclerView orders = open(a, R.id.nav_order);
        // Three orders are seeded, and the list is expected to show its last row fully.
        assertEquals("scrolled to the last order", 2, lastShown(orders));
        Fragment listPage = page(a);
        assertEquals(MyOrderAllocatedFragment.class, listPage.getClass());
        String[][] seeded = {{"Anil Stores", "Delivered"}, {"Meena Kirana", "Dispatched"}, {"Anil Stores", "Pending"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(seeded[i][0], text(row(orders, i), R.id.tv_cust_nm));
            assertEquals(seeded[i][1], text(row(orders, i), R.id.tv_cust_email11));
        }
        assertEquals(3, orders.getAdapter().getItemCount());

        // The third row's status text opens the status dialog for order 3.
        click(row(orders, 2).findViewById(R.id.tv_cust_email11));
        Dialog dialog = statusDialog();
        Spinner statuses = (Spinner) dialog.findViewById(R.id.spinner_payment_type);
        waitUntil(() -> statuses.getAdapter() != null);
        // Six statuses load, from Pending at 0 to Cancelled at 5; position 3 is Out for delivery,
        // as the server check below confirms.
        assertEquals(6, statuses.getAdapter().getCount());
        assertEquals("Pending", statuses.getAdapter().getItem(0));
        assertEquals("Cancelled", statuses.getAdapter().getItem(5));
        statuses.setSelection(3);
        click(dialog.findViewById(R.id.btn_submit));

        // Both conditions are awaited together: the list page has been replaced and exactly one
        // SMS is queued.
        waitUntil(() -> page(a) != listPage && server.outbox().size() == 1);
        assertEquals("Out for delivery", server.order("3").getString("orderstatus"));
        // Only order 3 changes, and order 2 keeps its seeded status.
        assertEquals("Dispatched", server.order("2").getString("orderstatus"));
        String sms = server.outbox().get(0);
        // The SMS starts with the customer's number and a colon, then names the order and its new
        // status.
        assertTrue(sms, sms.startsWith("9000000101: ") && sms.contains("order no 3 with Sunrise Traders is now Out for delivery."));
        assertEquals(MyOrderAllocatedFragment.class, page(a).getClass());
        // The reloaded list shows the new status on row 2.
        assertEquals("Out for delivery", text(row(list(a, R.id.rv_category), 2), R.id.tv_cust_email11));
    }
}
