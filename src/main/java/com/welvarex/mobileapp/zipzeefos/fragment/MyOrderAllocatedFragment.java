/*
 * Lists the orders allocated to the id stored in preferences. The view fills that id into the
 * allocated-order URL and, when a network is available, runs a background GET. On the UI thread
 * the JSON array is turned into MyCustomerModel entries, shown through MyCustomerAdapter1 on the
 * RecyclerView. Pulling the SwipeRefreshLayout repeats the same network check and download with a
 * new task. The list is cleared before each parse, so entries do not pile up across refreshes.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.adapter.MyCustomerAdapter1;
import com.welvarex.mobileapp.zipzeefos.model.MyCustomerModel;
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

public class MyOrderAllocatedFragment extends BaseFragment {

    private String TAG = "MyOrderFragment ";

    private RecyclerView rv_categoryList;
    private MyCustomerAdapter1 myCustomerAdapter1;

    private RelativeLayout linearLayout;
    /**
     * The one list shared by every load, including refreshes, and handed to each new adapter as it
     * is.
     */
    private List<MyCustomerModel> mycustmerlist = new ArrayList<>();

    /**
     * getOrderUrl is fixed when the view is created, so a refresh re-requests the same URL even if
     * the stored id has changed since.
     */
    private String getOrderUrl, add_user_url;
    SharedPreferences mPrefs;
    private String fos_id, company_id;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    FloatingActionButton add_user;
    EditText et_custmername, et_custmeraddress, et_custmermobile, et_custmerzipcode, et_custmercity, et_custmeremail, et_custmerPassword;
    Button btn_addCustomer_submit, btn_cancel;

    Dialog viewDialogReceipt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myorderallocated, container, false);
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText("My Order Allocated");
        Constants.POSITION = 12;

        // Sets up linearLayout and the refresh listener. It must run before the network check
        // below, which may show a snackbar on linearLayout.
        initComponent(view);
        mPrefs = getActivity().getSharedPreferences(Constants.PREF_NAME, getActivity().MODE_PRIVATE);
        fos_id = mPrefs.getString(Constants.FOS_ID, "");
        company_id = mPrefs.getString(Constants.FOS_COMPANY_ID, "");
        // Every "<field_id>" in the template is replaced by the stored id. An empty stored id just
        // removes the placeholder.
        getOrderUrl = Constants.BASE_URL + Constants.getOrderAllocatedUrl.replace("<field_id>", fos_id);


        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showSnackBar(linearLayout, Constants.Error);
        } else {
            new GetCustomerList().execute();
        }
        return view;
    }

    private void initComponent(View view) {
        rv_categoryList = (RecyclerView) view.findViewById(R.id.rv_category);
        linearLayout = (RelativeLayout) view.findViewById(R.id.line);
        add_user = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
        // The pull listener is attached here, so refresh only works once the view has been
        // inflated and passed in.
        swiperefresh(view);


    }

    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The body runs 100 ms later on the UI thread. It stops the spinner first, so the
                // indicator is not left turning while the loading dialog is shown.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!Utils.isNetworkAvailable(getActivity())) {
                            Utils.showSnackBar(linearLayout, Constants.Error);
                        } else {
                            // A new task is created on each pull because an AsyncTask instance can
                            // be executed only once.
                            new GetCustomerList().execute();
                        }
                    }
                }, 100);

            }
        });
        // Both entries name the same colour, so the spinner shows a single colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);

    }


    public class GetCustomerList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts. Each refresh shows it again.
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

                // An HTTP error status makes this throw an IOException, which leads to a null
                // result and the "Server not respond" message.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // readLine drops line endings. A "\n" is added after each line, so the returned
                // text ends with one extra newline.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                // An empty response body is reported as null, the same as a failed request.
                if (buffer.length() == 0) {
                    return null;
                }
                return buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "GetCategoryList :  " + e);
            } finally {
                // Runs on every exit from the try, including the early returns, and releases both
                // the connection and the reader.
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
            // Only reached after an IOException, because the successful paths return inside the
            // try.
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "MyorderAllocated URl: response : " + res);
            // Hidden before the isAdded check, so the dialog closes even when the results are
            // discarded.
            Utils.hideLoadingDialog();
            // The page is gone when the screen turned while the request ran: nothing to show then.
            if (!isAdded()) {
                return;
            }
            if (res == null) {
                Utils.showSnackBar(linearLayout, "Server not respond,Please Try Again");
            } else {
                try {
                    // Without this clear, each pull-to-refresh would append a second copy of every
                    // order.
                    mycustmerlist.clear();
                    JSONArray jarray = new JSONArray(res);
                    for (int i = 0; i < jarray.length(); i++) {
                        MyCustomerModel bmo = new MyCustomerModel();
                        JSONObject jo = jarray.getJSONObject(i);
                        // getString throws JSONException if any key is missing from an element.
                        // The catch below leaves only the elements parsed before it, so a bad
                        // third element leaves 2 entries.
                        bmo.setCust_id(jo.getString("cust_id"));
                        bmo.setCustomer_name(jo.getString("customer_name"));
                        bmo.setMobileno(jo.getString("mobileno"));
                        // the order status is kept in the model's email field
                        bmo.setEmail(jo.getString("orderstatus"));
                        bmo.setTotal(jo.getString("grandtotal"));
                        bmo.setOrderId(jo.getString("order_id"));
                        bmo.setDateandtime(jo.getString("dateandtime"));
                        mycustmerlist.add(bmo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Both an empty array and a failure on the very first element end up at "Data
                    // not Found".
                    if (mycustmerlist.size() <= 0) {
                        Utils.showSnackBar(linearLayout, "Data not Found");
                    } else {
                        // Each successful load, including a refresh, installs a new adapter and
                        // layout manager over the old ones.
                        myCustomerAdapter1 = new MyCustomerAdapter1(getActivity(), mycustmerlist);
                        rv_categoryList.setLayoutManager(new LinearLayoutManager(rv_categoryList.getContext()));
                        rv_categoryList.setAdapter(myCustomerAdapter1);
                        // Passing the last index scrolls the list to the end.
                        rv_categoryList.scrollToPosition(mycustmerlist.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showSnackBar(linearLayout, "Data not Found");
                }
            }
        }
    }
}
