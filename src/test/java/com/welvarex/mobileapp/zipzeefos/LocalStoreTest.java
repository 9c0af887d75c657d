/*
 * Tests two parts of the app that do not use the server: the local store of push messages and cart
 * rows, and the permission helper the splash screen uses. The fields reports and askedAgain
 * collect what the helper's callbacks hand back, in call order. JUnit creates a new instance for
 * each test, so both lists start empty every time.
 */
package com.welvarex.mobileapp.zipzeefos;

import android.Manifest;
import android.app.Activity;

import com.welvarex.mobileapp.zipzeefos.activity.SplashActivity;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;
import com.welvarex.mobileapp.zipzeefos.model.FcmMessage;
import com.welvarex.mobileapp.zipzeefos.permissionutils.AskagainCallback;
import com.welvarex.mobileapp.zipzeefos.permissionutils.PermissionEnum;
import com.welvarex.mobileapp.zipzeefos.permissionutils.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Test
    public void storeKeepsPushesOldestFirstAndTheCart() {
        GcmMessageDataSource store = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
        store.open();
        // Three messages are saved, each with the order number as sender and a time value built
        // from it.
        for (String order : new String[]{"1", "2", "3"}) {
            store.save("17640000" + order, "Order " + order, order, "Order Allocated", "N/A");
        }
        // get("2") returns the two oldest messages, oldest first, so the argument acts as a limit;
        // asking for 1000 returns all three.
        List<FcmMessage> two = store.get("2");
        assertEquals(2, two.size());
        FcmMessage m = two.get(0);
        assertEquals(Arrays.asList("176400001", "Order 1", "1", "Order Allocated", "N/A"),
                Arrays.asList(m.getDateTime(), m.getMessage(), m.getSender(), m.getTitle(), m.getIcon()));
        assertEquals("2", two.get(1).getSender());
        assertEquals(3, store.get("1000").size());

        // Fourteen values fill every column; the second row leaves the four extra columns empty.
        store.saveCart("3", "Green Tea 100g", "Leaves", "item_greentea.png", "120", "5", "g", "100", "11", "2", "a", "b", "c", "d");
        store.saveCart("7", "Potato Chips 100g", "Salted", "item_chips.png", "20", "12", "pkt", "1", "21", "1", "", "", "", "");
        List<BeanCartDB> cart = store.getCart();
        assertEquals(2, cart.size());
        BeanCartDB c = cart.get(0);
        assertEquals(Arrays.asList("3", "Green Tea 100g", "Leaves", "item_greentea.png", "120", "5", "g", "100", "11", "2", "a", "b", "c", "d"),
                Arrays.asList(c.getDbitem_id(), c.getDbitemname(), c.getDbitemdescription(), c.getDbitemimage(), c.getDbitemprice(),
                        c.getDbitemtaxrate(), c.getDbbaseunit(), c.getDbbaseqty(), c.getDbcategory_id(), c.getDbcartqty(),
                        c.getDbextra1(), c.getDbextra2(), c.getDbextra3(), c.getDbextra4()));
        assertEquals("7", cart.get(1).getDbitem_id());
        // Auto ids are positive and grow in insertion order, which is also the order getCart
        // returns.
        assertTrue(c.getDbautoid() > 0 && cart.get(1).getDbautoid() > c.getDbautoid());

        // Clearing the cart table leaves the messages table untouched.
        store.deleteCartTable();
        assertEquals(0, store.getCart().size());
        assertEquals(3, store.get("1000").size());
    }

    /**
     * Each run of the full callback appends three lists: granted, then denied, then asked.
     */
    private final List<List<PermissionEnum>> reports = new ArrayList<>();
    /**
     * Each entry lets a test answer the ask-again prompt as the user would.
     */
    private final List<AskagainCallback.UserResponse> askedAgain = new ArrayList<>();

    /** SplashActivity's chain: with(activity).permissions(list).askagain(true).askagainCallback(cb).callback(full).ask(). */
    private Activity ask() {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        // Phone state is granted up front and contacts is not, so one permission is already held
        // and the other has to be requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionManager.with(splash)
                .permissions(new ArrayList<>(Arrays.asList(PermissionEnum.READ_PHONE_STATE, PermissionEnum.READ_CONTACTS)))
                .askagain(true)
                .askagainCallback(askedAgain::add)
                .callback((granted, denied, deniedForever, asked) -> {
                    reports.add(new ArrayList<>(granted));
                    reports.add(new ArrayList<>(denied));
                    reports.add(new ArrayList<>(asked));
                })
                .ask();
        return splash;
    }

    @Test
    public void permissionHelperReportsTheGrantedOneAndRequestsTheOther() {
        Activity splash = ask();
        // The first run reports phone state as granted with empty denied and asked lists, and the
        // request goes out for contacts alone.
        assertEquals(Arrays.asList(Arrays.asList(PermissionEnum.READ_PHONE_STATE), Arrays.asList(), Arrays.asList()), reports);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aPermissionRefusedBeforeGoesThroughTheAskagainCallback() {
        // Marking contacts as needing a rationale makes the helper treat it as refused before, so
        // it goes to the ask-again callback and no request is sent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        Activity splash = ask();
        assertEquals(1, askedAgain.size());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        // Answering no sends no request, and contacts is reported in the denied list of the second
        // callback run, which is entry 4 of reports.
        askedAgain.get(0).result(false);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(Arrays.asList(PermissionEnum.READ_CONTACTS), reports.get(4));

        // A fresh run prompts again, and answering yes this time sends the request for contacts.
        Activity again = ask();
        askedAgain.get(1).result(true);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS},
                shadowOf(again).getLastRequestedPermission().requestedPermissions);
    }
}
