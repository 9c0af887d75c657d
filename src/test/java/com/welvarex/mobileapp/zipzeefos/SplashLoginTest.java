/*
 * Tests the splash and login flow: the splash starts LoginActivity before a login and
 * NavigationDrawerActivity after one, and it starts nothing if back is pressed during its wait.
 * The login helper fills the mobile and password fields and clicks the button. A good login must
 * save the agent's id, name, company and login status in the preferences and open the drawer. Bad
 * fields set errors, and a wrong password, which the order server answers with "failed", shows a
 * toast and saves nothing.
 */
package com.welvarex.mobileapp.zipzeefos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.welvarex.mobileapp.zipzeefos.activity.LoginActivity;
import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.activity.SplashActivity;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashLoginTest extends AppTestBase {

    /**
     * Polls until the splash has started another activity, so the splash's delay is waited out
     * rather than assumed.
     */
    private Intent splashOpens() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the started intent back.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void splashOpensLoginThenDrawerOnceLoggedIn() throws Exception {
        assertEquals(LoginActivity.class.getName(), splashOpens().getComponent().getClassName());
        // The same splash is launched a second time after logIn(), so only the login state differs
        // between the two checks.
        logIn();
        assertEquals(NavigationDrawerActivity.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void backDuringTheSplashWaitOpensNothingAfterIt() throws Exception {
        // setup() takes the splash through create, start and resume, so its wait has already begun
        // when back is pressed.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // The activity is torn down completely before the wait starts.
        splash.pause().stop().destroy();
        // Sleeping 3.5 s and then idling runs anything the splash had scheduled for that time, so
        // a start that was still pending would show up below.
        Thread.sleep(3500);
        idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    private LoginActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Returns straight after the click; callers wait themselves because the server's answer
        // arrives later.
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void goodLoginSavesTheAgentAndOpensTheDrawer() throws Exception {
        LoginActivity login = login("9876543210", "pass123");
        waitUntil(login::isFinishing);
        SharedPreferences prefs = login.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        // These values come from the agent record the order server returns for this mobile, plus
        // its company name; FOS_LOGINSTATUS holds the string "true", not a boolean.
        assertEquals("1", prefs.getString(Constants.FOS_ID, ""));
        assertEquals("Ravi Kumar", prefs.getString(Constants.FOS_NAME, ""));
        assertEquals("17", prefs.getString(Constants.FOS_COMPANY_ID, ""));
        assertEquals("Sunrise Traders", prefs.getString(Constants.FOS_COMPANY_NAME, ""));
        assertEquals("true", prefs.getString(Constants.FOS_LOGINSTATUS, ""));
        assertEquals(NavigationDrawerActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesBadFieldsAndAWrongPassword() throws Exception {
        // The error is checked right after the click, so this validation happens on the device
        // before any request is sent.
        LoginActivity login = login("98765", "pass123");
        assertEquals("Valid Mobile No", ((EditText) login.findViewById(R.id.et_mobile)).getError().toString());
        login = login("9876543210", "");
        assertEquals("Valid Password", ((EditText) login.findViewById(R.id.et_password)).getError().toString());

        // The password mismatch makes the order server answer with status "failed" and the message
        // the toast must show.
        LoginActivity wrong = login("9876543210", "wrong");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        // The refused login leaves the activity open, and it starts nothing.
        assertEquals(false, wrong.isFinishing());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // The login status is read from the app-wide preferences and stays empty, so nothing was
        // saved for the refused login.
        assertEquals("", RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE).getString(Constants.FOS_LOGINSTATUS, ""));
    }
}
