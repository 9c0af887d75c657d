/*
 * A RecyclerView adapter that lists customer orders and lets the user change an order's status
 * from a dialog. Binding a row fills five text views and makes the fourth one a tap target that
 * opens the dialog and starts GetStatusList to fill its spinner from the server. Submitting starts
 * SendStatus with a GET URL built from the order id, the company id and the chosen status. When
 * the reply contains the success text, SendStatus closes the dialog, starts SendSms with a URL
 * built from the same values, and replaces the container with MyOrderAllocatedFragment. The tasks
 * take their URLs, the dialog and the spinner from adapter fields, so each field must be set
 * before the task that reads it is started.
 */
package com.welvarex.mobileapp.zipzeefos.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.fragment.HomeFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyOrderAllocatedFragment;
import com.welvarex.mobileapp.zipzeefos.model.LedgerModel;
import com.welvarex.mobileapp.zipzeefos.model.MyCustomerModel;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCustomerAdapter1 extends RecyclerView.Adapter<MyCustomerAdapter1.CustomViewHolder> {
    /**
     * Stored as a plain Context, but later cast to Activity and to AppCompatActivity, so the
     * activity passed in must be an AppCompatActivity.
     */
    private Context mContext;
    private List<MyCustomerModel> customerList;
    private String TAG = MyCustomerAdapter1.class.getSimpleName();
    /**
     * Read again on every bind, so company values changed in preferences show up without
     * rebuilding the adapter.
     */
    private SharedPreferences mPrefs;
    /**
     * Refilled from preferences on each bind; company_id goes into all three request URLs and
     * companyname into the SMS URL.
     */
    private String fos_id, company_id,companyname;

    /**
     * Overwritten by every bind with that row's values, so they hold whichever row was bound last;
     * the submit handler reads its row again by position instead.
     */
    private String cus_id, order_id, cus_mob;
    private GcmMessageDataSource gcmMessageDataSource;
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Set each time a status dialog opens, so they always point at the views of the most recently
     * opened dialog.
     */
    private Button btn_cancel,btn_submit;
    private EditText et_custmername, et_date, et_amount, et_reffnum;
    private Spinner spinner_payment_type, spinner_bankname;
    /**
     * Cleared and refilled by GetStatusList; the spinner's ArrayAdapter wraps this same list
     * object.
     */
    private List<String> statusList = new ArrayList<>();
    /**
     * Each URL is built just before its task is executed, because each task's doInBackground reads
     * the field rather than taking the URL as a parameter.
     */
    private String getstatusUrl,sendStatus,sendSms;
    /**
     * Shared with SendStatus, which dismisses it once the update reply arrives.
     */
    private Dialog viewDialogStatus;


    public MyCustomerAdapter1(FragmentActivity context, List<MyCustomerModel> customerList) {
        this.mContext = context;
        this.customerList = customerList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_mycustomer1, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {

        mPrefs = mContext.getSharedPreferences(Constants.PREF_NAME, mContext.MODE_PRIVATE);
        fos_id = mPrefs.getString(Constants.FOS_ID, "");
        company_id = mPrefs.getString(Constants.FOS_COMPANY_ID, "");
        companyname = mPrefs.getString(Constants.FOS_COMPANY_NAME, "");
        // position is the final parameter captured by the click handlers below, so they use the
        // index this row had when it was bound.
        final MyCustomerModel model = customerList.get(position);

        // Calling toString on these getters throws NullPointerException if the model returns null
        // for any of them.
        cus_id = model.getCust_id().toString();
        order_id = model.getOrderId().toString();
        cus_mob = model.getMobileno().toString();

        customViewHolder.tv_cust_nm.setText(model.getCustomer_name());
        customViewHolder.tv_cust_number.setText(model.getMobileno());
        // This view shows the model's email value and is also the tap target that opens the status
        // dialog.
        customViewHolder.tv_status.setText(model.getEmail());
        customViewHolder.tv_cust_date.setText(model.getDateandtime());
        customViewHolder.tv_totel1.setText(model.getTotal());


        customViewHolder.tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDialogStatus = new Dialog(mContext);
                // Dims the screen behind the dialog while it is showing.
                viewDialogStatus.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Must come before setContentView; Android rejects window features requested after
                // content is added.
                viewDialogStatus.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_status, null);
                viewDialogStatus.setContentView(dialogView);
                // Set after the content view so the dialog spans the full width and wraps its
                // height.
                viewDialogStatus.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewDialogStatus.show();
                // Only the company id is substituted; the result is read by GetStatusList when it
                // runs.
                getstatusUrl = Constants.BASE_URL + Constants.getStatus.replace("<company_id>", company_id);
                btn_cancel = (Button) viewDialogStatus.findViewById(R.id.btn_cancel);
                btn_submit = (Button) viewDialogStatus.findViewById(R.id.btn_submit);
                spinner_payment_type = (Spinner) viewDialogStatus.findViewById(R.id.spinner_payment_type);

                // With no network the dialog still shows, but its spinner stays empty and submit
                // then reports an invalid status.
                if (!Utils.isNetworkAvailable((Activity) mContext)) {
                    Toast.makeText(mContext, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // Runs asynchronously, so the spinner is empty until onPostExecute fills it.
                    new GetStatusList().execute();
                }


                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewDialogStatus.dismiss();
                    }
                });



                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The spinner is filled by GetStatusList, so its items are the server's
                        // "orderstatus" values. The value is URL-encoded here, before it goes into
                        // the query string; an empty spinner gives an empty status.
                        String status = spinner_payment_type.getSelectedItem() == null ? "" : URLEncoder.encode(spinner_payment_type.getSelectedItem().toString());
                        // Re-reads the row by the captured position rather than using the shared
                        // cus_id and order_id fields.
                        final MyCustomerModel model = customerList.get(position);
                        String order_id1 = model.getOrderId().toString();
                        String cus_name = model.getCustomer_name().toString();
                        String mob = model.getMobileno().toString();

                        // An empty string here means nothing was selected, for example when the
                        // status list never loaded.
                        if (status.length() > 0) {
                            // For example, a chosen status "Out for delivery" was encoded above as
                            // "Out+for+delivery" and replaces the orderstatus placeholder in that
                            // form.
                            sendStatus = Constants.BASE_URL + Constants.getChangeOrderStatus.replace("<order_id>", order_id1)
                                    .replace("<company_id>", company_id).replace("<orderstatus>", status);
                            if (!Utils.isNetworkAvailable((Activity) mContext)) {
                                Toast.makeText(mContext, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                            } else {
                                // The argument order must match the strings[0] to strings[3] reads
                                // in SendStatus.doInBackground.
                                new SendStatus().execute(cus_name, order_id1, status,mob);
                            }
                        } else {
                            Toast.makeText(mContext, "Please selece valid status", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }

        });

    }

    /**
     * Holds the five row views; the status view is looked up under the tv_cust_email11 id.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_cust_nm, tv_cust_number, tv_status, tv_cust_date,tv_totel1;

        public CustomViewHolder(View view) {
            super(view);
            this.tv_cust_nm = (TextView) view.findViewById(R.id.tv_cust_nm);
            this.tv_cust_number = (TextView) view.findViewById(R.id.tv_cust_number);
            this.tv_status = (TextView) view.findViewById(R.id.tv_cust_email11);
            this.tv_cust_date = (TextView) view.findViewById(R.id.tv_cust_date);
            this.tv_totel1 = (TextView) view.findViewById(R.id.tv_totel1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (null != customerList ? customerList.size() : 0);
    }


    public class SendStatus extends AsyncTask<String,Void,String>{
        /**
         * Kept from the execute arguments so onPostExecute can build the SMS URL after the request
         * finishes.
         */
        String cus_name,order_id1,status,mob;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with hideLoadingDialog in onPostExecute, which runs on both success and
            // failure.
            Utils.showLoadingDialog((Activity) mContext);
        }

        @Override
        protected String doInBackground(String... strings) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            cus_name = strings[0];
            order_id1 = strings[1];
            status = strings[2];
            mob = strings[3];

            try {
                // Reads the sendStatus field, which the submit handler sets immediately before
                // execute.
                URL url = new URL(sendStatus);
                Log.e(TAG, "sendStatus : " + sendStatus);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // HttpURLConnection throws an IOException here for error HTTP codes, so those
                // replies end in the catch block and return null.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // readLine strips line endings and one newline is added back per line, so a
                // one-line reply "OK" becomes "OK\n".
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.
                    return null;
                }
                return buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "GetCategoryList :  " + e);
                return null;
            } finally {
                // Runs on every exit path, including the early null returns, so the connection is
                // always released.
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
            Utils.hideLoadingDialog();

            if (res == null) {
                Toast.makeText(mContext, "Server not respond,Please Try Again", Toast.LENGTH_SHORT).show();
            }else {
                // Success depends only on the body containing this exact text; any other non-null
                // body is treated as a failed update.
                if (res.contains("Sccessfully Updated")) {
                    Toast.makeText(mContext,"Order status change successfully.",Toast.LENGTH_SHORT).show();
                    viewDialogStatus.dismiss();
                    // Built only after a confirmed update. The status was already encoded in the
                    // submit handler, so it goes in as it is.
                    sendSms = Constants.BASE_URL + Constants.sendSmsUrl.replace("<company_id>", company_id)
                            .replace("<customername>", URLEncoder.encode(cus_name)).replace("<clientorderno>", order_id1)
                            .replace("<companyname>", URLEncoder.encode(companyname)).replace("<orderstatus>", status)
                            .replace("<mobileno>", mob);

                    // Started without waiting; its outcome only shows a toast if there is no
                    // reply.
                    new SendSms().execute();

                    MyOrderAllocatedFragment myOrderAllocatedFragment = new MyOrderAllocatedFragment();
                    // The cast requires the context to be an AppCompatActivity, and this runs
                    // after the dialog has been dismissed.
                    FragmentTransaction mTransaction = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                    mTransaction.setCustomAnimations(R.anim.enter_from_left,R.anim.exit_to_right);
                    mTransaction.replace(R.id.container, myOrderAllocatedFragment);
                    // The back stack entry is named with HomeFragment's class name, so back
                    // navigation returns to the screen that was showing before.
                    mTransaction.addToBackStack(HomeFragment.class.getName());
                    mTransaction.commit();
                } else {
                    Toast.makeText(mContext, "Order status not change, Please try again", Toast.LENGTH_SHORT).show();
                    viewDialogStatus.dismiss();
                }
            }


        }
    }


    /**
     * Sends the notification request from the sendSms field; unlike the other two tasks it shows
     * no loading dialog.
     */
    public class SendSms extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // sendSms must be set before execute; SendStatus builds it just before starting
                // this task.
                URL url = new URL(sendSms);
                Log.e(TAG, "sendSms : " + sendSms);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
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
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.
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
            Log.e(TAG, "GetCategoryList response : " + res);

            // A non-null reply is not checked, so any body counts as sent.
            if (res == null) {
                Toast.makeText(mContext, "Server not respond,Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the company's allowed order statuses and loads them into the spinner of the dialog
     * that is currently open.
     */
    public class GetStatusList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden in onPostExecute on every path, including when the fetch fails.
            Utils.showLoadingDialog((Activity) mContext);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // getstatusUrl is set in the click handler just before this task is executed.
                URL url = new URL(getstatusUrl);
                Log.e(TAG, "getstatusUrl : " + getstatusUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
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
            Log.e(TAG, "GetCategoryList response : " + res);
            Utils.hideLoadingDialog();

            // A null result covers network errors, HTTP error codes and an empty body.
            if (res == null) {
                Toast.makeText(mContext, "Server not respond,Please Try Again", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    // Cleared first so reopening the dialog replaces the list instead of appending
                    // a second copy.
                    statusList.clear();
                    // The reply must be a JSON array of objects that each have an "orderstatus"
                    // string.
                    JSONArray jarray = new JSONArray(res);
                    for (int i = 0; i < jarray.length(); i++) {
                        LedgerModel model = new LedgerModel();
                        JSONObject jo = jarray.getJSONObject(i);
                        // getString throws if the key is missing; items added before that stay in
                        // the list, so a failure at index 2 still leaves two statuses.
                        statusList.add(jo.getString("orderstatus"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // An empty list leaves the spinner without an adapter, so submit sees no
                    // selection.
                    if (statusList.size()>0){
                        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, statusList);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // spinner_payment_type points at the most recently opened dialog, so a
                        // late reply fills that dialog's spinner.
                        spinner_payment_type.setAdapter(dataAdapter);
                        dataAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(mContext, "Data not Found", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Data not Found", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
