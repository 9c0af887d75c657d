/*
 * Shows the items of one category. onCreateView reads the category id, name, image and customer id
 * from the fragment arguments, loads the category image with Glide, sets the toolbar title and
 * builds the request URL, then starts a GetCategoryItemList task when the network is available.
 * The task shows a loading dialog and fetches the response body as text on a background thread.
 * Back on the main thread it hides the dialog, parses the "items" array into CategotyItemModel
 * objects and shows them through CategoryItemAdapter in a two-column grid. The task reads the URL
 * and view fields set in onCreateView, so those must be set before execute is called.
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
import com.welvarex.mobileapp.zipzeefos.adapter.CategoryItemAdapter;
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

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("All")
public class CategoryItemFragment extends BaseFragment {
    private String TAG = "CategoryItemFragment";
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;

    private RecyclerView recyclerView;
    private CategoryItemAdapter categoryItemAdapter;
    /**
     * Holds only the most recently parsed item; each loop pass creates a new one after the
     * previous one has been added to the list.
     */
    private CategotyItemModel categotyItemModel;
    /**
     * Rebuilt on every response, so a later run replaces the shown items rather than appending to
     * them.
     */
    private ArrayList<CategotyItemModel> categoryItemList;
    /**
     * Filled from the fragment arguments and left null when no arguments are given; cus_id is
     * stored but not read in this class.
     */
    private String category_id, category_name, cus_id, category_img;
    /**
     * Written in onCreateView on the main thread and read by doInBackground on a worker thread.
     */
    private String getCategoryItemUrl;
    private ImageView iv_category;
    SwipeRefreshLayout mSwipeRefreshLayout;


    public CategoryItemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_item, container, false);
        Constants.POSITION = 2;

        // Must run before the toolbar, image view and coordinatorLayout are used below, since
        // those fields are null until it assigns them.
        initComponent(view);

        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText(R.string.app_name);
        (((NavigationDrawerActivity) getActivity()).imgToolBarBack1).setVisibility(View.GONE);
        (((NavigationDrawerActivity) getActivity()).textViewToolCartItem).setVisibility(View.GONE);

        Bundle b = getArguments();
        if (b != null) {
            category_id = b.getString("category_id");
            category_name = b.getString("category_name");
            category_img = b.getString("category_img");
            cus_id = b.getString("cus_id");

        }

        // The image URL is the shared image path prefix followed by the file name passed in the
        // arguments.
        Glide.with(getActivity())
                .load(Constants.IMG_PATH + category_img)
                .into(iv_category);

        toolbar.setTitle(category_name);

        // String.replace substitutes every "<category_id>" in the template; with id "5", each
        // placeholder becomes "5" and the result is appended to BASE_URL.
        getCategoryItemUrl = Constants.BASE_URL + Constants.getCategoryItemUrl.replace("<category_id>", category_id);
        // When offline, only a snackbar is shown and no request is made, so the grid stays empty.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showSnackBar(coordinatorLayout, Constants.Error);
        } else {
            new GetCategoryItemList().execute();
        }


        return view;
    }


    private void initComponent(View view) {
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.main);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_category);
        iv_category = (ImageView) view.findViewById(R.id.iv_category);

    }

    /**
     * A non-static inner class, so it reads and writes the enclosing fragment's fields directly.
     */
    public class GetCategoryItemList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is hidden at the start of onPostExecute for every result,
            // including null.
            Utils.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {

            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(getCategoryItemUrl);
                Log.e(TAG, "getCategoryItemUrl : " + getCategoryItemUrl);
                // Create the request to server, and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                // A null stream is treated as no data and yields null, the same result as a failed
                // request.
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // Each line gets a trailing newline; a body of the lines "{" and "}" becomes
                // "{\n}\n".
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line);
                    buffer.append("\n");
                }

                // An empty body also yields null, so onPostExecute cannot tell it apart from a
                // network error.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();

            } catch (IOException e) {
                // HttpURLConnection.getInputStream throws IOException for HTTP error statuses as
                // well as for connection failures, so both end up here.
                Log.e(TAG, "getCategoryItemUrl :  " + e);
                // If the code didn't successfully get the data, there's no point in attempting
                // to parse it.
                return null;
            } finally {
                // The finally block runs after the return value is computed, so disconnecting and
                // closing do not change the result.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "getCategoryItemUrl Error closing stream " + e);

                    }
                }
            }
        }


        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "GetCategoryItemList response : " + res);
            // Hidden before the isAdded check so the dialog is dismissed even when the fragment
            // has been detached.
            Utils.hideLoadingDialog();
            // The page is gone when the screen turned while the request ran: nothing to show then.
            if (!isAdded()) {
                return;
            }
            // A null result covers connection failures, HTTP errors and empty bodies alike.
            if (res == null) {
                Utils.showSnackBar(coordinatorLayout, "Server not respond,Please Try Again");
            } else {

                try {
                    categoryItemList = new ArrayList<>();
                    categoryItemList.clear();
                    JSONObject mainJson = new JSONObject(res);
                    // getJSONArray throws when "items" is missing or not an array, and getString
                    // throws when an item lacks a field. The catch below keeps the items already
                    // added, so a failure at the third item still shows the first two.
                    JSONArray jarray = mainJson.getJSONArray("items");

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
                    // The list is empty when the array has no entries, when parsing failed before
                    // the first add, or when the body was not valid JSON.
                    if (categoryItemList.size() <= 0) {
                        Utils.showSnackBar(coordinatorLayout, "Data not Found");
                    } else {

                        categoryItemAdapter = new CategoryItemAdapter(getActivity(), categoryItemList);
                        // A fresh two-column grid manager and adapter are set on each response.
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        recyclerView.setAdapter(categoryItemAdapter);
                        // This scrolls to the last index; with 7 items it moves to position 6.
                        recyclerView.scrollToPosition(categoryItemList.size() - 1);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors raised while building or attaching the adapter show the same message
                    // as an empty list.
                    Utils.showSnackBar(coordinatorLayout, "Data not Found");
                }

            }
        }
    }
}
