/*
 * Shows one category page: it reads the category id, name and image name from the fragment
 * arguments, fills the header, then starts two background HTTP GET requests, one for subcategories
 * and one for the category's items. Each task returns the raw body as a string to the main thread,
 * where it is parsed into a model list and bound to a RecyclerView grid, three columns for
 * subcategories and two for items. The URL fields are set in onCreateView before each task starts,
 * and initComponent binds the views that both results later write to. A null body, from a network
 * error, an error status or an empty reply, is reported to the user instead of shown.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.adapter.CategoryAdapter;
import com.welvarex.mobileapp.zipzeefos.adapter.CategoryItemAdapter;
import com.welvarex.mobileapp.zipzeefos.model.CategoryModel;
import com.welvarex.mobileapp.zipzeefos.model.CategotyItemModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChildHomeFragment extends BaseFragment {
    private String TAG = "HomeFragment";
    private ImageView drawerImage;
    private CategoryAdapter categoryAdapter;
    private CategoryItemAdapter categoryItemAdapter;
    private CategotyItemModel categotyItemModel;
    TextView tv_name, tv_name1;
    private LinearLayout linearLayout;
    private RecyclerView rv_categoryList, recyclerView;
    /**
     * Filled only from the arguments bundle; they stay null when the fragment is created without
     * arguments.
     */
    private String category_id, category_img, category_name;
    /**
     * Each URL is built in onCreateView before its task is executed, because doInBackground reads
     * the field from the background thread.
     */
    private String getCategoryUrl, getCategoryItemUrl, getNewUrl;
    private ArrayList<CategoryModel> subcategoryList;
    private ArrayList<CategotyItemModel> categoryItemList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    SharedPreferences mPrefs;
    private String news;
    private CardView rootcard;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_home, container, false);
        Constants.POSITION = 11;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        //get argument
        Bundle b = getArguments();
        if (b != null) {
            category_id = b.getString("category_id");
            category_name = b.getString("category_name");
            category_img = b.getString("category_img");
        }

        // initComponent reads category_name, category_img and mPrefs, so it must run after the
        // argument read and the preferences lookup above.
        initComponent(view);


        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText(R.string.app_name);
        ((NavigationDrawerActivity) getActivity()).imgToolBarBack1.setVisibility(View.GONE);
        ((NavigationDrawerActivity) getActivity()).textViewToolCartItem.setVisibility(View.GONE);

        // Each "<category_id>" placeholder in the template becomes the id, so an id of 12 gives
        // BASE_URL followed by the template with 12 in its place; category_id must be non-null
        // here, since String.replace throws NullPointerException for a null replacement.
        getCategoryUrl = Constants.BASE_URL + Constants.getCategoryUrlNew.replace("<category_id>", category_id);

        // Connectivity is checked separately before each request, so when offline two toasts
        // appear, neither task runs and both grids stay empty.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), Constants.Error, Toast.LENGTH_SHORT).show();
        } else {
            new GetCategoryList().execute();
        }

        getCategoryItemUrl = Constants.BASE_URL + Constants.getCategoryItemUrl.replace("<category_id>", category_id);
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), Constants.Error, Toast.LENGTH_SHORT).show();
        } else {
            // Each task fills only its own grid, so a failure in one does not stop the other from
            // showing its result.
            new GetCategoryItemList().execute();
        }

        return view;
    }


    private void initComponent(View view) {
        rv_categoryList = view.findViewById(R.id.rv_category);
        recyclerView = view.findViewById(R.id.rv_category1);
        linearLayout = view.findViewById(R.id.line);
        drawerImage = view.findViewById(R.id.drawerImage);
        tv_name = view.findViewById(R.id.tv_name);
        tv_name1 = view.findViewById(R.id.tv_name1);
        rootcard = view.findViewById(R.id.rootcard);
        mPrefs.getString("newmsg", "");
        // Disk caching is turned off for this load, so the header image is neither stored in nor
        // read from Glide's disk cache.
        Glide.with(getActivity()).load(Constants.IMG_PATH + category_img)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(drawerImage);
        // String concatenation prints a null name as "null", giving "null SUB CATEGORY:" when no
        // arguments were passed.
        tv_name.setText(category_name + " SUB CATEGORY:");
        tv_name1.setText(category_name + " ITEMS:");

    }


    /**
     * Fetches the subcategories of category_id; unlike GetCategoryItemList it shows no loading
     * dialog while running.
     */
    public class GetCategoryList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(getCategoryUrl);
                Log.e(TAG, "getCategoryUrl : " + getCategoryUrl);
                // Create the request, and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    // readLine strips line endings, so each is put back; the JSON parser ignores
                    // them either way.
                    buffer.append("\n");
                }

                // An empty body takes the same path as a failed request, a null result.
                if (buffer.length() == 0) {
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                // MalformedURLException from building the URL is also an IOException, so a bad URL
                // ends here as well.
                Log.e(TAG, "GetCategoryList :  " + e);

                return null;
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
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            Log.e(TAG, "GetCategoryList response : " + res);
            // The page is gone when the screen turned while the request ran: nothing to show then.
            if (!isAdded()) {
                return;
            }
            // The snackbar is anchored to linearLayout, which initComponent has already bound.
            if (res == null) {
                Utils.showSnackBar(linearLayout, "Server not respond,Please Try Again");
            } else {

                try {
                    subcategoryList = new ArrayList<>();
                    subcategoryList.clear();
                    // Expects a top-level JSON array of objects, each with category_id,
                    // categoryname, categoryimage and dateandtime; a missing key throws
                    // JSONException and ends the loop.
                    JSONArray jarray = new JSONArray(res);
                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject jo = jarray.getJSONObject(i);
                        CategoryModel categoryModel = new CategoryModel();


                        categoryModel.setCategory_id(jo.getString("category_id"));
                        categoryModel.setCategoryname(jo.getString("categoryname"));
                        categoryModel.setCategoryimage(jo.getString("categoryimage"));
                        categoryModel.setDateandtime(jo.getString("dateandtime"));


                        subcategoryList.add(categoryModel);

                    }
                } catch (Exception e) {
                    // Entries parsed before the failure stay in the list, so if the third object
                    // lacks a key, the first two subcategories are still shown.
                    e.printStackTrace();
                }
                try {
                    // rootcard is made visible only for a non-empty list; otherwise it keeps the
                    // visibility set in the layout.
                    if (subcategoryList.size() > 0) {
                        rootcard.setVisibility(View.VISIBLE);
                        categoryAdapter = new CategoryAdapter(getActivity(), subcategoryList);
                        rv_categoryList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        rv_categoryList.setAdapter(categoryAdapter);
                        // Scrolls to the last index, size minus one, so seven subcategories scroll
                        // to position 6.
                        rv_categoryList.scrollToPosition(subcategoryList.size() - 1);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the items of category_id; a loading dialog is shown from onPreExecute until
     * onPostExecute runs.
     */
    public class GetCategoryItemList extends AsyncTask<Void, Void, String> {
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
                URL url = new URL(getCategoryItemUrl);
                Log.e(TAG, "getCategoryItemUrl : " + getCategoryItemUrl);
                // Create the request, and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "getCategoryItemUrl :  " + e);

                return null;
            } finally {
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
            // The dialog is hidden before the isAdded check so it closes even when the result is
            // dropped.
            Utils.hideLoadingDialog();
            // The page is gone when the screen turned while the request ran: nothing to show then.
            if (!isAdded()) {
                return;
            }

            if (res == null) {
                // This task reports a null body with a toast, where GetCategoryList uses a
                // snackbar.
                Toast.makeText(getActivity(), "Server not respond,Please Try Again", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    categoryItemList = new ArrayList<>();
                    categoryItemList.clear();
                    // Expects a JSON object whose "items" array holds objects with twelve keys,
                    // item_id through stock; a missing "items" key or a missing field throws
                    // JSONException.
                    JSONObject object = new JSONObject(res);
                    JSONArray jarray = object.getJSONArray("items");
                    for (int i = 0; i < jarray.length(); i++) {

                        JSONObject jo = jarray.getJSONObject(i);
                        // The categotyItemModel field is reused as the loop variable, so after the
                        // loop it holds the last parsed item while the list keeps every one.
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
                        categotyItemModel.setMrp(jo.getString("mrp"));
                        categotyItemModel.setStock(jo.getString("stock"));


                        categoryItemList.add(categotyItemModel);

                    }
                } catch (Exception e) {
                    // As with subcategories, items parsed before the exception stay in
                    // categoryItemList and are still displayed.
                    Log.e(TAG, "Exception....." + e);
                    e.printStackTrace();
                }
                try {
                    // An empty list, for example when the body is not a JSON object, binds no
                    // adapter and leaves the grid blank.
                    if (categoryItemList.size() > 0) {
                        categoryItemAdapter = new CategoryItemAdapter(getActivity(), categoryItemList);
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                        recyclerView.setAdapter(categoryItemAdapter);
                        // Scrolls to the last item, index size minus one, in the two-column grid.
                        recyclerView.scrollToPosition(categoryItemList.size() - 1);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
