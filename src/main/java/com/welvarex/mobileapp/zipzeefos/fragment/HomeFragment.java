/*
 * Shows the company's root categories in a two-column grid. onCreateView sets the toolbar and,
 * when the device is online, starts GetRootCategoryList. That task fetches the category list in
 * the background, turns each JSON object into a model, and hands the list to the adapter from
 * makeAdapter. setToolbar and makeAdapter are the two methods a subclass overrides to reuse this
 * page with its own toolbar and rows.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.adapter.RootCategoryAdapter;
import com.welvarex.mobileapp.zipzeefos.model.RootCategoryModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home page: the company's root categories in a grid of two. MyCustomerHomeFragment reuses it
 * with its own adapter and toolbar.
 */
public class HomeFragment extends BaseFragment {
    private String TAG = "HomeFragment";
    private RecyclerView rv_categoryList;
    private LinearLayout linearLayout;
    private ArrayList<RootCategoryModel> rootCategoryList;
    /**
     * Built in onCreateView before the task starts, and read by the task's background thread.
     */
    private String getRootCategoryUrl;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        rv_categoryList = (RecyclerView) view.findViewById(R.id.rv_category);
        linearLayout = (LinearLayout) view.findViewById(R.id.line);

        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText(R.string.app_name);
        setToolbar();

        getRootCategoryUrl = Constants.BASE_URL + Constants.getRootCategoryUrl;
        // Offline, only a toast is shown and no request runs, so the grid stays empty.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), Constants.Error, Toast.LENGTH_SHORT).show();
        } else {
            new GetRootCategoryList().execute();
        }
        return view;
    }

    /**
     * Sets Constants.POSITION and the toolbar's cart icon and badge: the home page hides both.
     */
    protected void setToolbar() {
        // POSITION 1 makes BaseNavigationActivity's onBackPressed return at once, leaving back to
        // the activity's exit dialog.
        Constants.POSITION = 1;
        ((NavigationDrawerActivity) getActivity()).imgToolBarBack1.setVisibility(View.GONE);
        ((NavigationDrawerActivity) getActivity()).textViewToolCartItem.setVisibility(View.GONE);
    }

    /**
     * The adapter that shows the root categories.
     */
    protected RecyclerView.Adapter<?> makeAdapter(List<RootCategoryModel> list) {
        // Called once per successful load with the parsed list.
        return new RootCategoryAdapter(getActivity(), list);
    }

    public class GetRootCategoryList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is hidden in onPostExecute on every path, before the isAdded check.
            Utils.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL(getRootCategoryUrl);
                Log.e(TAG, "getRootCategoryUrl : " + getRootCategoryUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // The whole body as one string; the connection is dropped in finally whether this
                // returns or throws.
                return Utils.readResponse(urlConnection);
            } catch (IOException e) {
                Log.e(TAG, "GetRootCategoryList :  " + e);
                // A null result makes onPostExecute show the snackbar instead of parsing.
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "GetRootCategoryList response : " + res);
            // Hidden before the isAdded check, so the dialog never outlives a page that has gone.
            Utils.hideLoadingDialog();
            // The page is gone when the screen turned while the request ran: nothing to show then.
            if (!isAdded()) {
                return;
            }

            if (res == null) {
                Utils.showSnackBar(linearLayout, "Server not respond,Please Try Again");
            } else {
                // A new list per response, so a reload replaces the rows rather than adding to
                // them.
                rootCategoryList = new ArrayList<>();
                try {
                    // The reply must be a top-level JSON array; parsing stops at the first object
                    // missing a key, keeping the ones before it: if the fifth lacks "parent", four
                    // categories are shown.
                    JSONArray jarray = new JSONArray(res);
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jo = jarray.getJSONObject(i);
                        RootCategoryModel model = new RootCategoryModel();
                        model.setCategory_id(jo.getString("category_id"));
                        model.setCategoryname(jo.getString("categoryname"));
                        model.setCategoryimage(jo.getString("categoryimage"));
                        model.setDateandtime(jo.getString("dateandtime"));
                        model.setB_idss(jo.getString("b_idss"));
                        model.setCateorder(jo.getString("cateorder"));
                        model.setParent(jo.getString("parent"));
                        model.setItemslist(jo.getString("itemslist"));
                        rootCategoryList.add(model);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception....." + e);
                }

                // An empty or unparsable reply sets no adapter, so the grid stays empty without a
                // message.
                if (rootCategoryList.size() > 0) {
                    rv_categoryList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    rv_categoryList.setAdapter(makeAdapter(rootCategoryList));
                }
            }
        }
    }
}
