/*
 * Shows the items of one category in a two-column grid. onCreateView inflates the layout, updates
 * the shared toolbar and its cart badge from the local cart store, and reads the category from the
 * fragment arguments. It then builds the request URL and starts GetCategoryItemList when a network
 * is available. The task downloads the JSON off the main thread, and onPostExecute parses the
 * "items" array into models and gives them to the adapter. The data source opened in onCreateView
 * is closed in onDestroy.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.adapter.MyCustomerCategoryItemAdapter;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;
import com.welvarex.mobileapp.zipzeefos.model.CategotyItemModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;
import com.bumptech.glide.Glide;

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

public class MyCustomerCategoryItemFragment extends BaseFragment {
    private String TAG = "CategoryItemFragment";
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rebuilt from scratch on every response, so a repeated request replaces the earlier list
     * rather than adding to it.
     */
    private ArrayList<CategotyItemModel> categoryItemList;
    private CategotyItemModel categotyItemModel;
    private MyCustomerCategoryItemAdapter categoryItemAdapter;
    private String category_id, category_name, category_img,cus_id;
    /**
     * Built in onCreateView before the task starts; the background thread reads it when it runs.
     */
    private String getCategoryItemUrl;
    private Toolbar toolbar;
    private ImageView iv_category;
    GcmMessageDataSource gcmMessageDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_item, container, false);
        Constants.POSITION = 2;
        // Must run before the toolbar and iv_category are used further down.
        initComponent(view);
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText(R.string.app_name);
        NavigationDrawerActivity nav = (NavigationDrawerActivity) getActivity();
        NavigationDrawerActivity.imgToolBarBack1.setVisibility(View.VISIBLE);

        // The guard opens the cart store only once per fragment instance, even if onCreateView
        // runs again when the view is rebuilt.
        if (gcmMessageDataSource == null) {
            gcmMessageDataSource = new GcmMessageDataSource(getActivity());
            gcmMessageDataSource.open();
        }
        List<BeanCartDB> cartList = gcmMessageDataSource.getCart();
        Log.e(TAG, "cart item===>" + cartList.size());
        String cartCount = String.valueOf(cartList.size());
        // The count is compared as text, which matches an empty cart: zero items hides the badge,
        // while 3 items shows "3".
        if (cartCount.equalsIgnoreCase("0")) {
            NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.GONE);
        } else {
            NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.VISIBLE);
            NavigationDrawerActivity.textViewToolCartItem.setText(cartCount);
        }

        // Without an arguments bundle the four category fields keep their earlier values.
        Bundle b = getArguments();
        if (b != null) {
            category_id = b.getString("category_id");
            category_name = b.getString("category_name");
            category_img = b.getString("category_img");
            cus_id = b.getString("cus_id");
        }
        // category_img is a path relative to Constants.IMG_PATH, and the two are joined to form
        // the image address.
        Glide.with(getActivity()).load(Constants.IMG_PATH + category_img).into(iv_category);
        toolbar.setTitle(category_name);
        // Each "<category_id>" placeholder in the URL template is replaced. For example, id "7"
        // produces a URL ending with that id wherever the placeholder stood.
        getCategoryItemUrl = Constants.BASE_URL + Constants.getCategoryItemUrl
                .replace("<category_id>", category_id);
        // With no network, only the error snackbar is shown, no request is made and the grid stays
        // empty.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showSnackBar(coordinatorLayout, Constants.Error);
        } else {
            new GetCategoryItemList().execute();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cart store opened in onCreateView.
        if (gcmMessageDataSource != null) {
            gcmMessageDataSource.close();
        }
    }

    private void initComponent(View view) {
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.main);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_category);
        iv_category = (ImageView) view.findViewById(R.id.iv_category);
    }

    public class GetCategoryItemList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is hidden in onPostExecute on every outcome, including failure.
            Utils.showLoadingDialog(getActivity());

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                final String BASE_URL = getCategoryItemUrl;
                URL url = new URL(BASE_URL);
                Log.e(TAG, "getCategoryItemUrl : " + BASE_URL);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                // A null stream is reported as null, the same signal used for every failure below.
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // readLine strips line endings, so "\n" is appended to keep the body's line
                // structure.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                // An empty body is treated like a failed request, so onPostExecute shows the
                // server error.
                if (buffer.length() == 0) {
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "getCategoryItemUrl :  " + e);
                return null;
            } finally {
                // Runs on every path, including the early returns, so the connection and reader
                // are released.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "getCategoryItemUrl Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "GetCategoryItemList response : " + res);
            // The dialog is hidden before the isAdded check so it cannot stay on screen after the
            // page is gone.
            Utils.hideLoadingDialog();
            // The page is gone when the screen turned while the request ran: nothing to show then.
            if (!isAdded()) {
                return;
            }
            // Null stands for any network failure, a missing stream or an empty body.
            if (res == null) {
                Utils.showSnackBar(coordinatorLayout, "Server not respond,Please Try Again");
            } else {
                try {
                    categoryItemList = new ArrayList<CategotyItemModel>();
                    categoryItemList.clear();
                    JSONObject jObj = new JSONObject(res);
                    JSONArray jarray = jObj.getJSONArray("items");
                    // A missing key throws JSONException, which the catch below swallows. Items
                    // parsed before that point stay in the list. For example, if the third item
                    // lacks "itemprice", only the first two are shown.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jo = jarray.getJSONObject(i);
                        categotyItemModel = new CategotyItemModel();
                        categotyItemModel.setItem_id(jo.getString("item_id"));
                        categotyItemModel.setItemname(jo.getString("itemname"));
                        categotyItemModel.setItemdescription(jo.getString("itemdescription"));
                        categotyItemModel.setItemimage(jo.getString("itemimage"));
                        categotyItemModel.setItemprice(jo.getString("itemprice"));
                        categotyItemModel.setItemtaxrate(jo.getString("itemtaxrate"));
                        categotyItemModel.setBaseunit(jo.getString("baseunit"));
                        categotyItemModel.setBaseqty(jo.getString("baseqty"));
                        categotyItemModel.setPurchase_rate(jo.getString("purchase_rate"));
                        categotyItemModel.setCategory_id(jo.getString("category_id"));
                        categoryItemList.add(categotyItemModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // An empty "items" array, or JSON without it, ends here with "Data not Found".
                    if (categoryItemList.size() <= 0 ) {
                        Utils.showSnackBar(coordinatorLayout, "Data not Found");
                    } else {
                        categoryItemAdapter = new MyCustomerCategoryItemAdapter(getActivity(), categoryItemList);
                        // The layout manager is set together with the adapter on each response,
                        // which gives a grid of two columns.
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        recyclerView.setAdapter(categoryItemAdapter);
                        // Jumps to the last item. With 5 items, that is position 4.
                        recyclerView.scrollToPosition(categoryItemList.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showSnackBar(coordinatorLayout, "Data not Found");
                }
            }

        }
    }
}
