/*
 * Shows the customers for the stored FOS id in a list fetched over HTTP and lets the user add one
 * through a dialog form. onCreateView reads the FOS and company ids from shared preferences,
 * builds the list URL and, when the network is up, runs GetCustomerList. A swipe on the refresh
 * layout runs the same load again. The floating button opens a form whose submit handler validates
 * the fields, fills the add URL and runs AddCustomer, which reloads the list on success. Both
 * tasks download the reply as text on a worker thread and handle it on the UI thread in
 * onPostExecute, sharing the list, URLs and views kept in fields.
 */
package com.welvarex.mobileapp.zipzeefos.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.adapter.MyCustomerAdapter;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment holding the customer list screen; its two inner AsyncTasks read and write this
 * fragment's fields directly, so they only work while tied to this instance.
 */
public class MyCustomerFragment extends BaseFragment {
    private String TAG = "MyOrderFragment ";
    private RecyclerView rv_categoryList;
    /**
     * Reused across loads: each list reply clears and refills this same list, and the adapter is
     * handed this instance rather than a copy made here.
     */
    private List<MyCustomerModel> mycustmerlist = new ArrayList<>();
    private MyCustomerAdapter myCustomerAdapter;
    private RelativeLayout linearLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    FloatingActionButton add_user;
    Dialog viewDialogAddCustomer;
    EditText et_custmername, et_custmeremail, et_custmermobile, et_custmeraddress, et_custmercity, et_custmerzipcode, et_custmerPassword;
    Button btn_cancel, btn_addCustomer_submit;
    /**
     * Ids come from preferences in onCreateView, with empty strings when absent. add_user_url is
     * rebuilt on each valid submit and read by AddCustomer on its worker thread, so it must be set
     * before execute is called.
     */
    private String fos_id, company_id, add_user_url;
    /**
     * Customer list URL, built once in onCreateView with the stored FOS id in place of <field_id>;
     * every refresh and every reload after an add reuses it.
     */
    private String getOrderUrl;
    SharedPreferences mPrefs;

