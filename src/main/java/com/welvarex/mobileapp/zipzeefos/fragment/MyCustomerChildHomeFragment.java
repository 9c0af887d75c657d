/*
 * Shows one category's subcategories and items: onCreateView reads the category id, name and image
 * from the fragment arguments, fills the header, sets the toolbar cart badge from the local cart
 * store, and starts two background GET requests built from that id. Each AsyncTask reads the whole
 * response body on a worker thread, then parses it on the UI thread into a model list. It installs
 * that list in a grid RecyclerView: three columns for subcategories and two for items. The fields
 * set in onCreateView (URLs, views, category data) are the state both tasks read. The data source
 * opened in onCreateView is closed in onDestroy.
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
import com.welvarex.mobileapp.zipzeefos.adapter.MyCustomerCategoryAdapter;
import com.welvarex.mobileapp.zipzeefos.adapter.MyCustomerCategoryItemAdapter;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCustomerChildHomeFragment extends BaseFragment {

    private String TAG = "HomeFragment";
    private RecyclerView rv_categoryList;
    private RecyclerView recyclerView;
    private MyCustomerCategoryAdapter categoryAdapter;
    private ArrayList<CategoryModel> subcategoryList;
    private MyCustomerCategoryItemAdapter categoryItemAdapter;
    private ArrayList<CategotyItemModel> categoryItemList;
    /**
     * Reused for each item parsed in GetCategoryItemList, so after a full parse it holds the last
     * item of the list.
     */
    private CategotyItemModel categotyItemModel;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String getCategoryUrl;
    private String getCategoryItemUrl;
    /**
     * Opened lazily in onCreateView and closed in onDestroy; it is only read here to count cart
     * rows.
     */
    GcmMessageDataSource gcmMessageDataSource;
    private String getNewUrl;

    private ImageView drawerImage;

    private LinearLayout linearLayout;
    private String category_id;
    private String category_name;
    private String category_img;
    TextView tv_name, tv_name1;
    private CardView rootcard;
    SharedPreferences mPrefs;
    private String news;

    public MyCustomerChildHomeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_home, container, false);
        Constants.POSITION = 11;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Without arguments the three category fields stay null, and the header text and URLs are
        // built from those nulls.
        Bundle b = getArguments();
        if (b != null) {
            category_id = b.getString("category_id");
            category_name = b.getString("category_name");
            category_img = b.getString("category_img");

        }

        // Must run after the arguments are read and after mPrefs is set, because initComponent
        // uses category_img, category_name and mPrefs.
        initComponent(view);

        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText(R.string.app_name);
        ((NavigationDrawerActivity) getActivity()).imgToolBarBack1.setVisibility(View.VISIBLE);


        // Database for cart item size
        if (gcmMessageDataSource == null) {
            // The null guard matters because a fragment on the back stack can get onCreateView
            // again without a new onCreate, and the field then still holds the source opened the
            // first time.
            gcmMessageDataSource = new GcmMessageDataSource(getActivity());
            gcmMessageDataSource.open();

        }

        List<BeanCartDB> cartList = gcmMessageDataSource.getCart();
        Log.e(TAG, "cart item===>" + cartList.size());


        // The count is compared as text: an empty cart gives "0" and hides the badge, while three
        // rows show "3".
        String cartCount = String.valueOf(cartList.size());
        if (cartCount.equalsIgnoreCase("0")) {
            ((NavigationDrawerActivity) getActivity()).textViewToolCartItem.setVisibility(View.GONE);


        } else {
            ((NavigationDrawerActivity) getActivity()).textViewToolCartItem.setVisibility(View.VISIBLE);
            ((NavigationDrawerActivity) getActivity()).textViewToolCartItem.setText(cartCount);
        }


        // Every "<category_id>" in the template is replaced by the id from the arguments, so id 12
        // yields the template path with 12 in its place.
        getCategoryUrl = Constants.BASE_URL + Constants.getCategoryUrlNew.replace("<category_id>", category_id);
        // Each request checks the network on its own, so when offline two toasts are shown, one
        // per request.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), Constants.Error, Toast.LENGTH_SHORT).show();
        } else {
            // By default AsyncTask.execute uses one serial executor, so the item request's
            // background work starts only after this one finishes.
            new GetCategoryList().execute();
        }


        getCategoryItemUrl = Constants.BASE_URL + Constants.getCategoryItemUrl.replace("<category_id>", category_id);
        if (!Utils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), Constants.Error, Toast.LENGTH_SHORT).show();
        } else {
            new GetCategoryItemList().execute();
        }
        // The view is returned before any data arrives; both lists are filled later from the
        // tasks' onPostExecute.
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gcmMessageDataSource != null) {
            gcmMessageDataSource.close();
        }
    }


    /**
     * Looks up every view the tasks later fill, and sets the header image and the two section
     * titles from the arguments.
     */
    private void initComponent(View view) {

        rv_categoryList = (RecyclerView) view.findViewById(R.id.rv_category);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_category1);

        linearLayout = (LinearLayout) view.findViewById(R.id.line);

        drawerImage = (ImageView) view.findViewById(R.id.drawerImage);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
        rootcard = (CardView) view.findViewById(R.id.rootcard);


        mPrefs.getString("newmsg", "");

        // The disk cache is skipped for this image, so it is not stored on disk between loads.
        Glide.with(getActivity()).load(Constants.IMG_PATH + category_img)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(drawerImage);

        // For a category named "Fruits" this gives "Fruits SUB CATEGORY:" and "Fruits ITEMS:".
        tv_name.setText(category_name + " SUB CATEGORY:");
        tv_name1.setText(category_name + " ITEMS:");
    }


    /////////////////////////////////Fetching the category///////////////////////////////////////////////////////////////
    public class GetCategoryList extends AsyncTask<Void, Void, String> {

        /**
         * Unlike GetCategoryItemList, this task shows no loading dialog of its own.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on a worker thread and returns the body as one string, with a newline after
            // each line, or null when the request fails, including HTTP error statuses, whose
            // getInputStream throws IOException.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {

                URL url = new URL(getCategoryUrl);
                Log.e(TAG, "getCategoryUrl : " + getCategoryUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                // An empty body is returned as null so onPostExecute treats it the same as a
                // failed request.
                if (buffer.length() == 0) {
                    return null;
                }
                return buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "GetCategoryList :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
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

            // A failed or empty response shows a snackbar anchored on linearLayout and leaves the
            // subcategory grid untouched.
            if (res == null) {

                Utils.showSnackBar(linearLayout, "Server not respond,Please Try Again");
            } else {

                try {
                    subcategoryList = new ArrayList<>();
                    subcategoryList.clear();
                    // The body must be a top-level JSON array of objects with four string keys. A
                    // missing key throws and is caught below, keeping only the entries parsed
                    // before it: with five entries and the third lacking "categoryimage", two
                    // remain.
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
                    e.printStackTrace();
                }

                // This is a separate try so that a list partly filled by a failed parse is still
                // shown.
                try {
                    // With no subcategories the card is not made visible here and no adapter is
                    // set.
                    if (subcategoryList.size() > 0) {

                        rootcard.setVisibility(View.VISIBLE);
                        categoryAdapter = new MyCustomerCategoryAdapter(getActivity(), subcategoryList);


                        GridLayoutManager recylerViewLayoutManager = new GridLayoutManager(getActivity(), 3);

                        rv_categoryList.setLayoutManager(recylerViewLayoutManager);


                        rv_categoryList.setAdapter(categoryAdapter);
                        // Scrolls to the last entry: seven subcategories give position 6.
                        rv_categoryList.scrollToPosition(subcategoryList.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /////////////////////////////////Fetching the category Item///////////////////////////////
    public class GetCategoryItemList extends AsyncTask<Void, Void, String> {

        /**
         * The dialog is shown on the calling thread as soon as execute is called, before any
         * network work starts.
         */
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
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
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
            // The dialog is hidden before the isAdded check, so it is dismissed even when the
            // fragment has already left the screen.
            Utils.hideLoadingDialog();
            // The page is gone when the screen turned while the request ran: nothing to show then.
            if (!isAdded()) {
                return;
            }

            if (res == null) {

                // Unlike the subcategory task, failure is reported with a toast, not a snackbar.
                Toast.makeText(getActivity(), "Server not respond,Please Try Again", Toast.LENGTH_SHORT).show();

            } else {

                try {
                    categoryItemList = new ArrayList<>();
                    categoryItemList.clear();
                    // The body must be a JSON object whose "items" array holds objects with all
                    // twelve string keys read below. The first entry missing one of them stops the
                    // loop, and the entries before it are kept.
                    JSONObject jobj = new JSONObject(res);
                    JSONArray jarray = jobj.getJSONArray("items");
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
                        categotyItemModel.setMrp(jo.getString("mrp"));
                        categotyItemModel.setStock(jo.getString("stock"));

                        categoryItemList.add(categotyItemModel);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception....." + e);
                    e.printStackTrace();
                }

                // This is kept separate from the parse, so items parsed before an exception are
                // still displayed.
                try {
                    if (categoryItemList.size() > 0) {

                        categoryItemAdapter = new MyCustomerCategoryItemAdapter(getActivity(), categoryItemList);

                        // Items use two columns, against three for subcategories.
                        GridLayoutManager recylerViewLayoutManager = new GridLayoutManager(getActivity(), 2);
                        recyclerView.setLayoutManager(recylerViewLayoutManager);

                        recyclerView.setAdapter(categoryItemAdapter);
                        // Scrolls to the last item: four items give position 3.
                        recyclerView.scrollToPosition(categoryItemList.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
