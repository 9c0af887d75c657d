/*
 * Shows push notifications in a RecyclerView and, for order allocation notices, opens a
 * full-screen dialog listing that order's items. Binding fills the title, message and optional
 * icon from each FcmMessage. The view-more click builds a details URL from the message sender,
 * stores it in the shared getdeatilsOrderListUrl field and starts a GetdetailsOrderList task. That
 * task shows a loading dialog, downloads the response off the main thread and hides the loader.
 * The anonymous subclass then parses the JSON array into BeanMyOrderItems and hands them to
 * Allitemsadaptermo, which renders each row in the dialog's ListView.
 */
package com.welvarex.mobileapp.zipzeefos.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.model.BeanMyOrderItems;
import com.welvarex.mobileapp.zipzeefos.model.FcmMessage;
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
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.CustomViewHolder> {
    Animation animFadein;

    private String TAG = "NotificationAdapter";
    private Context mContext;
    /**
     * Backing list owned by the caller; positions passed to onBindViewHolder index straight into
     * it, so any change to it must be followed by a notify call on this adapter.
     */
    private List<FcmMessage> notificationList;
    /**
     * Replaced with a new list on every details response, so it holds only the items of the most
     * recently loaded order.
     */
    ArrayList<BeanMyOrderItems> beanMyOrderItemses;
    /**
     * Carries the request URL from the click handler to doInBackground, which takes no parameters;
     * it must be assigned before execute() and is overwritten by each later click.
     */
    private String getdeatilsOrderListUrl;

    public NotificationAdapter(FragmentActivity context, List<FcmMessage> feedItemList) {
        this.mContext = context;
        this.notificationList = feedItemList;


    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {
        final FcmMessage model = notificationList.get(i);
        customViewHolder.tv_msg.setText(model.getMessage());
        customViewHolder.tv_title.setText(model.getTitle());
        // The sender field serves as the order id that is put into the details URL.
        final String order_id = model.getSender();
        Log.e(TAG, "order Id" + model.getDateTime());

        // The literal "N/A" marks a message without an icon; any other value is treated as a file
        // name appended to IMG_PATH1.
        if (model.getIcon().equalsIgnoreCase("N/A")) {
            customViewHolder.iv_notification.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "ICON...." + model.getIcon());
            customViewHolder.iv_notification.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(Constants.IMG_PATH1 + model.getIcon()).into(customViewHolder.iv_notification);
        }
        // Only titles containing "Order Allocated" (case-sensitive) get the view-more link;
        // setting GONE in the other branch matters because recycled holders keep the visibility of
        // the row they last showed.
        if (model.getTitle().contains("Order Allocated")) {
            customViewHolder.tv_viewmore.setVisibility(View.VISIBLE);
        } else {
            customViewHolder.tv_viewmore.setVisibility(View.GONE);
        }


        // A new listener is attached on every bind and captures this row's position and order id,
        // so a recycled holder opens the order it is currently bound to.
        customViewHolder.tv_viewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mContext);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.myorder_notification);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                ListView lvmyordermore = (ListView) dialog.findViewById(R.id.lvmyordermore);
                TextView ordertitle = (TextView) dialog.findViewById(R.id.textgttl);
                ImageView image = (ImageView) dialog.findViewById(R.id.image);
                final FcmMessage model = notificationList.get(i);
                Log.e(TAG, "ICON...." + model.getIcon());

                // The <order_id> placeholder in the path template is replaced as plain text; with
                // sender 123, the request goes to BASE_URL followed by the template with 123 in
                // its place.
                getdeatilsOrderListUrl = Constants.BASE_URL + Constants.getDetailsOrderUrl.replace("<order_id>", order_id);
                // The details are fetched off the main thread; the items are read and shown when
                // they arrive.
                new GetdetailsOrderList() {
                    @Override
                    protected void onPostExecute(String response) {
                        // Calling super first hides the loading dialog before any parsing, toast
                        // or dialog happens.
                        super.onPostExecute(response);
                        beanMyOrderItemses = new ArrayList<>();
                        beanMyOrderItemses.clear();
                        // A null response, from a network error or an empty body, skips parsing
                        // and falls through to the "Data not found" toast.
                        if (response != null) {
                            try {
                                // The body must be a JSON array of item objects; getString throws
                                // for any missing key, which ends parsing at that element.
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BeanMyOrderItems beanMyOrder = new BeanMyOrderItems();
                                    // Rows are numbered from 1 in response order, so the third
                                    // object is shown as item 3.
                                    beanMyOrder.setNo(i + 1);
                                    beanMyOrder.setItemname(jsonObject.getString("itemname"));
                                    beanMyOrder.setItemimage(jsonObject.getString("itemimage"));
                                    beanMyOrder.setItemprice(jsonObject.getString("itemprice"));
                                    beanMyOrder.setTotal(jsonObject.getString("itemtotal"));
                                    // Quantity and unit are joined with a space, e.g. 2 and kg
                                    // give "2 kg".
                                    beanMyOrder.setItemquantity(jsonObject.getString("itemquantity") + " " + jsonObject.getString("itemunit"));
                                    beanMyOrderItemses.add(beanMyOrder);
                                }

                            } catch (JSONException e) {
                                // A malformed element stops the loop but keeps the items already
                                // added, so a failure at the third object still shows the first
                                // two.
                                e.printStackTrace();
                            }
                        }

                        // The dialog is shown only when at least one item was parsed; an empty
                        // array behaves like a failed request.
                        if (beanMyOrderItemses == null || beanMyOrderItemses.size() <= 0) {
                            Toast.makeText(mContext, "Data not found", Toast.LENGTH_SHORT).show();
                        } else {
                            Allitemsadaptermo allitmadaptermo = new Allitemsadaptermo(mContext, beanMyOrderItemses);
                            lvmyordermore.setAdapter(allitmadaptermo);
                            allitmadaptermo.notifyDataSetChanged();
                            dialog.show();
                        }
                    }
                }.execute();
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != notificationList ? notificationList.size() : 0);
    }

    /**
     * Caches the views of one inflated row_notification layout so binding does not repeat the
     * lookups.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_msg;
        private TextView tv_date, tv_viewmore;
        private ImageView iv_notification;

        public CustomViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.productImage);
            tv_msg = (TextView) view.findViewById(R.id.t2);
            tv_date = (TextView) view.findViewById(R.id.t3);
            tv_viewmore = (TextView) view.findViewById(R.id.tv_viewmore);
            iv_notification = (ImageView) view.findViewById(R.id.image);
        }
    }

    /**
     * Downloads the URL held in getdeatilsOrderListUrl and returns the whole body as text, or null
     * on failure; callers subclass it and override onPostExecute to use the result.
     */
    public class GetdetailsOrderList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The cast requires the adapter's context to be an Activity, which the
            // FragmentActivity constructor parameter ensures.
            Utils.showLoadingDialog((Activity) mContext);
        }

        protected String doInBackground(Void... urls) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(getdeatilsOrderListUrl);
                Log.e(TAG, "AdaptergetdeatilsOrderListUrl : " + getdeatilsOrderListUrl);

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
                // Each line gets a trailing newline, so the result ends with one extra newline,
                // which JSON parsing ignores.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                // An empty body is reported as null so onPostExecute treats it like an error.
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
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            // Hides the loader shown in onPreExecute; subclasses must call super to keep the show
            // and hide paired.
            Utils.hideLoadingDialog();
            Log.e(TAG, "GetCategoryList response : " + res);

        }
    }

    /**
     * Backs the dialog's ListView with one myorder_item row per order item, in list order.
     */
    private class Allitemsadaptermo extends BaseAdapter {
        private Context activity;
        private List<BeanMyOrderItems> orderItems;
        private LayoutInflater inflater = null;


        public Allitemsadaptermo(Context a, List<BeanMyOrderItems> data) {
            activity = a;
            orderItems = data;

            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return orderItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the item; callers must read orderItems themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class DataHolder {
            ImageView itemimage1;
            TextView cartitemname1, cartiteprc1, cartiteqty1, cartitemprice1, cartitemno1, cartitembaseqty1;


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            DataHolder holder;
            // New rows are inflated and their views cached in a DataHolder stored as the view's
            // tag; recycled rows reuse that holder instead of looking views up again.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.myorder_item, null);

                holder = new DataHolder();
                holder.itemimage1 = (ImageView) vi.findViewById(R.id.itemimage1);
                holder.cartitemname1 = (TextView) vi.findViewById(R.id.cartitemname1);
                holder.cartiteprc1 = (TextView) vi.findViewById(R.id.cartiteprc1);
                holder.cartiteqty1 = (TextView) vi.findViewById(R.id.cartiteqty1);
                holder.cartitemprice1 = (TextView) vi.findViewById(R.id.cartitemprice1);
                holder.cartitemno1 = (TextView) vi.findViewById(R.id.cartitemno1);
                vi.setTag(holder);

            } else
                holder = (DataHolder) vi.getTag();
            BeanMyOrderItems btm = orderItems.get(position);

            String itmno = String.valueOf(btm.getNo());
            // trim() needs name, quantity and price to be non-null; the parser sets all three from
            // getString, which never returns null.
            String itmnm = btm.getItemname().trim();
            System.out.println("itmnm==" + itmnm);
            String itmcartqty = btm.getItemquantity().trim();
            String itmprc = btm.getItemprice().trim();


            holder.cartitemno1.setText("" + itmno);
            holder.cartitemname1.setText("" + itmnm);
            holder.cartiteqty1.setText("" + itmcartqty);
            holder.cartitemprice1.setText("" + itmprc);

            String imgnm = btm.getItemimage();
            // Item images share the IMG_PATH1 base with the notification icons.
            Glide.with(mContext)
                    .load(Constants.IMG_PATH1 + imgnm)
                    .into(holder.itemimage1);

            return vi;
        }
    }
}
