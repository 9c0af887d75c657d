/*
 * Hosts the field-sales app's main screen: a toolbar with a cart badge, a navigation drawer whose
 * items swap fragments or open other pages, and dialogs for exit, logout and adding a customer.
 * onCreate reads the saved login data, counts the cart rows in the local database and then shows
 * either the notification list or the home page. Choosing "add customer" builds a request URL from
 * the dialog's fields into the add_user_url field, and the AddCustomer task then sends it on a
 * worker thread. The task reports the outcome as a toast on the main thread.
 */
package com.welvarex.mobileapp.zipzeefos.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.fragment.NotificationFragment;
import com.welvarex.mobileapp.zipzeefos.model.BeanCartDB;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class NavigationDrawerActivity extends BaseNavigationActivity implements NavigationView.OnNavigationItemSelectedListener {
    ImageView navHeaderProfieIv;
    TextView tvHeaderUserName, tvHeaderEmailId;
    DrawerLayout drawerLayout;
    NavigationView navView;
    String TAG = "NavigationDrawerActivity";
    /**
     * Static, so it can be reached without an instance of this activity; it is reassigned in each
     * onCreate and so refers to the view of the most recently created instance.
     */
    public static ImageView imgToolBarBack1;
    private GcmMessageDataSource gcmMessageDataSource;
    public TextView textViewToolBarTitle;
    /**
     * Static for the same reason as imgToolBarBack1; it holds the cart-count badge that onCreate
     * hides or fills.
     */
    public static TextView textViewToolCartItem;
    private SharedPreferences mPrefs;
    /**
     * add_user_url is written by the submit handler in addUser and read later by
     * AddCustomer.doInBackground, so it must be set before the task is executed.
     */
    private String loginstatus, getOrderUrl,add_user_url,fos_id,company_id,cust_name;
    Dialog viewDialogAddCustomer;
    EditText et_custmername,et_custmeremail,et_custmerPassword,et_custmermobile,et_custmeraddress,et_custmercity,et_custmerzipcode;
    Button btn_addCustomer_submit,btn_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);

        // The prefs handle is kept in a field because the logout handler later edits the same
        // preferences file.
        mPrefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
        loginstatus = mPrefs.getString(Constants.FOS_LOGINSTATUS, "");

        cust_name = mPrefs.getString(Constants.FOS_NAME, "");
        Log.e(TAG, "loginstatus" + loginstatus);

        textViewToolBarTitle = (TextView) findViewById(R.id.textViewToolBarTitle);
        textViewToolCartItem = (TextView) findViewById(R.id.textViewToolCartItem);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String extras = getIntent().getStringExtra("KEY");
        Log.e(TAG, "extras " + extras);

        imgToolBarBack1 = (ImageView) findViewById(R.id.imgToolBarBack1);
        // On a fresh activity the field is always null here, so a new data source is created and
        // opened each time; it is closed right after the cart is read.
        if (gcmMessageDataSource == null) {
            gcmMessageDataSource = new GcmMessageDataSource(this);
            gcmMessageDataSource.open();
        }

        List<BeanCartDB> cartList = gcmMessageDataSource.getCart();
        gcmMessageDataSource.close();
        Log.e(TAG, "cart item===>" + cartList.size());
        String cartCount = String.valueOf(cartList.size());
        // The badge is hidden for an empty cart; with three stored rows, for example, the count
        // becomes "3" and is shown.
        if (cartCount.equalsIgnoreCase("0")) {
            textViewToolCartItem.setVisibility(View.GONE);
        } else {
            textViewToolCartItem.setVisibility(View.VISIBLE);

            textViewToolCartItem.setText(cartCount);
        }
        // The icon stored as imgToolBarBack1 opens the cart page, not a previous screen.
        imgToolBarBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMyCartPage();

            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle is registered as the drawer listener and synced so the toolbar's hamburger
        // icon matches the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The menu is inflated in code, so the items handled in onNavigationItemSelected come from
        // this resource.
        navigationView.inflateMenu(R.menu.activity_main_drawer1);

        View view = navigationView.getHeaderView(0);
        navHeaderProfieIv = (ImageView)view.findViewById(R.id.user_profile_iv);
        tvHeaderUserName = (TextView) view.findViewById(R.id.nav_header_user_name_tv);
        tvHeaderEmailId = (TextView) view.findViewById(R.id.nav_header_email_tv);
        // cust_name falls back to "" in the prefs lookup, so it is never null here; the saved name
        // goes into the header's email view and an empty name clears it.
        if(cust_name.length()>0){
            tvHeaderEmailId.setText(cust_name);
        }else{
            tvHeaderEmailId.setText("");
        }

        // Launched from a notification: show the notification list instead of the home page
        if (extras != null && extras.equalsIgnoreCase("YOUR VAL")) {
            Log.e(TAG, "extras " + extras);
            replaceFragment(new NotificationFragment(), R.id.container, NotificationFragment.class.getName());
        } else {
            openHomePage();
        }


    }

    /**
     * On the first two screen positions the exit dialog is shown, and the drawer check below still
     * runs afterwards; Constants.POSITION is shared static state read here and in
     * onNavigationItemSelected.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "position " + Constants.POSITION);
        if (Constants.POSITION == 1 || Constants.POSITION == 0) {
            getInfoDialog1();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is only closed; otherwise the default back handling runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches each drawer item by id. Every path ends by closing the drawer and returning true,
     * so the tapped item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            // When POSITION is 1 the home page is not opened again.
            if (Constants.POSITION != 1) {
                openHomePage();
            }
        } else if (id == R.id.nav_addCustomer) {
            addUser();

        } else if (id == R.id.nav_abtus) {
            openAboutPage();

        } else if (id == R.id.nav_Customer) {
            openMyCustomerPage();
        } else if (id == R.id.nav_ledger) {
            openMyLedgerPage();
        } else if (id == R.id.nav_notification) {
            openNotificationPage();
        } else if (id == R.id.nav_order) {
            openMyAllocatedOrderPage();
        } else if (id == R.id.nav_shre) {
            // The share text ends with a store link built from this app's own package name, so it
            // stays right if the package changes.
            final String shareText = "ZipZee - One App \"Can Make Your Life Easy\"   Just one click and Fulfill your Household Needs Like-Grocery, Foods,  Confectionery, Personal Care Products, Home Care products. Etc.... \n For More Details Download The App now: \nhttps://play.google.com/store/apps/details?id="
                    + getPackageName();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "PayOneAll (Open it in Google Play Store to Download the Application)");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // The chooser lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.nav_logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Logout");
            builder.setMessage("Are you sure you want to logout").setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout saves the flag as the string form of false and blanks the
                            // stored API key, id, name, password, company id and number. It then
                            // opens the login screen and finishes this activity so Back cannot
                            // return to it.
                            Constants.LOGINSTATUS = false;
                            SharedPreferences.Editor e = mPrefs.edit();
                            e.putString(Constants.FOS_LOGINSTATUS, String.valueOf(Constants.LOGINSTATUS));
                            e.putString(Constants.CUSTOMER_APIKEY, "");
                            e.putString(Constants.FOS_ID, "");
                            e.putString(Constants.FOS_NAME, "");
                            e.putString(Constants.FOS_PASSWORD, "");
                            e.putString(Constants.FOS_COMPANY_ID, "");
                            e.putString(Constants.FOS_NUMBER, "");
                            // commit writes at once and synchronously, so the cleared values are
                            // stored before the login screen starts.
                            e.commit();
                            Intent intent = new Intent(NavigationDrawerActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Builds and shows a fresh add-customer dialog on each call and re-reads the sales user's id
     * and company id from preferences. Validation and the request start only when the submit
     * button is tapped.
     */
    private void addUser() {
        mPrefs = getSharedPreferences(Constants.PREF_NAME,MODE_PRIVATE);
        fos_id = mPrefs.getString(Constants.FOS_ID, "");
        company_id = mPrefs.getString(Constants.FOS_COMPANY_ID, "");

        viewDialogAddCustomer = new Dialog(this);
            // Dim-behind and no-title are set on the window before setContentView, which
            // requestWindowFeature needs to take effect.
            viewDialogAddCustomer.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            viewDialogAddCustomer.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) NavigationDrawerActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_adduser, null);
            viewDialogAddCustomer.setContentView(dialogView);
            // The width is set to full screen after setContentView so the dialog is not shrunk to
            // its content's width.
            viewDialogAddCustomer.getWindow()
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            viewDialogAddCustomer.show();

        // The field lookups run after show(), and the references are kept in fields because the
        // submit listener reads them later.
        et_custmername=(EditText)viewDialogAddCustomer.findViewById(R.id.et_custmername);
        et_custmeremail=(EditText)viewDialogAddCustomer.findViewById(R.id.et_custmeremail);
        et_custmerPassword=(EditText)viewDialogAddCustomer.findViewById(R.id.et_custmerPassword);
        et_custmermobile=(EditText)viewDialogAddCustomer.findViewById(R.id.et_custmermobile);
        et_custmeraddress=(EditText)viewDialogAddCustomer.findViewById(R.id.et_custmeraddress);
        et_custmercity=(EditText)viewDialogAddCustomer.findViewById(R.id.et_custmercity);
        et_custmerzipcode=(EditText)viewDialogAddCustomer.findViewById(R.id.et_custmerzipcode);

        btn_cancel=(Button)viewDialogAddCustomer.findViewById(R.id.btn_cancel);
        btn_addCustomer_submit=(Button)viewDialogAddCustomer.findViewById(R.id.btn_addCustomer);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialogAddCustomer.dismiss();
            }
        });

        btn_addCustomer_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, email, address and city are URL-encoded before their length checks. Empty
                // text encodes to an empty string, so the checks still catch blank input.
                String cust_name= URLEncoder.encode(et_custmername.getText().toString());
                String cust_email= URLEncoder.encode(et_custmeremail.getText().toString());
                String cust_password= et_custmerPassword.getText().toString();
                String cust_mobile= et_custmermobile.getText().toString();
                String cust_address= URLEncoder.encode(et_custmeraddress.getText().toString());
                String cust_city= URLEncoder.encode(et_custmercity.getText().toString());
                String cust_zipcode= et_custmerzipcode.getText().toString();

                // Only the first failing field gets an error, in form order; a nine-digit mobile
                // number, for example, stops at the mobile check even if later fields are blank.
                if(cust_name.length()<=0){
                    et_custmername.setError("Valid Customer");
                }else if(cust_email.length()<=0){
                    et_custmeremail.setError("Valid Email");
                }else if(cust_password.length()<=0){
                    et_custmerPassword.setError("Valid Password");
                }else if(cust_mobile.length()!=10){
                    et_custmermobile.setError("Valid Mobile No");
                }else if(cust_address.length()<=0){
                    et_custmeraddress.setError("Valid Address");
                }else if(cust_city.length()<=0){
                    et_custmercity.setError("Valid City");
                }else if(cust_zipcode.length()<=0){
                    et_custmerzipcode.setError("Valid Zipcode");
                }else{
                    // Each replace swaps every occurrence of its placeholder in the URL template.
                    // Mobile, zip code and password are encoded at this point, while fos_id and
                    // company_id are inserted as stored.
                    add_user_url = Constants.BASE_URL+Constants.getAddUserUrl.replace("<customer_name>",cust_name).
                            replace("<email>",cust_email).replace("<mobileno>",URLEncoder.encode(cust_mobile))
                            .replace("<shipping_address>",cust_address).replace("<city>",cust_city)
                            .replace("<zipcode>",URLEncoder.encode(cust_zipcode)).replace("<field_id>",fos_id)
                            .replace("<company_id>",company_id).replace("<password>",URLEncoder.encode(cust_password));
                    // A new task object is needed for each submit because an AsyncTask can run
                    // only once.
                    new AddCustomer().execute();

                }
            }
        });
    }

    /**
     * Exit confirmation. The dialog is not cancelable, so only its two buttons can close it.
     */
    private void getInfoDialog1() {
        final Dialog dialog = new Dialog(NavigationDrawerActivity.this);
        Window window = dialog.getWindow();
        // The no-title feature is requested before setContentView, as the window requires.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText("Are you sure want to Exit?");
        // A scrolling movement method lets a long message scroll inside the TextView.
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setText("Exit");
        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first detaches the dialog's window before the activity finishes.
                // finishAffinity then closes the other activities of this task below it, and
                // moveTaskToBack sends the task to the background.
                dialog.dismiss();
                finish();
                finishAffinity();
                moveTaskToBack(true);
            }
        });

        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setText("Cancel");
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Sends the add-customer request built in addUser, showing a loading dialog for the duration.
     * It is an inner class, so it reads add_user_url and the dialog from the enclosing activity.
     */
    public class AddCustomer extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the loading dialog is
            // up before the request starts.
            Utils.showLoadingDialog(NavigationDrawerActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(add_user_url);
                Log.e(TAG, "add_user_url requested");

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
            // The loading dialog is hidden before any branch runs, so it disappears whatever the
            // result.
            Utils.hideLoadingDialog();

            // On a null result the add-customer dialog stays open, so the user can submit again
            // without retyping.
            if (res == null) {
                Toast.makeText(NavigationDrawerActivity.this, "Server not respond,Please Try Again", Toast.LENGTH_SHORT).show();

            } else if (res.contains("Sccessfully")) {
                Toast.makeText(NavigationDrawerActivity.this, "Customer added successfully", Toast.LENGTH_SHORT).show();
                viewDialogAddCustomer.dismiss();
            } else {
                Toast.makeText(NavigationDrawerActivity.this, "Something wrong, Please try again", Toast.LENGTH_SHORT).show();
                viewDialogAddCustomer.dismiss();
            }

        }
    }
}
