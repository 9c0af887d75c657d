/*
 * Exercises the customer pages reached from the drawer: the customer list and its add dialog, each
 * row's order, ledger and receipt actions, the agent's own ledger, and how each of them behaves
 * when the server is stopped. The field a holds the activity that open sets up, and list and
 * column always read the rv_category list of whatever page the container shows when they are
 * called. Effects on the server side are checked through its query methods as well as on screen.
 */
package com.welvarex.mobileapp.zipzeefos;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCustomerLedgerFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyOrderFragment;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class CustomerTest extends AppTestBase {
    private NavigationDrawerActivity a;

    /** Opens the drawer (home page loaded), then this menu item's page; returns its list. */
    private RecyclerView open(int navId, boolean serverUp) throws Exception {
        // Sets the field a, which list() and every test use afterwards.
        a = openDrawer();
        // Waits for the home page's list first, so that when serverUp is false only the next
        // page's request fails.
        waitUntil(() -> list().getAdapter() != null);
        if (!serverUp) {
            server.stop();
        }
        select(a, navId);
        return list();
    }

    private RecyclerView list() {
        return page(a).getView().findViewById(R.id.rv_category);
    }

    /** This view's text in each row of the loaded list, joined by "|". */
    private static String column(RecyclerView l, int id) throws Exception {
        // Starting from row 0 means an empty list never passes, because row times out when no row
        // appears; each later row also goes through row, which scrolls it into view so that its
        // holder exists.
        StringBuilder b = new StringBuilder(text(row(l, 0), id));
        for (int i = 1; i < l.getAdapter().getItemCount(); i++) {
            b.append('|').append(text(row(l, i), id));
        }
        return b.toString();
    }

    private static void set(Dialog d, int id, String value) {
        ((EditText) d.findViewById(id)).setText(value);
    }

    /** Customer 102's rows in a ledger of the stand-in, sorted. */
    private static String meena(List<JSONObject> ledger) {
        // Each entry becomes "type balance", and sorting makes the result independent of ledger
        // order; the seeded data gives "Order -534.80;Receipt (Cheque) 300.00".
        return ledger.stream().filter(e -> e.optString("cust_id").equals("102"))
                .map(e -> e.optString("type") + " " + e.optString("balance")).sorted().collect(Collectors.joining(";"));
    }

    /** The add-customer dialog, opened by the list's button and filled in with this mobile number. */
    private Dialog addDialog(String mobile) {
        // The floating button opens the dialog, and getLatestDialog returns it because it is the
        // newest dialog shown.
        click(a.findViewById(R.id.floatingActionButton));
        Dialog d = getLatestDialog();
        set(d, R.id.et_custmername, "Sai Provision");
        set(d, R.id.et_custmeremail, "sai@example.com");
        set(d, R.id.et_custmerPassword, "sai106");
        set(d, R.id.et_custmeraddress, "5 Temple Road");
        set(d, R.id.et_custmermobile, mobile);
        return d;
    }

    @Test
    public void listsCustomersAndAddsOneRefusingA9DigitMobile() throws Exception {
        RecyclerView l = open(R.id.nav_Customer, true);
        // The list is expected to have scrolled so that row 2, the last of the three, is fully
        // visible.
        assertEquals("scrolled to the last customer", 2, lastShown(l));
        assertEquals("Anil Stores|Meena Kirana|Green Mart", column(l, R.id.tv_cust_nm));
        // Each row is expected to fill the list's width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, row(l, 0).getLayoutParams().width);

        // Nine digits is one short of the ten-digit number tried next, and the app refuses it on
        // the device.
        Dialog d = addDialog("900000019");
        click(d.findViewById(R.id.btn_addCustomer));
        assertEquals("Valid Mobile No", String.valueOf(((EditText) d.findViewById(R.id.et_custmermobile)).getError()));
        // The add dialog is still the latest dialog, so no other dialog opened after the refused
        // tap.
        assertSame("no request started", d, getLatestDialog());

        set(d, R.id.et_custmermobile, "9000000199");
        click(d.findViewById(R.id.btn_addCustomer));
        // A count of four means the new customer was added after the three seeded ones.
        waitUntil(() -> l.getAdapter().getItemCount() == 4);
        // Index 3 is the fourth customer the server holds for agent 1, which is the one just
        // added.
        JSONObject c = server.customersOf("1").get(3);
        assertEquals("Sai Provision|9000000199|5 Temple Road", c.getString("customer_name") + "|"
                + c.getString("mobileno") + "|" + c.getString("shipping_address"));
        assertEquals("Anil Stores|Meena Kirana|Green Mart|Sai Provision", column(l, R.id.tv_cust_nm));
    }

    @Test
    public void viewOrderListsThatCustomersOrders() throws Exception {
        // The orders page opens only once the request completes, hence the wait on the page's
        // class.
        click(row(open(R.id.nav_Customer, true), 0).findViewById(R.id.tv_vieworder));
        waitUntil(() -> page(a) instanceof MyOrderFragment);
        RecyclerView o = list();
        // Only orders 1 and 3 belong to the first customer, and column joins rows in list order,
        // so that order matters too.
        assertEquals("Order No: 1|Order No: 3", column(o, R.id.order_id));
        assertEquals("Date: 2026-11-20 10:15:00|Date: 2026-12-05 11:05:00", column(o, R.id.order_date));
        assertEquals("Grand Total: \u20B9539.00|Grand Total: \u20B9351.60", column(o, R.id.order_total));
        assertEquals("Status: Delivered|Status: Pending", column(o, R.id.order_status));
    }

    @Test
    public void ledgerListsThatCustomersLedger() throws Exception {
        // Row 1 is the second customer; its ledger page shows two entries.
        click(row(open(R.id.nav_Customer, true), 1).findViewById(R.id.tv_ledger));
        waitUntil(() -> page(a) instanceof MyCustomerLedgerFragment);
        RecyclerView g = list();
        assertEquals("Order|Receipt (Cheque)", column(g, R.id.txtOpeningBal));
        assertEquals("2026-11-28 16:40:00|2026-12-01 15:30:00", column(g, R.id.txtCreatedDate));
    }

    @Test
    public void turningTheScreenWhileACustomerIsAddedKeepsTheAppRunning() throws Exception {
        open(R.id.nav_Customer, true);
        // The add request goes out and the activity is recreated before the answer arrives; the
        // server still has to record the fourth customer.
        turnAfter(addDialog("9000000199").findViewById(R.id.btn_addCustomer)::performClick);
        assertEquals(4, server.customersOf("1").size());
        assertFalse(drawer.get().isFinishing());
    }

    @Test
    public void turningTheScreenWhileACustomersOrdersOrLedgerFailToLoadKeepsTheAppRunning() throws Exception {
        // Each pass reopens the drawer, stops the server for the tap, then starts a new server,
        // because the next pass and the @After stop both need a running one.
        for (int button : new int[]{R.id.tv_vieworder, R.id.tv_ledger}) {
            View tap = row(open(R.id.nav_Customer, true), 0).findViewById(button);
            server.stop();
            turnAfter(tap::performClick);
            assertFalse(drawer.get().isFinishing());
            server = StartApp.startServer();
        }
    }

    /**
     * Opens the receipt dialog for row 1, the customer whose rows meena picks out by id 102, and
     * types in the amount.
     */
    private static Dialog receipt(RecyclerView customers, String amount) throws Exception {
        click(row(customers, 1).findViewById(R.id.tv_receipt));
        Dialog d = getLatestDialog();
        set(d, R.id.et_amount, amount);
        return d;
    }

    @Test
    public void cashReceiptIsCreditedInBothLedgersAndShown() throws Exception {
        RecyclerView l = open(R.id.nav_Customer, true);
        Dialog d = receipt(l, "275");
        ((Spinner) d.findViewById(R.id.spinner_payment_type)).setSelection(1);
        click(d.findViewById(R.id.btn_submit));
        waitUntil(() -> !d.isShowing());
        assertEquals("Receipt added successfully", getTextOfLatestToast());
        // The 275.00 cash receipt joins the seeded order and cheque rows and must appear in both
        // the customer's ledger and the agent's.
        String now = "Order -534.80;Receipt (Cash) 275.00;Receipt (Cheque) 300.00";
        assertEquals(now, meena(server.customerLedger("102")));
        assertEquals(now, meena(server.fieldLedger("1")));

        click(row(l, 1).findViewById(R.id.tv_ledger));
        waitUntil(() -> page(a) instanceof MyCustomerLedgerFragment);
        RecyclerView g = list();
        // The cash row is located by its label, not by a fixed index, so the check holds whatever
        // order the page lists the rows in.
        View cash = row(g, Arrays.asList(column(g, R.id.txtOpeningBal).split("\\|")).indexOf("Receipt (Cash)"));
        assertEquals(3, g.getAdapter().getItemCount());
        assertEquals("275.00", text(cash, R.id.txtCompayIn));
        // The balance column ends in Cr or Dr, and a receipt row is expected to end in Cr.
        assertTrue(text(cash, R.id.txtBookingIn).endsWith(" Cr"));
    }

    @Test
    public void receiptRefusesPromptModeAndNonCashWithoutBankOrReference() throws Exception {
        Dialog d = receipt(open(R.id.nav_Customer, true), "100");
        // With position 0 still selected, submit is refused before the bank or the reference is
        // checked.
        click(d.findViewById(R.id.btn_submit));
        assertEquals("Select Valid Mode", getTextOfLatestToast());

        ((Spinner) d.findViewById(R.id.spinner_payment_type)).setSelection(2);
        click(d.findViewById(R.id.btn_submit));
        assertEquals("Select Valid Bank", getTextOfLatestToast());

        ((Spinner) d.findViewById(R.id.spinner_bankname)).setSelection(1);
        click(d.findViewById(R.id.btn_submit));
        assertEquals("Valid Transaction number", String.valueOf(((EditText) d.findViewById(R.id.et_reffnum)).getError()));

        assertSame("no request started", d, getLatestDialog());
        // The customer's ledger on the server still matches the seed, so nothing was sent.
        assertEquals("Order -534.80;Receipt (Cheque) 300.00", meena(server.customerLedger("102")));
    }

    @Test
    public void receiptWithTheServerDownSaysSoAndKeepsTheDialog() throws Exception {
        Dialog d = receipt(open(R.id.nav_Customer, true), "100");
        ((Spinner) d.findViewById(R.id.spinner_payment_type)).setSelection(1);
        // The server is stopped after the dialog is filled in, so only the submit request fails.
        server.stop();
        click(d.findViewById(R.id.btn_submit));
        // The progress dialog is shared through Utils, and its closing marks the end of the failed
        // request.
        waitUntil(() -> !Utils.myProgressDialog.isShowing());
        assertEquals("Server not respond,Please Try Again", getTextOfLatestToast());
        // The receipt dialog stays open, so the entry can be sent again.
        assertTrue(d.isShowing());
    }

    @Test
    public void myLedgerListsRowsInCrOrDrColumnBySign() throws Exception {
        RecyclerView l = open(R.id.nav_ledger, true);
        // The agent's ledger lists all five entries; a positive amount shows in the in column and
        // a negative one in the out column, with 0 in the other.
        assertEquals("Order|Receipt (Cash)|Order|Receipt (Cheque)|Order", column(l, R.id.txtOpeningBal));
        assertEquals("0|539.00|0|300.00|0", column(l, R.id.txtCompayIn));
        assertEquals("-539.00|0|-534.80|0|-351.60", column(l, R.id.txtCompayOut));
        // Running total: -539.00, then +539.00 gives 0.00, then -534.80, then +300.00 gives
        // -234.80, then -351.60 gives -586.40; Dr marks an order row and Cr a receipt row whatever
        // the total's sign, as -234.80 Cr shows.
        assertEquals("-539.00 Dr|0.00 Cr|-534.80 Dr|-234.80 Cr|-586.40 Dr", column(l, R.id.txtBookingIn));
    }

    @Test
    public void serverDownShowsSnackbarOnCustomerList() throws Exception {
        // The server is stopped after home loads, so only the customer list's request fails.
        RecyclerView l = open(R.id.nav_Customer, false);
        waitUntil(() -> shows(decor(a), "Server not respond,Please Try Again"));
        // No adapter is set when the load fails.
        assertNull(l.getAdapter());
    }
}
