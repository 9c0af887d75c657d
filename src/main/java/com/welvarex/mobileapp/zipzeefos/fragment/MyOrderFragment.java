/*
 * Shows one customer's orders, fetched from a server, as a scrolling list. onCreateView takes the
 * customer id from the fragment arguments, puts it into the order URL template and, when the
 * network is up, starts GetOrderList; the swipe-to-refresh handler starts a new GetOrderList after
 * a 100 ms delay. GetOrderList reads the response body on a background thread. Back on the main
 * thread it parses the body as a JSON array into BeanMyOrder objects in the shared myodrlist and
 * binds them to a new MyOrderAdapter. Both the first load and every refresh read getOrderUrl,
 * which is built once per view creation.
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
import android.widget.RelativeLayout;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.adapter.MyOrderAdapter;
import com.welvarex.mobileapp.zipzeefos.model.BeanMyOrder;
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

public class MyOrderFragment extends BaseFragment {
    private String TAG = "MyOrderFragment ";
    private RecyclerView rv_categoryList;
    /**
     * cus_id comes from the "cus_id" argument; fos_id is read from preferences with an
     * empty-string default.
     */
    private String cus_id,fos_id;
    /**
     * The same list instance is reused on every load and handed to the adapter; it is cleared
     * before each parse, so a refresh replaces the rows rather than appending to them.
     */
    private List<BeanMyOrder> myodrlist = new ArrayList<>();
    private RelativeLayout linearLayout;
    private MyOrderAdapter myOrderAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    SharedPreferences mPrefs;
    /**
     * Built in onCreateView and read by every GetOrderList run, including those started by a
     * refresh.
     */
    private String getOrderUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myorder, container, false);
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText("My Customer Order");
        // A shared static value that each fragment's onCreateView overwrites, so it holds the
        // number of whichever screen built its view last.
        Constants.POSITION = 6;

        initComponent(view);

        Bundle b = getArguments();
        Log.e(TAG, "Bundle   " + b);
        // Only when arguments were passed is cus_id set; otherwise it keeps its previous value.
        if (b != null) {
            cus_id = b.getString("cus_id");
        }

        mPrefs = getActivity().getSharedPreferences(Constants.PREF_NAME, getActivity().MODE_PRIVATE);
        fos_id = mPrefs.getString(Constants.FOS_ID, "");
        getOrderUrl = Constants.BASE_URL + Constants.getOrderUrl;
        // String.replace swaps every "<cust_id>" in the template: with cus_id "42" each
        // placeholder becomes "42".
        getOrderUrl = getOrderUrl.replace("<cust_id>",cus_id);
        // When offline no request is made and only the error snackbar appears, so the list stays
        // empty until a refresh succeeds.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showSnackBar(linearLayout, Constants.Error);
        } else {
                new GetOrderList().execute();
        }
        return view;
    }

    /**
     * Must run before any snackbar is shown, because linearLayout is the view the snackbars anchor
     * to.
     */
    private void initComponent(View view) {
        rv_categoryList = (RecyclerView) view.findViewById(R.id.rv_category);
        linearLayout = (RelativeLayout) view.findViewById(R.id.line);
        swiperefresh(view);
    }

    /**
     * An inner, non-static task, so it reads getOrderUrl, myodrlist and the views of the enclosing
     * fragment; a null result means no usable body was received.
     */
    public class GetOrderList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request; onPostExecute hides it whatever the
            // outcome.
            Utils.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                // A malformed URL raises MalformedURLException, which is an IOException, so it
                // ends in the catch below with a null result.
                URL url = new URL(getOrderUrl);
                Log.e(TAG, "getOrderUrl : "+getOrderUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // HttpURLConnection throws IOException here for error statuses, so a failed HTTP
                // call also yields null.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {

                    buffer.append(line);
                    // readLine strips line endings, so one is added back: a body of "[" and "]" on
                    // two lines becomes "[\n]\n".
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                // The finally block still runs after this return, so the connection is closed on
                // success too.
                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "GetCategoryList :  " + e);
            } finally {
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
            // Reached only after an IOException.
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "GetCategoryList response : " + res);
            // The dialog is hidden before the isAdded check so it is not left on screen when the
            // fragment is gone.
            Utils.hideLoadingDialog();
            // The page is gone when the screen turned while the request ran: nothing to show then.
            if (!isAdded()) {
                return;
            }
            if (res == null) {
                Utils.showSnackBar(linearLayout, "Server not respond,Please Try Again");
            } else {
                try {
                    myodrlist.clear();
                    // The body must be a top-level JSON array, and getString throws if a key is
                    // missing; either failure lands in the catch, keeping the orders added before
                    // it.
                    JSONArray jarray = new JSONArray(res);
                    for (int i=0;i<jarray.length();i++)
                    {
                        BeanMyOrder bmo = new BeanMyOrder();
                        JSONObject jo = jarray.getJSONObject(i);
                        bmo.setOrder_id(jo.getString("order_id"));
                        bmo.setCust_id(jo.getString("cust_id"));
                        bmo.setGrandtotal(jo.getString("grandtotal"));
                        bmo.setDateandtime(jo.getString("dateandtime"));
                        bmo.setDevliverytype(jo.getString("devliverytype"));
                        bmo.setOrderstatus(jo.getString("orderstatus"));
                        bmo.setScheduleddate(jo.getString("scheduleddate"));
                        bmo.setRemark(jo.getString("remark"));
                        bmo.setGrandtotal(jo.getString("grandtotal"));
                        myodrlist.add(bmo);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                try {
                    // Empty covers both a server reply of "[]" and a parse that failed before its
                    // first order.
                    if (myodrlist.size() <= 0) {
                        Utils.showSnackBar(linearLayout, "Data not Found");
                    } else {
                        // A fresh adapter and layout manager are set on each load instead of
                        // notifying the old adapter.
                        myOrderAdapter = new MyOrderAdapter(getActivity(), myodrlist);
                        rv_categoryList.setLayoutManager(new LinearLayoutManager(rv_categoryList.getContext()));
                        rv_categoryList.setAdapter(myOrderAdapter);
                        // Scrolls to the end of the list: with 3 rows it asks for position 2.
                        rv_categoryList.scrollToPosition(myodrlist.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showSnackBar(linearLayout, "Data not Found");
                }
            }
        }
    }

    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is turned off after 100 ms, before the new request finishes;
                        // the loading dialog shows the progress instead.
                        mSwipeRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Refresh..
                                mSwipeRefreshLayout.setRefreshing(false);
                                if (!Utils.isNetworkAvailable(getActivity())) {
                                    Utils.showSnackBar(linearLayout, Constants.Error);
                                } else {
                                    // Each refresh creates a new task because an AsyncTask
                                    // instance can execute only once.
                                    new GetOrderList().execute();
                                }
                            }
                        }, 100);
                    }
                }
        );
        // Both colours in the spinner's cycle are the same, so it shows one colour.
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimaryDark, R.color.colorPrimaryDark
        );
    }
}
