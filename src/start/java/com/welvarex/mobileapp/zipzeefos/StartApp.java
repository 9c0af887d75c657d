package com.welvarex.mobileapp.zipzeefos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeefos.activity.SplashActivity;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import orderserver.OrderServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would: the order-server stand-in on a free loopback port, the app's
 * URLs pointed at it, then the launcher SplashActivity under Robolectric. Prints the screen the
 * splash opens. Not part of the test run; start it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the order-server stand-in and points the app's server settings at it. */
    public static OrderServer startServer() throws IOException {
        // Port 0 lets the system pick a free port, so runs never clash; the chosen port is in
        // baseUrl().
        OrderServer server = OrderServer.start(0);
        // These static settings are set before any activity starts, so every request the app makes
        // goes to this server.
        Constants.BASE_URL = server.baseUrl();
        Constants.IMG_PATH = server.baseUrl() + "/Media/";
        Constants.IMG_PATH1 = server.baseUrl() + "/Media/";
        // placeOrderUrl is a full URL, not a path under BASE_URL, so it is rebuilt here as well.
        Constants.placeOrderUrl = server.baseUrl() + "/retrivejson2?company_id=" + Constants.COMPANY_ID;
        return server;
    }

    @Test
    public void start() throws Exception {
        OrderServer server = startServer();
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            Intent next = null;
            // Polls up to 100 times at 100 ms each, about ten seconds in all, waiting for the
            // splash to start its next activity.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(100);
                next = shadowOf(splash).getNextStartedActivity();
            }
            System.out.println("Order server stand-in: " + server.baseUrl());
            if (next == null) {
                System.out.println("The splash opened nothing.");
                return;
            }
            // The next activity is built from the class named in the captured intent and given
            // that intent, so it sees the extras the splash passed.
            Activity opened = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("The splash opened " + opened.getClass().getSimpleName() + ", showing:");
            print(opened.getWindow().getDecorView());
        } finally {
            // Stopped in finally so the port is freed even on the early return or when a step
            // throws.
            server.stop();
        }
    }

    private static void print(View view) {
        // Hidden and gone views are skipped, along with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is checked before its superclass TextView, so fields print their hint and text
        // even when empty.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
