/*
 * Logs an agent in from a mobile number and a password checked by the order server. A click on the
 * login button validates both fields, builds the login URL into a field, and starts the Login
 * task. That task fetches the URL off the main thread. On a success reply it stores the agent's
 * details in the shared prefs, opens NavigationDrawerActivity and finishes this screen; any other
 * reply shows a toast.
 */
package com.welvarex.mobileapp.zipzeefos.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.service.MyFirebaseInstanceIDService;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;
import com.welvarex.mobileapp.zipzeefos.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The agent's login: mobile number and password, checked by the order server; on success the
 * agent is saved in the prefs and the drawer opens.
 */
public class LoginActivity extends AppCompatActivity {
    private String TAG = "LoginActivity";
    private EditText et_mobile, et_password;
    private Button btn_login;
    /**
     * Written by the click handler just before Login runs and read by Login in the background, so
     * it must be set before execute().
     */
    private String login_url;
    private SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = et_mobile.getText().toString();
                String password = et_password.getText().toString();

                // The checks run in order and only the first failing one reports: a number of any
                // length but ten, e.g. 9 digits, marks the mobile field even when the password is
                // empty too.
                if (mobile.length() != 10) {
                    et_mobile.setError("Valid Mobile No");
                } else if (password.length() <= 0) {
                    et_password.setError("Valid Password");
                } else if (!Utils.isNetworkAvailable(LoginActivity.this)) {
                    Toast.makeText(LoginActivity.this, Constants.Error, Toast.LENGTH_SHORT).show();
                } else {
                    // Each placeholder in the URL template is swapped for its value; mobile,
                    // password and push token are URL-encoded, the company id is not, and a push
                    // token that is still null becomes the text "null".
                    login_url = Constants.BASE_URL + Constants.getLoginUrl.replace("<mobileno>", URLEncoder.encode(mobile))
                            .replace("<password>", URLEncoder.encode(password))
                            .replace("<field_key>", URLEncoder.encode(String.valueOf(MyFirebaseInstanceIDService.refreshedToken)))
                            .replace("<company_id>", Constants.COMPANY_ID);
                    new Login().execute();
                }
            }
        });
    }

    public class Login extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shown here is hidden in onPostExecute on every path, including a failed
            // request.
            Utils.showLoadingDialog(LoginActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL(login_url);
                // The URL carries the password, so it is not logged
                Log.e(TAG, "login_url requested");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // The whole body as one string; the connection is dropped in finally whether this
                // returns or throws.
                return Utils.readResponse(urlConnection);
            } catch (IOException e) {
                Log.e(TAG, "Login :  " + e);
                // A null result tells onPostExecute the request failed, so it shows the server
                // error instead of parsing.
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Utils.hideLoadingDialog();

            if (res == null) {
                Toast.makeText(LoginActivity.this, Constants.Error_SERVER, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jobj = new JSONObject(res);
                // Only a "success" status, in any letter case, logs in; the agent's details are
                // the first object of the "data" array.
                if (jobj.getString("status").equalsIgnoreCase("success")) {
                    JSONObject jo = jobj.getJSONArray("data").getJSONObject(0);
                    Constants.LOGINSTATUS = true;
                    mPrefs = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor e = mPrefs.edit();
                    e.putString(Constants.FOS_ID, jo.getString("field_id"));
                    e.putString(Constants.FOS_NAME, jo.getString("fieldname"));
                    e.putString(Constants.FOS_NUMBER, jo.getString("mobileno"));
                    e.putString(Constants.FOS_PASSWORD, jo.getString("password"));
                    e.putString(Constants.FOS_COMPANY_ID, jo.getString("company_id"));
                    e.putString(Constants.FOS_COMPANY_NAME, jo.getString("companyname"));
                    // The login flag is stored as the text "true" next to the agent's details.
                    e.putString(Constants.FOS_LOGINSTATUS, String.valueOf(Constants.LOGINSTATUS));
                    // commit() writes synchronously, so the drawer activity started next can
                    // already read these values.
                    e.commit();

                    Intent intent = new Intent(LoginActivity.this, NavigationDrawerActivity.class);
                    startActivity(intent);
                    // Finishing this screen keeps back from returning to the login form.
                    finish();
                } else {
                    // A non-success reply shows the server's own "message" text.
                    Toast.makeText(LoginActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A reply that is not JSON, or lacks a key read above, lands here and shows the
                // generic server error.
                Log.e(TAG, "Exception....." + e);
                Toast.makeText(LoginActivity.this, Constants.Error_SERVER, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
