/*
 * Static helpers for Android screens: one shared progress dialog that callers open and close in
 * pairs, snackbar messages, a connectivity check, reading an HTTP response body into a string,
 * looking up a named file in an app folder on external storage, and hiding the soft keyboard. The
 * dialog reference is the only state kept between calls.
 */
package com.welvarex.mobileapp.zipzeefos.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Starts null and is replaced on each showLoadingDialog call; hideLoadingDialog needs a prior
     * show, and after two shows without a hide only the newer dialog can still be dismissed
     * through this field.
     */
    public static ProgressDialog myProgressDialog;

    public static void showLoadingDialog(Activity context) {
        myProgressDialog = new ProgressDialog(context);
        // Not cancelable, so the back key cannot close it; only hideLoadingDialog removes it.
        myProgressDialog.setCancelable(false);
        myProgressDialog.setMessage("Please Wait...");
        myProgressDialog.show();
    }

    public static void hideLoadingDialog() {
        myProgressDialog.dismiss();
    }

    public static void showSnackBar(View view, String msg){
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    public static boolean isNetworkAvailable(Activity mContext){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields null, which is reported as false, as is a network that exists
        // but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The connection's response body, each line followed by a newline; null when it is empty.
     */
    public static String readResponse(HttpURLConnection urlConnection) throws IOException {
        // Try-with-resources closes the reader, and with it the connection's input stream, even
        // when reading throws; IOExceptions from opening or reading reach the caller. Bytes are
        // decoded with the platform default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips \r\n, \n or \r, so here every line ends with a single \n; for
                // example a body of "ok\r\nyes" yields "ok\nyes\n".
                buffer.append(line).append("\n");
            }
            return buffer.length() == 0 ? null : buffer.toString();
        }
    }

    public static List<String> listValidFiles(final String filename){
        final List<String> filelis=new ArrayList<String>();
        // When external storage is not mounted, nothing is created and the empty list is returned.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
            File bonrixNewFolder = new File(extStorageDirectoryMain + "/FoodZone");
            // mkdir makes one level only, so FoodZone must exist before DownloadImages can be
            // made; both calls do nothing when the folder is already there.
            bonrixNewFolder.mkdir();
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/FoodZone";
            File myNewFolder = new File(extStorageDirectory + "/DownloadImages");
            myNewFolder.mkdir();
            File dir=new File(Environment.getExternalStorageDirectory().toString()+"/FoodZone/DownloadImages");
            // The filter only collects matching names; the listing result itself is ignored
            dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // Names within one directory are unique and the match is exact and
                    // case-sensitive, so the list ends up either empty or holding filename once.
                    if(name.equals(filename)){
                        filelis.add(name);
                    }
                    return false;
                }
            });
        }
        return filelis;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token, taken here from the focused view, so
        // nothing happens when no view has focus.
        if(inputMethodManager.isActive() && activity.getCurrentFocus()!=null){
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
