package com.welvarex.mobileapp.zipzeefos;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeefos.activity.NavigationDrawerActivity;
import com.welvarex.mobileapp.zipzeefos.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeefos.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import orderserver.OrderServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the order-server stand-in for each test and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected OrderServer server;
    protected ActivityController<NavigationDrawerActivity> drawer;

    @Before
    public void startServer() throws Exception {
        server = StartApp.startServer();
        // Constants.POSITION is static, so it is reset before each test and a value left by an
        // earlier test does not carry over.
        Constants.POSITION = 0;
    }

    @After
    public void stopServer() {
        // This stops whatever server the field holds, so a test that starts a new server must
        // assign it here or the new one is left running.
        server.stop();
    }

    /** Saves agent 1 of the seed data as the logged-in agent, as the login does. */
    protected void logIn() {
        // commit() writes synchronously, so the values are stored before the activity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(Constants.FOS_ID, "1").putString(Constants.FOS_NAME, "Ravi Kumar")
                .putString(Constants.FOS_NUMBER, "9876543210").putString(Constants.FOS_PASSWORD, "pass123")
                .putString(Constants.FOS_COMPANY_ID, "17").putString(Constants.FOS_COMPANY_NAME, "Sunrise Traders")
                .putString(Constants.FOS_LOGINSTATUS, "true").commit();
    }

    /** Logs in and opens the drawer activity on its home page. */
    protected NavigationDrawerActivity openDrawer() throws Exception {
        logIn();
        drawer = Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        idle();
        return drawer.get();
    }

    /** Does the action, then turns the screen before the page it opens has its answers; lets them arrive. */
    protected void turnAfter(Runnable action) throws Exception {
        action.run();
        // This attaches the page the action opened before the recreate, so the page is in place
        // when the screen turns.
        drawer.get().getSupportFragmentManager().executePendingTransactions();
        drawer.recreate();
        // 50 rounds give about 1 s of looper time and 1 s of real sleep, so background answers can
        // reach the recreated activity.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** The page the drawer shows in its container. */
    protected static Fragment page(NavigationDrawerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Picks this item of the drawer's menu, as a tap on it does. */
    protected static void select(NavigationDrawerActivity activity, int itemId) {
        pick(activity, itemId);
        idle();
    }

    /**
     * No idle here, so turnAfter can recreate the activity while the picked page is still loading.
     */
    protected static void pick(NavigationDrawerActivity activity, int itemId) {
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
    }

    /** The app's local store, opened. */
    protected static GcmMessageDataSource store() {
        GcmMessageDataSource store = new GcmMessageDataSource(RuntimeEnvironment.getApplication());
        store.open();
        return store;
    }

    /** Runs the main looper until the condition holds, giving the app's AsyncTasks time to finish. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms sleep give roughly 10 s of real time before the test fails.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static void idle() {
        // This only advances the paused main looper's clock; AsyncTask work runs on real threads,
        // so the callers also sleep.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits for the list's rows, scrolls to the one at this position and returns it. */
    protected static View row(final RecyclerView list, int position) throws Exception {
        waitUntil(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                return false;
            }
            // A row off screen has no view holder until the list scrolls to it and lays it out.
            list.scrollToPosition(position);
            idle();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // This is not null here, because the wait only returns after this holder was found.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The position of the last row that the loaded list shows whole. */
    protected static int lastShown(RecyclerView list) throws Exception {
        waitUntil(() -> list.getAdapter() != null);
        // These extra idles let the list lay out its rows before the visible position is read.
        for (int i = 0; i < 10; i++) {
            idle();
        }
        return ((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Whether any visible text view under the root shows this text. */
    protected static boolean shows(View root, String text) {
        // isShown() is false for a view that is hidden itself or sits under a hidden parent, so
        // hidden text does not count.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
