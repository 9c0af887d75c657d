/*
 * Shows a ledger for the id stored in preferences under Constants.FOS_ID. When the view is created
 * it reads that id, builds the request URL, and starts a background task that downloads JSON text,
 * but only if a network is available. Back on the UI thread the text is parsed into LedgerModel
 * entries, which go to MyLedgerAdapter on the RecyclerView. The title and URL come from two
 * overridable methods, so a subclass can reuse the same load-and-display path. A loading dialog
 * covers the download and is hidden when the task finishes.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.adapter.MyLedgerAdapter;
import com.welvarex.mobileapp.zipzeefos.model.LedgerModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLedgerFragment extends BaseFragment {

    private String TAG = "MyOrderFragment ";

    private RecyclerView rv_categoryList;
    private MyLedgerAdapter myLedgerAdapter;

    private LinearLayout linearLayout;
    /**
     * The one list reused on every load and handed to the adapter as it is, so the adapter sees
     * whatever this list holds.
     */
    private List<LedgerModel> myodrlist = new ArrayList<>();

    /**
     * Built once in onCreateView and then read from the background thread.
     */
    private String getOrderUrl;

    private String fos_id;

    SharedPreferences mPrefs;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myledger, container, false);
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText(ledgerTitle());
        Constants.POSITION = 7;
        // Must run before any snackbar call, because every snackbar here is anchored on
        // linearLayout, which this sets.
        initComponent(view);
        mPrefs = getActivity().getSharedPreferences(Constants.PREF_NAME, getActivity().MODE_PRIVATE);
        // Reads an empty string when no id has been stored, and the request is still sent.
        fos_id = mPrefs.getString(Constants.FOS_ID, "");
        // ledgerUrl reads the fos_id field, so this has to come after fos_id is assigned above.
        getOrderUrl = ledgerUrl();


        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showSnackBar(linearLayout, Constants.Error);
        } else {
            new GetLedgerList().execute();
        }
        return view;
    }

    protected String ledgerTitle() {
        return "My Ledger";
    }

    protected String ledgerUrl() {
        // Every "<fos_id>" in the template is replaced. For example, an id of "42" puts 42 in its
        // place, while an empty id simply removes the placeholder.
        return Constants.BASE_URL + Constants.getLedgerUrl.replace("<fos_id>", fos_id);
    }

    private void initComponent(View view) {
        rv_categoryList = (RecyclerView) view.findViewById(R.id.rv_category);
        linearLayout = (LinearLayout) view.findViewById(R.id.line);
    }

    public class GetLedgerList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(getOrderUrl);
                Log.e(TAG, "getOrderUrl : " + getOrderUrl);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // For an HTTP error status this call throws an IOException, so the task returns
                // null and the user sees the "Server not respond" message.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // readLine strips line endings. Each line gets "\n" back, so the text keeps its
                // line breaks and ends with one extra newline.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                // An empty body is treated the same as a failed request.
                if (buffer.length() == 0) {
                    return null;
                }
                return buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "GetCategoryList :  " + e);
            } finally {
                // Runs on every path, including the early null returns, so the connection and
                // reader are always released.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
            // Only reached after an IOException, because every successful path returns inside the
            // try.
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "GetCategoryList response : " + res);
            // The dialog is dismissed before the isAdded check, so it closes even when nothing is
            // shown afterwards.
            Utils.hideLoadingDialog();
            // The page is gone when the screen turned while the request ran: nothing to show then.
            if (!isAdded()) {
                return;
            }
            if (res == null) {
                Utils.showSnackBar(linearLayout, "Server not respond,Please Try Again");
            } else {
                try {
                    // Clearing first means a repeated load replaces the entries instead of adding
                    // to them.
                    myodrlist.clear();
                    JSONArray jarray = new JSONArray(res);
                    for (int i = 0; i < jarray.length(); i++) {
                        LedgerModel bmo = new LedgerModel();
                        JSONObject jo = jarray.getJSONObject(i);
                        // getString throws JSONException when a key is missing. The catch below
                        // keeps whatever was added before the bad element, so if element 2 of 5
                        // fails, the list keeps 2 entries.
                        bmo.setLegger_id(jo.getString("fieldledger_id"));
                        bmo.setfos_id(jo.getString("field_id"));
                        bmo.setCompany_id(jo.getString("company_id"));
                        bmo.setOrder_id(jo.getString("order_id"));
                        bmo.setMobileno(jo.getString("mobileno"));
                        bmo.setDateandtime(jo.getString("dateandtime"));
                        bmo.setType(jo.getString("type"));
                        bmo.setBalance(jo.getString("balance"));
                        bmo.setClosingbalance(jo.getString("closingbalance"));
                        myodrlist.add(bmo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // An empty array and a parse failure on the first element both end here.
                    if (myodrlist.size() <= 0) {
                        Utils.showSnackBar(linearLayout, "Data not Found");
                    } else {
                        // A new adapter and layout manager are set on each successful load,
                        // replacing any earlier ones.
                        myLedgerAdapter = new MyLedgerAdapter(getActivity(), myodrlist);
                        rv_categoryList.setLayoutManager(new LinearLayoutManager(rv_categoryList.getContext()));
                        rv_categoryList.setAdapter(myLedgerAdapter);
                        // Scrolled to the last index, so the list is shown at its end.
                        rv_categoryList.scrollToPosition(myodrlist.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showSnackBar(linearLayout, "Data not Found");
                }
            }
        }
    }


}
