/*
 * Shows the stored cart and sends it as one order. onCreateView opens GcmMessageDataSource and
 * reads the cart rows once into cartList. It sums lineTotal over them for the total and hands the
 * same list to CartAdapter, so the header, the rows and the request all use one snapshot. Place
 * Order builds orderJson on the UI thread, then runs PlaceOrder, which POSTs it in the background
 * and empties the cart table in onPostExecute when the reply reports success. The data source
 * opened here stays open until onDestroy.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cart of the customer chosen by "add order": its rows, their total, and Place Order, which
 * POSTs the cart as JSON to Constants.placeOrderUrl.
 */
public class MyCartFragment extends BaseFragment {
    private String TAG = "MyCartFragment";
    private ListView lv_cart;
    private TextView tv_total;
    private Button btn_placeorder;
    private GcmMessageDataSource gcmMessageDataSource;
    /**
     * Replaced by the database snapshot in onCreateView; the empty start only matters before that
     * runs.
     */
    private List<BeanCartDB> cartList = new ArrayList<>();
    SharedPreferences mPrefs;
    /**
     * Set just before PlaceOrder runs, so the background thread posts the cart as it was at the
     * click.
     */
    private String orderJson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycart, container, false);
        Constants.POSITION = 16;
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText("My Cart");
        ((NavigationDrawerActivity) getActivity()).imgToolBarBack1.setVisibility(View.GONE);

        lv_cart = (ListView) view.findViewById(R.id.cart_list);
        tv_total = (TextView) view.findViewById(R.id.cart_total);
        btn_placeorder = (Button) view.findViewById(R.id.cart_placeorder);
        // Source of the customer, address, field and company ids that buildOrderJson puts at the
        // top of the order.
        mPrefs = getActivity().getSharedPreferences(Constants.PREF_NAME, getActivity().MODE_PRIVATE);

        // onCreateView can run again for the same fragment instance, for example after a return
        // from the back stack, so the source is opened only once and kept until onDestroy.
        if (gcmMessageDataSource == null) {
            gcmMessageDataSource = new GcmMessageDataSource(getActivity());
            gcmMessageDataSource.open();
        }
        // The list from getCart is kept as is: the total below, CartAdapter and buildOrderJson all
        // read this one object, so the screen and the sent order show the same rows.
        cartList = gcmMessageDataSource.getCart();
        Log.e(TAG, "cart item===>" + cartList.size());

        // Example: a row priced "12.50" with quantity "2" and a row priced "10" with quantity "1"
        // give 25 + 10 = 35, shown as "Total: ₹35.00"; a row that fails to parse adds 0.
        double total = 0;
        for (int i = 0; i < cartList.size(); i++) {
            total += lineTotal(cartList.get(i));
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        tv_total.setText("Total: \u20B9" + String.format(Locale.US, "%.2f", total));
        lv_cart.setAdapter(new CartAdapter(getActivity(), cartList));

        btn_placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: an empty cart sends nothing, then a lack of
                // network shows Constants.Error and also sends nothing.
                if (cartList.size() <= 0) {
                    Toast.makeText(getActivity(), "Cart is empty", Toast.LENGTH_SHORT).show();
                } else if (!Utils.isNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), Constants.Error, Toast.LENGTH_SHORT).show();
                } else {
                    orderJson = buildOrderJson();
                    new PlaceOrder().execute();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gcmMessageDataSource != null) {
            // Pairs with the open in onCreateView.
            gcmMessageDataSource.close();
        }
    }

    /**
     * Price times cart quantity; a row whose strings are not numbers counts 0.
     */
    private double lineTotal(BeanCartDB bcdb) {
        try {
            // Both strings are trimmed, so " 12.5 " times "2" gives 25.0; a null or non-numeric
            // string throws, and the row counts 0 instead of stopping the total.
            return Double.parseDouble(bcdb.getDbitemprice().trim()) * Double.parseDouble(bcdb.getDbcartqty().trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Builds the order body: four top-level ids from mPrefs, each "" when absent, and an items
     * array with one object per cart row in list order, carrying the stored strings unchanged,
     * since prices and quantities are not parsed here. Any exception while building returns ""
     * instead.
     */
    private String buildOrderJson() {
        try {
            JSONObject order = new JSONObject();
            order.put("cust_id", mPrefs.getString(Constants.CUS_ID, ""));
            order.put("address", mPrefs.getString(Constants.ADDRESS_PREFERENCE, ""));
            order.put("field_id", mPrefs.getString(Constants.FOS_ID, ""));
            order.put("company_id", mPrefs.getString(Constants.FOS_COMPANY_ID, ""));
            JSONArray items = new JSONArray();
            for (int i = 0; i < cartList.size(); i++) {
                BeanCartDB bcdb = cartList.get(i);
                JSONObject item = new JSONObject();
                item.put("item_id", bcdb.getDbitem_id());
                item.put("itemname", bcdb.getDbitemname());
                item.put("itemprice", bcdb.getDbitemprice());
                item.put("itemtaxrate", bcdb.getDbitemtaxrate());
                item.put("quantity", bcdb.getDbcartqty());
                item.put("baseunit", bcdb.getDbbaseunit());
                items.put(item);
            }
            order.put("items", items);
            return order.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * POSTs orderJson; null on any IO error or empty body.
     */
    public class PlaceOrder extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts; onPostExecute hides it on every
            // path.
            Utils.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(Constants.placeOrderUrl);
                Log.e(TAG, "placeOrderUrl : " + Constants.placeOrderUrl + " " + orderJson);
                urlConnection = (HttpURLConnection) url.openConnection();
                // A POST with a body needs setDoOutput(true) before getOutputStream is called.
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                OutputStream os = urlConnection.getOutputStream();
                // The JSON text is sent as UTF-8 bytes, matching the Content-Type, and the stream
                // is closed before the response is read.
                os.write(orderJson.getBytes("UTF-8"));
                os.close();

                return Utils.readResponse(urlConnection);
            } catch (IOException e) {
                Log.e(TAG, "PlaceOrder :  " + e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Reached only when an IOException was caught above.
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "PlaceOrder response : " + res);
            // Hidden before the isAdded check, so the dialog goes away even when the page is gone.
            Utils.hideLoadingDialog();
            // The page is gone when the screen turned while the order was sent: a placed order
            // still empties the cart, and nothing else is shown.
            if (!isAdded()) {
                if (res != null && res.contains("Sccessfully")) {
                    gcmMessageDataSource.deleteCartTable();
                    gcmMessageDataSource.close();
                    NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.GONE);
                }
                return;
            }
            // null means the request failed in doInBackground.
            if (res == null) {
                Toast.makeText(getActivity(), "Server not respond,Please Try Again", Toast.LENGTH_SHORT).show();
            } else if (res.contains("Sccessfully")) {
                gcmMessageDataSource.deleteCartTable();
                NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Order placed successfully", Toast.LENGTH_SHORT).show();
                ((NavigationDrawerActivity) getActivity()).openHomePage();
            } else {
                // Any other body is shown to the user as the server's message.
                Toast.makeText(getActivity(), res.trim(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Cart rows in the myorder_item layout.
     */
    private class CartAdapter extends BaseAdapter {
        private Context activity;
        /**
         * The fragment's own cartList, so the rows shown are exactly the rows totalled and sent.
         */
        private List<BeanCartDB> rows;
        private LayoutInflater inflater;

        public CartAdapter(Context a, List<BeanCartDB> data) {
            activity = a;
            rows = data;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows have no other stable key here.
            return position;
        }

        class DataHolder {
            ImageView itemimage1;
            TextView cartitemno1, cartitemname1, cartiteqty1, cartitemprice1, cartiteprc1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            DataHolder holder;
            if (convertView == null) {
                // A row view is built only when none is offered for reuse; each new one gets a
                // DataHolder as its tag, so a reused view skips the findViewById lookups.
                vi = inflater.inflate(R.layout.myorder_item, null);
                holder = new DataHolder();
                holder.itemimage1 = (ImageView) vi.findViewById(R.id.itemimage1);
                holder.cartitemno1 = (TextView) vi.findViewById(R.id.cartitemno1);
                holder.cartitemname1 = (TextView) vi.findViewById(R.id.cartitemname1);
                holder.cartiteqty1 = (TextView) vi.findViewById(R.id.cartiteqty1);
                holder.cartitemprice1 = (TextView) vi.findViewById(R.id.cartitemprice1);
                holder.cartiteprc1 = (TextView) vi.findViewById(R.id.cartiteprc1);
                vi.setTag(holder);
            } else
                holder = (DataHolder) vi.getTag();
            BeanCartDB bcdb = rows.get(position);

            // 1-based row number: position 0 shows "1".
            holder.cartitemno1.setText("" + (position + 1));
            holder.cartitemname1.setText("" + bcdb.getDbitemname());
            // Example: cart quantity "3", base quantity "500" and unit "g" give "3 x 500 g".
            holder.cartiteqty1.setText(bcdb.getDbcartqty() + " x " + bcdb.getDbbaseqty() + " " + bcdb.getDbbaseunit());
            holder.cartitemprice1.setText("\u20B9" + bcdb.getDbitemprice());
            // Uses the same lineTotal as the header, so a row priced "12.50" with quantity "2"
            // shows "₹25.00" and the row totals add up to the header total.
            holder.cartiteprc1.setText("\u20B9" + String.format(Locale.US, "%.2f", lineTotal(bcdb)));
            // The image URL is Constants.IMG_PATH followed by the stored image name; Glide loads
            // it into the row's ImageView.
            Glide.with(activity).load(Constants.IMG_PATH + bcdb.getDbitemimage()).into(holder.itemimage1);
            return vi;
        }
    }
}