    public MyCustomerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mycustomer1, container, false);
        ((NavigationDrawerActivity) getActivity()).textViewToolBarTitle.setText("My Customers");
        Constants.POSITION = 8;
        // initComponent must run before addComponent, because addComponent attaches a listener to
        // the button that initComponent looks up.
        initComponent(view);
        addComponent();

         mPrefs = getActivity().getSharedPreferences(Constants.PREF_NAME, getActivity().MODE_PRIVATE);
        fos_id = mPrefs.getString(Constants.FOS_ID, "");
        company_id = mPrefs.getString(Constants.FOS_COMPANY_ID, "");
        getOrderUrl = Constants.BASE_URL + Constants.getCustomerUrl.replace("<field_id>", fos_id);
        // Without network the load is skipped and only a snackbar shows; the list stays empty
        // until a swipe refresh succeeds.
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showSnackBar(linearLayout, Constants.Error);
        } else {
            new GetCustomerList().execute();
        }
        return view;
    }

    private void addComponent() {

        add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and fresh view lookups are made on each press, so the EditText and
                // Button fields always point at the latest dialog's views.
                viewDialogAddCustomer = new Dialog(getActivity());
                viewDialogAddCustomer.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // requestWindowFeature is called before setContentView, which Android requires for
                // window features to take effect.
                viewDialogAddCustomer.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialoglayout = inflater.inflate(R.layout.dialog_adduser, null);
                viewDialogAddCustomer.setContentView(dialoglayout);
                // The size is set after setContentView, so the dialog spans the full screen width
                // with its height fitting the form.
                viewDialogAddCustomer.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                viewDialogAddCustomer.show();
                et_custmername = (EditText) viewDialogAddCustomer.findViewById(R.id.et_custmername);
                et_custmeremail = (EditText) viewDialogAddCustomer.findViewById(R.id.et_custmeremail);
                et_custmerPassword = (EditText) viewDialogAddCustomer.findViewById(R.id.et_custmerPassword);
                et_custmermobile = (EditText) viewDialogAddCustomer.findViewById(R.id.et_custmermobile);
                et_custmeraddress = (EditText) viewDialogAddCustomer.findViewById(R.id.et_custmeraddress);
                et_custmercity = (EditText) viewDialogAddCustomer.findViewById(R.id.et_custmercity);
                et_custmerzipcode = (EditText) viewDialogAddCustomer.findViewById(R.id.et_custmerzipcode);
                // City and zip start with fixed default text that the user can overwrite.
                et_custmercity.setText("Sri ganganagar");
                et_custmerzipcode.setText("335001");
                btn_cancel = (Button) viewDialogAddCustomer.findViewById(R.id.btn_cancel);
                btn_addCustomer_submit = (Button) viewDialogAddCustomer.findViewById(R.id.btn_addCustomer);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewDialogAddCustomer.dismiss();
                    }
                });
                btn_addCustomer_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                     // Every field except mobile and zip is URL-encoded here because it is pasted
                     // into the query string; for example "Ram Lal" becomes "Ram+Lal".
                     String   cust_name = URLEncoder.encode(et_custmername.getText().toString());
                       String   cust_email = URLEncoder.encode(et_custmeremail.getText().toString());
                     String    cust_password = URLEncoder.encode(et_custmerPassword.getText().toString());
                     String   cust_mobile = et_custmermobile.getText().toString();
                          String  cust_address = URLEncoder.encode(et_custmeraddress.getText().toString());
                        String  cust_city = URLEncoder.encode(et_custmercity.getText().toString());
                     String   cust_zipcode = et_custmerzipcode.getText().toString();
                        // Checks run on the encoded values, which are empty only when the input is
                        // empty, so only empty fields fail. The first failing field gets the error
                        // and nothing is sent. Mobile must be exactly 10 characters: "98765"
                        // fails, and any 10 characters pass.
                        if (cust_name.length() <= 0) {
                            et_custmername.setError("Valid Customer");
                        } else if (cust_email.length() <= 0) {
                            et_custmeremail.setError("Valid Email");
                        } else if (cust_password.length() <= 0) {
                            et_custmerPassword.setError("Valid Password");
                        } else if (cust_mobile.length() != 10) {
                            et_custmermobile.setError("Valid Mobile No");
                        } else if (cust_address.length() <= 0) {
                            et_custmeraddress.setError("Valid Address");
                        } else if (cust_city.length() <= 0) {
                            et_custmercity.setError("Valid City");
                        } else if (cust_zipcode.length() <= 0) {
                            et_custmerzipcode.setError("Valid Zipcode");
                        } else {
                            // Each placeholder in the add template is replaced by its value;
                            // mobile and zip go in as typed, and the others go in encoded.
                            add_user_url=Constants.BASE_URL+Constants.getAddUserUrl.replace("<customer_name>", cust_name).replace("<email>", cust_email).replace("<mobileno>", cust_mobile).replace("<shipping_address>", cust_address).replace("<city>", cust_city)
                            .replace("<zipcode>", cust_zipcode).replace("<field_id>",fos_id).replace("<company_id>",company_id).replace("<password>",cust_password);
                            // On no network the dialog stays open, so the entered values can be
                            // sent again.
                            if (!Utils.isNetworkAvailable(getActivity())) {
                                Toast.makeText(getActivity(),"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
                            } else {
                                new AddCustomer().execute();
                            }
                        }
                    }
                });

            }
        });
    }


    /**
     * Looks up the views kept in fields and wires swipe refresh.
     */
    private void initComponent(View view) {
        rv_categoryList = (RecyclerView) view.findViewById(R.id.rv_category);
        linearLayout = (RelativeLayout) view.findViewById(R.id.line);
        add_user = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
        swiperefresh(view);
    }


    private void swiperefresh(View v) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 100 ms later, and the swipe spinner is stopped first, so only
                // the loading dialog from GetCustomerList shows progress.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!Utils.isNetworkAvailable(getActivity())) {
                            Utils.showSnackBar(linearLayout, Constants.Error);
                        } else {
                            new GetCustomerList().execute();
                        }
                    }
                }, 100);
            }
        });
        // The same color is passed twice, so the spinner uses a single color.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimaryDark);
    }

    /**
     * Sends the add-customer request held in add_user_url and judges the text reply; each execute
     * sends one request.
     */
    public class AddCustomer extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request; onPostExecute hides it again on every
            // path.
            Utils.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(add_user_url);
                // The URL carries the customer's password, so it is not logged
                Log.e(TAG, "add_user_url requested");

                // Create the request and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                // A plain GET: the customer data travels in the URL query, and no request body is
                // written.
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
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line);
                    buffer.append("\n");
                }

                // An empty reply is treated like a failed one and returns null.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "GetCategoryList :  " + e);
                // If the code didn't successfully get the response, there's no point in attemping
                // to parse it.
                return null;
            } finally {
                // Runs on every return path, including the early null returns, so the connection
                // is released.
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
            // Hidden before the isAdded check, so the loading dialog is dismissed even when the
            // fragment has gone.
            Utils.hideLoadingDialog();
            // The page is gone when the screen turned while the request ran: nothing to show then.
            if (!isAdded()) {
                return;
            }
            // null means a failed or empty reply; the form dialog is left open here so the user
            // can submit again.
            if (res == null) {
                Utils.showSnackBar(linearLayout, "Server not respond,Please Try Again");
            } else {
                // success is detected by the server's "Sccessfully" spelling
                if(res.contains("Sccessfully")){
                    Toast.makeText(getActivity(), "Customer added successfully", Toast.LENGTH_SHORT).show();
                    // The form closes and the list reloads, so the new customer appears.
                    viewDialogAddCustomer.dismiss();
                    if (!Utils.isNetworkAvailable(getActivity())) {
                        Utils.showSnackBar(linearLayout, Constants.Error);
                    } else {
                        new GetCustomerList().execute();
                    }
                }else{
                    // Any reply without that word counts as failure and closes the form.
                    Toast.makeText(getActivity(),"Something wrong, Please try again",Toast.LENGTH_SHORT).show();
                    viewDialogAddCustomer.dismiss();
                }
            }
        }
    }

    /**
     * Downloads the customer list from getOrderUrl, parses it as a JSON array and shows it in the
     * RecyclerView. It is started from onCreateView, from swipe refresh and after a successful
     * add.
     */
    public class GetCustomerList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showLoadingDialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(getOrderUrl);
                Log.e(TAG, "getOrderUrl : " + getOrderUrl);

                // Create the request and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                // A plain GET with the FOS id already in the URL.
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
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line);
                    buffer.append("\n");
                }

                // A body of "[]" arrives as "[]\n" with length 3, so it is returned and later
                // gives an empty list.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                return buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "GetCategoryList :  " + e);
                // If the code didn't successfully get the response, there's no point in attemping
                // to parse it.
                return null;
            } finally {
                // Runs on every return path, so the connection is released even after an
                // IOException.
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
            // Hidden before the isAdded check, so the loading dialog is dismissed even when the
            // fragment has gone.
            Utils.hideLoadingDialog();
            // The page is gone when the screen turned while the request ran: nothing to show then.
            if (!isAdded()) {
                return;
            }
            if (res == null) {
                Utils.showSnackBar(linearLayout, "Server not respond,Please Try Again");
            } else {
                try {
                    // Cleared inside the try before parsing, so a reply that is not a valid array
                    // leaves the list empty. A missing key in element i keeps only elements 0 to
                    // i-1.
                    mycustmerlist.clear();
                    JSONArray jarray = new JSONArray(res);
                    for (int i = 0; i < jarray.length(); i++) {
                        MyCustomerModel bmo = new MyCustomerModel();
                        JSONObject jo = jarray.getJSONObject(i);
                        // Every key must be present, because getString throws on a missing one,
                        // which ends the loop.
                        bmo.setCust_id(jo.getString("cust_id"));
                        bmo.setCustomer_name(jo.getString("customer_name"));
                        bmo.setMobileno(jo.getString("mobileno"));
                        bmo.setEmail(jo.getString("email"));
                        bmo.setDateandtime(jo.getString("dateandtime"));
                        bmo.setShipping_address(jo.getString("shipping_address"));
                        mycustmerlist.add(bmo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // An empty list covers an empty array, a reply that is not JSON and a failure
                    // on the first element; each shows the same snackbar.
                    if (mycustmerlist.size() <= 0) {
                        Utils.showSnackBar(linearLayout, "Data not Found");
                    } else {
                        // A new adapter and layout manager are set on every load rather than the
                        // old adapter being refreshed.
                        myCustomerAdapter = new MyCustomerAdapter(getActivity(), mycustmerlist);
                        rv_categoryList.setLayoutManager(new LinearLayoutManager(rv_categoryList.getContext()));
                        rv_categoryList.setAdapter(myCustomerAdapter);
                        // Scrolls to the last row; for 5 customers that is position 4.
                        rv_categoryList.scrollToPosition(mycustmerlist.size() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showSnackBar(linearLayout, "Data not Found");
                }
            }
        }
    }
}
