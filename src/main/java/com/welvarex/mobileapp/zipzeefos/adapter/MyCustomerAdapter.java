/*
 * Lists customers in a RecyclerView where each row offers four actions: open that customer's
 * orders, open their ledger, start a new order after emptying the local cart, or record a payment
 * receipt. The receipt action builds a dialog, checks its fields on submit, folds them into a GET
 * URL template and hands that URL to AddReceipt, which shows the server's reply as a toast.
 * Customer values, the dialog's views, the calendar and the URL live in adapter fields shared by
 * addReceipt, updateLabelStart and AddReceipt, so opening a second dialog replaces the references
 * the first one used. The context is cast to AppCompatActivity for fragment transactions and to
 * Activity for the network check and loading dialog.
 */
package com.welvarex.mobileapp.zipzeefos.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCustomerHomeFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyCustomerLedgerFragment;
import com.welvarex.mobileapp.zipzeefos.fragment.MyOrderFragment;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MyCustomerAdapter extends RecyclerView.Adapter<MyCustomerAdapter.CustomViewHolder> {
    private String TAG = MyCustomerAdapter.class.getSimpleName();
    private Context mContext;
    private List<MyCustomerModel> customerList;
    /**
     * Created and opened on the first add-order click only; later clicks reuse this same instance.
     */
    private GcmMessageDataSource gcmMessageDataSource;
    /**
     * Assigned in onBindViewHolder, so the add-order handler relies on at least one row having
     * been bound before it runs.
     */
    private SharedPreferences mPrefs;
    /**
     * Shared by every receipt dialog, so a date picked in one dialog becomes the starting date of
     * the next; it begins at the adapter's creation time.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Written by the submit handler just before AddReceipt starts and read by its doInBackground
     * on the worker thread.
     */
    private String addReceiptUrl;
    /**
     * Reassigned each time addReceipt runs, so they always refer to the most recently opened
     * receipt dialog.
     */
    private EditText et_custmername, et_amount, et_date, et_reffnum;
    private Spinner spinner_payment_type, spinner_bankname;
    private Button btn_submit, btn_cancel;
    private Dialog viewDialogReceipt;

    /**
     * cus_id and cus_mob are overwritten on every bind and hold the last bound row until a receipt
     * click resets them; fos_id and company_id fall back to empty strings when the preferences
     * lack them.
     */
    private String cus_id, cus_mob, fos_id, company_id;


    /**
     * The list is stored as given, not copied, so later changes to it show only once the adapter
     * is notified.
     */
    public MyCustomerAdapter(FragmentActivity mContext, List<MyCustomerModel> customerModelList) {
        this.mContext = mContext;
        this.customerList = customerModelList;

    }



    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_mycustomer, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {
        // Preferences are reread on every bind, so a changed FOS or company id is picked up as
        // soon as rows rebind.
        mPrefs = mContext.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);

        fos_id = mPrefs.getString(Constants.FOS_ID, "");
        company_id = mPrefs.getString(Constants.FOS_COMPANY_ID, "");

        // Final so the click listeners below capture this row's model rather than whichever row is
        // bound later.
        final MyCustomerModel model = customerList.get(position);


         // A null customer id or mobile number throws here, so every model must carry both.
         cus_id = model.getCust_id().toString();
         cus_mob = model.getMobileno().toString();

        customViewHolder.tv_cust_nm.setText(model.getCustomer_name());
        customViewHolder.tv_cust_number.setText(model.getMobileno());
        customViewHolder.tv_cust_email.setText(model.getEmail());
        customViewHolder.tv_cust_date.setText(model.getDateandtime());

        // Opens the order list for this row's customer, passing the id as the "cus_id" argument.
        customViewHolder.tv_vieworder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyOrderFragment mFragment = new MyOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("cus_id", model.getCust_id());
                mFragment.setArguments(bundle);
                FragmentTransaction mTransaction = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                mTransaction.replace(R.id.container, mFragment);
                // getTag() is still null for a fragment not yet added, so the back-stack entry is
                // unnamed; pressing back pops it and returns to this list.
                mTransaction.addToBackStack(mFragment.getTag());
                mTransaction.commit();



            }
        });


        // Same transaction pattern as the order view, but for the customer's ledger screen.
        customViewHolder.tv_ledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyCustomerLedgerFragment mFragment = new MyCustomerLedgerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("cus_id", model.getCust_id());
                mFragment.setArguments(bundle);
                FragmentTransaction mTransaction = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                mTransaction.replace(R.id.container, mFragment);
                mTransaction.addToBackStack(mFragment.getTag());
                mTransaction.commit();
            }
        });


        customViewHolder.tv_addorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyCustomerModel mModel = customerList.get(position);
                if (gcmMessageDataSource == null) {
                    gcmMessageDataSource = new GcmMessageDataSource(mContext);
                    gcmMessageDataSource.open();
                }
                // Delete Cartlist/order details from local database
                gcmMessageDataSource.deleteCartTable();
                gcmMessageDataSource.close();
                // cartList is a static list on CategoryItemAdapter; clearing it keeps the
                // in-memory cart in step with the emptied table.
                CategoryItemAdapter.cartList.clear();
                Log.e(TAG, "cart items: " + CategoryItemAdapter.cartList.size());
                // This is always true right after the clear, so the toolbar cart badge is hidden.
                if (CategoryItemAdapter.cartList.size() <= 0) {
                    NavigationDrawerActivity.textViewToolCartItem.setVisibility(View.GONE);
                }

                // Stores the chosen customer's id and shipping address before the home fragment
                // opens.
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString(Constants.CUS_ID, mModel.getCust_id());
                editor.putString("addressfull", mModel.getShipping_address());
                // commit() writes synchronously, so both values are saved before the fragment
                // transaction begins.
                editor.commit();

                MyCustomerHomeFragment mFragment = new MyCustomerHomeFragment();
                FragmentTransaction mTransaction = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                mTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                mTransaction.replace(R.id.container, mFragment);
                mTransaction.addToBackStack(mFragment.getTag());
                mTransaction.commit();


            }
        });

        customViewHolder.tv_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The receipt belongs to the customer of this row, not the last bound one
                cus_id = model.getCust_id().toString();
                cus_mob = model.getMobileno().toString();
                addReceipt(model.getCustomer_name());

            }
        });


    }

    /**
     * Builds a fresh dialog on each call, prefilled with the customer name and the current
     * calendar date.
     */
    private void addReceipt(final String cust_nm) {

        viewDialogReceipt = new Dialog(mContext);
        viewDialogReceipt.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // content is added.
        viewDialogReceipt.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater2 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView2 = inflater2.inflate(R.layout.dialog_receipt, null);
        viewDialogReceipt.setContentView(dialogView2);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applied after setContentView so the dialog spans the screen width while keeping its
        // content height.
        viewDialogReceipt.getWindow().setLayout(width, height);
        viewDialogReceipt.show();

        et_custmername = (EditText) viewDialogReceipt.findViewById(R.id.et_custmername);
        et_custmername.setText(cust_nm);
        et_date = (EditText) viewDialogReceipt.findViewById(R.id.et_date);
        // TYPE_NULL stops the soft keyboard from opening, so the date can only be changed
        // through the picker.
        et_date.setInputType(InputType.TYPE_NULL);
        et_amount = (EditText) viewDialogReceipt.findViewById(R.id.et_amount);
        et_reffnum = (EditText) viewDialogReceipt.findViewById(R.id.et_reffnum);
        spinner_payment_type = (Spinner) viewDialogReceipt.findViewById(R.id.spinner_payment_type);
        spinner_bankname = (Spinner) viewDialogReceipt.findViewById(R.id.spinner_bankname);
        btn_cancel = (Button) viewDialogReceipt.findViewById(R.id.btn_cancel);
        btn_submit = (Button) viewDialogReceipt.findViewById(R.id.btn_submit);


        // Fills the date field from myCalendar in yyyy-MM-dd form, so a date is present even if
        // the picker is never opened.
        updateLabelStart();


        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // monthOfYear is zero-based, like Calendar.MONTH, so it is stored without
                // adjustment.
                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateLabelStart();
                    }
                };
                // The picker opens on the date currently held in myCalendar.
                DatePickerDialog d1 = new DatePickerDialog(mContext, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                d1.show();
            }

        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                viewDialogReceipt.dismiss();

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and the first failure stops submission: name, date, amount,
                // payment mode, then bank and reference only for non-cash modes. For example, a
                // mode at position 2 whose text lacks "Cash" with the bank spinner left at
                // position 0 shows "Select Valid Bank" and sends nothing.
                String cust_name = URLEncoder.encode(et_custmername.getText().toString());
                String date = et_date.getText().toString();
                String amount = et_amount.getText().toString();
                String reff_num = et_reffnum.getText().toString();
                String ptment_method = URLEncoder.encode(spinner_payment_type.getSelectedItem().toString().trim());
                String bank_name = URLEncoder.encode(spinner_bankname.getSelectedItem().toString().trim());

                // Position 0 of each spinner counts as no selection, which is why the checks below
                // use <= 0.
                int poss_bank = spinner_bankname.getSelectedItemPosition();
                int poss_type = spinner_payment_type.getSelectedItemPosition();


                if (cust_name.length() <= 0) {
                    et_custmername.setError("Valid Customer");
                    return;
                }
                if (date.length() <= 0) {
                    et_date.setError("Valid Date");
                    return;
                }
                if (amount.length() <= 0) {
                    et_amount.setError("Valid Amount");
                    return;
                }
                if (poss_type <= 0) {
                    Toast.makeText(mContext, "Select Valid Mode", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The test is case-sensitive and runs on the encoded text; encoding leaves the
                // letters of "Cash" unchanged, so a cash mode still matches.
                if (!ptment_method.contains("Cash")) {
                    if (poss_bank <= 0) {
                        Toast.makeText(mContext, "Select Valid Bank", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (reff_num.length() <= 0) {
                        et_reffnum.setError("Valid Transaction number");
                        return;
                    }
                }

                // Each placeholder in the template is replaced in turn. cus_id, fos_id, company_id
                // and date go in without URL encoding. The date is safe to send raw because
                // updateLabelStart only produces digits and hyphens.
                addReceiptUrl = Constants.BASE_URL + Constants.addReceiptUrl
                        .replace("<cust_id>", cus_id)
                        .replace("<mobileno>", URLEncoder.encode(cus_mob))
                        .replace("<paymentmethod>", ptment_method)
                        .replace("<date>", date)
                        .replace("<accounntname>", bank_name)
                        .replace("<transactionreference>", URLEncoder.encode(reff_num))
                        .replace("<amount>", URLEncoder.encode(amount))
                        .replace("<field_id>", fos_id)
                        .replace("<company_id>", company_id);


                // When the network is down, the dialog stays open with its entries intact so the
                // user can submit again.
                if (!Utils.isNetworkAvailable((Activity) mContext)) {
                    Toast.makeText(mContext, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // A new task is created on each submit because an AsyncTask instance can
                    // execute only once.
                    new AddReceipt().execute();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return (null != customerList ? customerList.size() : 0);
    }

    /**
     * Looks up the row's views once per holder so binding does not search the layout again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_cust_nm, tv_cust_date, tv_cust_number, tv_cust_email, tv_vieworder, tv_addorder, tv_receipt, tv_ledger;

        public CustomViewHolder(View view) {
            super(view);
            tv_cust_nm = (TextView) view.findViewById(R.id.tv_cust_nm);
            tv_cust_number = (TextView) view.findViewById(R.id.tv_cust_number);
            tv_cust_email = (TextView) view.findViewById(R.id.tv_cust_email);
            tv_cust_date = (TextView) view.findViewById(R.id.tv_cust_date);
            tv_vieworder = (TextView) view.findViewById(R.id.tv_vieworder);
            tv_addorder = (TextView) view.findViewById(R.id.tv_addorder);
            tv_receipt = (TextView) view.findViewById(R.id.tv_receipt);
            tv_ledger = (TextView) view.findViewById(R.id.tv_ledger);

        }

    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale; the text goes into the date
     * field of the latest dialog.
     */
    private void updateLabelStart() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_date.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Sends the receipt URL off the UI thread; the loading dialog shown in onPreExecute is hidden
     * again in onPostExecute on the UI thread.
     */
    public class AddReceipt extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog((Activity) mContext);
        }

        @Override
        protected String doInBackground(Void... param) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;


            try {
                // All receipt data travels in the query string of this GET request.
                URL url = new URL(addReceiptUrl);

                Log.e(TAG, "addReceiptUrl : " + addReceiptUrl);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // readLine strips line endings, so one newline is added back after each line, and
                // the result ends with a newline.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                // An empty body is handled as null, giving the same retry toast as a failed
                // connection.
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "addReceipt response : " + response);
            Utils.hideLoadingDialog();

            // On null the dialog stays open so the user can retry without typing the entries
            // again.
            if (response == null) {
                Toast.makeText(mContext, "Server not respond,Please Try Again", Toast.LENGTH_SHORT).show();
                return;
            } else if (response.contains("Sccessfully")) {
                Toast.makeText(mContext, "Receipt added successfully", Toast.LENGTH_SHORT).show();
                viewDialogReceipt.dismiss();
            } else {
                Toast.makeText(mContext, "Something wrong, Please try again", Toast.LENGTH_SHORT).show();
                viewDialogReceipt.dismiss();
            }
        }
    }

}
