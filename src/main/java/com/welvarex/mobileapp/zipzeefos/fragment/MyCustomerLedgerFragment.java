/*
 * Supplies MyLedgerFragment with the page title and with the ledger URL for the customer whose id
 * arrives as the "cus_id" argument.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.os.Bundle;

import com.welvarex.mobileapp.zipzeefos.utils.Constants;

/**
 * One customer's ledger (bundle "cus_id"), loaded and shown by MyLedgerFragment.
 */
public class MyCustomerLedgerFragment extends MyLedgerFragment {

    @Override
    protected String ledgerTitle() {
        return "Customer Ledger";
    }

    @Override
    protected String ledgerUrl() {
        String cus_id = null;
        Bundle b = getArguments();
        if (b != null) {
            cus_id = b.getString("cus_id");
        }
        // The id replaces the <cust_id> placeholder in the path template, which is appended to
        // Constants.BASE_URL.
        return Constants.BASE_URL + Constants.getCustomerLedgerUrl.replace("<cust_id>", cus_id);
    }
}
