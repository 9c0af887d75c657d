/*
 * Drives the catalogue from the drawer's home page through the root category list, a category's
 * subcategory and item lists, an item's details page and the cart. Each test logs in through
 * openDrawer, and openBeverages taps the first root row and returns the child page that replaces
 * home in the container. Cart state is kept in the app's local store and in the activity's static
 * badge view, so the tests read both after each click instead of looking for new views.
 */
package com.welvarex.mobileapp.zipzeefos;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.adapter.RootCategoryAdapter;
import com.welvarex.mobileapp.zipzeefos.fragment.CategoryItemDetailsFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.ChildHomeFragment;
import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CatalogueTest extends AppTestBase {

    /** Opens the drawer's home page and taps the Beverages category. */
    private Fragment openBeverages(NavigationDrawerActivity a) throws Exception {
        // The home page's root list; row waits until the adapter holds at least one row, so the
        // server's answer has arrived before anything is asserted.
        RecyclerView roots = page(a).getView().findViewById(R.id.rv_category);
        View beverages = row(roots, 0);
        assertTrue(roots.getAdapter() instanceof RootCategoryAdapter);
        // Exactly two root categories are expected from the seeded data, listed in the order the
        // server returns them.
        assertEquals(2, roots.getAdapter().getItemCount());
        assertEquals("Beverages", text(beverages, R.id.drawerText));
        assertEquals("Snacks", text(row(roots, 1), R.id.drawerText));
        // The tap goes to the row's rel view, not to the row itself; click idles the looper so the
        // fragment transaction has already run when page reads the container.
        click(beverages.findViewById(R.id.rel));
        Fragment child = page(a);
        assertEquals(ChildHomeFragment.class, child.getClass());
        return child;
    }

    @Test
    public void categoryOpensSubcategoriesAndItemsAndAnItemsDetailsAddToTheCart() throws Exception {
        NavigationDrawerActivity a = openDrawer();
        View child = openBeverages(a).getView();
        RecyclerView subs = child.findViewById(R.id.rv_category);
        assertEquals("Tea and Coffee", text(row(subs, 0), R.id.drawerText));
        assertEquals("Juices", text(row(subs, 1), R.id.drawerText));
        // The card holding the subcategory list is expected to be visible, since this category has
        // subcategories.
        assertEquals(View.VISIBLE, child.findViewById(R.id.rootcard).getVisibility());
        RecyclerView items = child.findViewById(R.id.rv_category1);
        View water = row(items, 0);
        assertEquals("Mineral Water 1L", text(water, R.id.p_name));
        assertEquals("Soda 500ml", text(row(items, 1), R.id.p_name));

        // Opening the details page replaces the child page in the container, so page now returns
        // the details fragment.
        click(water.findViewById(R.id.rel));
        Fragment details = page(a);
        assertEquals(CategoryItemDetailsFragment.class, details.getClass());
        assertEquals("Mineral Water 1L", text(details.getView(), R.id.details_name));
        // The check uses contains rather than equals because the price text holds more than the
        // bare amount.
        assertTrue(text(details.getView(), R.id.details_price).contains("20.00"));

        // Adding writes one row to the local cart table; a fresh store() is opened to read it
        // back.
        click(details.getView().findViewById(R.id.details_addcart));
        List<BeanCartDB> cart = store().getCart();
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).getDbitem_id());
        assertEquals("Mineral Water 1L", cart.get(0).getDbitemname());
        // The badge is a static view on the activity, so it already shows the new count after the
        // add.
        assertEquals(View.VISIBLE, NavigationDrawerActivity.textViewToolCartItem.getVisibility());
        assertEquals("1", NavigationDrawerActivity.textViewToolCartItem.getText().toString());
    }

    @Test
    public void turningTheScreenWhileACategoryFailsToLoadKeepsTheAppRunning() throws Exception {
        NavigationDrawerActivity a = openDrawer();
        View beverages = row((RecyclerView) page(a).getView().findViewById(R.id.rv_category), 0);
        // Stopping the server before the tap makes the category request fail while turnAfter
        // recreates the activity, so the failure arrives after the screen has turned.
        server.stop();
        turnAfter(beverages.findViewById(R.id.rel)::performClick);
        // The test passes only if the late failure neither finished nor stopped the recreated
        // activity.
        assertFalse(drawer.get().isFinishing());
    }

    @Test
    public void theCartIconOnAnItemAddsItOnceAndRefusesTheSecondTap() throws Exception {
        NavigationDrawerActivity a = openDrawer();
        RecyclerView items = openBeverages(a).getView().findViewById(R.id.rv_category1);
        // The cart icon of the second item, so the stored item id is 2 rather than the first
        // item's 1.
        View icon = row(items, 1).findViewById(R.id.wishlist);
        click(icon);
        assertEquals("Item added in the Cart successfully.", ShadowToast.getTextOfLatestToast());
        // A second tap on the same icon is refused, which leaves one cart row and a badge of 1.
        click(icon);
        assertEquals("Item allready in the Cart.", ShadowToast.getTextOfLatestToast());
        List<BeanCartDB> cart = store().getCart();
        assertEquals(1, cart.size());
        assertEquals("2", cart.get(0).getDbitem_id());
        assertEquals("1", NavigationDrawerActivity.textViewToolCartItem.getText().toString());
    }
}
