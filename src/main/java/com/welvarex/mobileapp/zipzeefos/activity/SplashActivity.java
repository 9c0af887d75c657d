/*
 * Shows the splash layout, then a background thread waits up to _splashTime milliseconds in 100 ms
 * steps and routes the user by a saved login flag. The navigation drawer screen opens when the
 * flag reads true in any letter case, and the login screen opens otherwise. The volatile _active
 * flag is shared between that thread and the UI thread, where onDestroy clears it to stop both the
 * wait and the navigation. A second path runs through the permission callback: result shows a
 * dialog whose Allow button calls askRequiredPermissions, which either restarts the splash timer
 * or asks again through PermissionManager with this activity as the callback.
 */
package com.welvarex.mobileapp.zipzeefos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.welvarex.mobileapp.zipzeefos.R;
import com.welvarex.mobileapp.zipzeefos.permissionutils.AskagainCallback;
import com.welvarex.mobileapp.zipzeefos.permissionutils.FullCallback;
import com.welvarex.mobileapp.zipzeefos.permissionutils.PermissionEnum;
import com.welvarex.mobileapp.zipzeefos.permissionutils.PermissionManager;
import com.welvarex.mobileapp.zipzeefos.permissionutils.PermissionUtils;
import com.welvarex.mobileapp.zipzeefos.service.MyFirebaseInstanceIDService;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity implements FullCallback{


    // Set Duration of the Splash Screen
    protected volatile boolean _active = true;
    /**
     * Total wait in milliseconds; with 100 ms sleeps the loop ends after 30 steps unless something
     * clears _active first.
     */
    protected int _splashTime = 3000;
    SharedPreferences sharedPrefs;
    String loginstatus;
    String main_url ;
    private static final String TAG = "SplashActivity";
    /**
     * Holds this activity so the anonymous thread, listeners and callbacks can use it as the
     * Context for intents and dialogs, where this would name the inner object.
     */
    private Activity mActivity;
    String regId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must be set before openScreen, since the timer thread builds its intents from mActivity.
        mActivity = this;
        openScreen();
        // Logs whatever the static token field on the Firebase service holds at this moment, which
        // may not have been filled yet.
        Log.e("SplashActivity", "regId1  = "+MyFirebaseInstanceIDService.refreshedToken);
    }

    /**
     * Each call starts a new timer thread; it runs from onCreate and again from
     * askRequiredPermissions once permissions are in place.
     */
    public void openScreen(){
        // Start timer and launch main activity
            Thread splashTread = new Thread() {

                @Override
                public void run() {
                    try {
                        int waited = 0;
                        // Splash screen pause time
                        while (_active && (waited < _splashTime)) {
                            sleep(100);
                            // Counting stops once _active goes false, so the while test ends the
                            // loop on its next check instead of waiting out the full time.
                            if (_active) {
                                waited += 100;
                            }
                        }
                    } catch (InterruptedException e) {
                        // do nothing
                    } finally {
                        // Everything below sits in finally, so navigation happens even after an
                        // interrupt, but not once the splash has been closed (onDestroy clears
                        // _active). Note that startActivity and finish run on this worker thread,
                        // not the UI thread.
                        if (!_active) {
                            return;
                        }
                        finish();
                        sharedPrefs = getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
                        // A missing key yields the empty default, which fails the check below and
                        // leads to the login screen.
                        loginstatus = sharedPrefs.getString(Constants.FOS_LOGINSTATUS, "");
                        Log.e(TAG, "loginstatus  " + loginstatus);
                        // Only the text true, in any letter case, counts as logged in; any other
                        // stored value goes to LoginActivity.
                        if(loginstatus.equalsIgnoreCase("true")){
                            Intent intent = new Intent(mActivity, NavigationDrawerActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            };

            splashTread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _active = false;
    }

    /**
     * PermissionManager calls this with four outcome lists; only permissionsAsked and
     * permissionsDenied decide anything here.
     */
    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
        // The dialog appears only when this request asked for something and at least one
        // permission was denied; otherwise nothing happens and no navigation starts from here.
        if (permissionsAsked.isEmpty() == false && permissionsDenied.isEmpty() == false) {
            String permissionAsked = "You haven't allowed all permission requested by " + getString(R.string.app_name);
            new AlertDialog.Builder(mActivity)
                    .setTitle("Permission Request")
                    .setMessage(permissionAsked)
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            askRequiredPermissions();
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Exit closes the splash; onDestroy then clears _active so any running
                            // timer thread returns without navigating.
                            mActivity.finish();
                        }
                    })
                    .show();
        }
    }







    /**
     * Goes on to the splash timer when both phone state and contacts are already granted, and
     * requests permissions otherwise.
     */
    private void askRequiredPermissions() {
        if (PermissionUtils.isGranted(mActivity, PermissionEnum.READ_PHONE_STATE) &&
                PermissionUtils.isGranted(mActivity, PermissionEnum.READ_CONTACTS)
                ) {
            openScreen();
        } else {
            // Runtime permission requests exist from API 23; older versions grant permissions at
            // install, so the splash simply continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ArrayList<PermissionEnum> permissions = new ArrayList<PermissionEnum>();

                // askagain(true) makes the manager call showRequestPermission with a UserResponse
                // when a rationale is due, and callback(this) sends the final lists to result.
                PermissionManager.with(mActivity).permissions(permissions)
                        .askagain(true)
                        .askagainCallback(new AskagainCallback() {
                            @Override
                            public void showRequestPermission(AskagainCallback.UserResponse response) {
                                showDialog(response);
                            }
                        })
                        .callback(this)
                        .ask();
            } else
                openScreen();
        }
    }

    /**
     * OK answers the pending request with true so the manager asks again; CANCEL answers false and
     * closes the activity.
     */
    private void showDialog(final AskagainCallback.UserResponse response) {
        new AlertDialog.Builder(mActivity)
                .setTitle("Permission needed")
                .setMessage("This app really need this permission to use this application, Please allow this permission?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        response.result(true);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        response.result(false);
                        mActivity.finish();
                    }
                })
                .show();
    }

    private void showLog(String msg) {
        Log.v(TAG, msg);
    }


}
