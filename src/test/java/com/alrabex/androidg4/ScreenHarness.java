/*
 * Sets up what each screen test shares. Before every test it starts a new back office, grants the
 * app its permissions and gives the phone a line number, and after every test it stops that back
 * office. Helpers build the login extras Menu expects, start screens through the full lifecycle,
 * and follow the intent a screen recorded. Waiting works by idling the main looper repeatedly
 * until a condition holds.
 */
package com.alrabex.androidg4;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backoffice.BackOffice;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What every screen test shares: a fresh stand-in back office, the permissions the user grants, and waiting. */
public abstract class ScreenHarness {
    /**
     * A new instance is set before every test, so no test sees another test's data.
     */
    protected BackOffice backOffice;
    protected Application app;

    @Before
    public void startBackOffice() throws Exception {
        backOffice = BackOffice.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE);
        // Tests that need no number or no phone permission override these settings themselves.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01055501234");
    }

    @After
    public void stopBackOffice() throws Exception {
        backOffice.stop();
    }

    /** The extras a successful login hands on to Menu (behind the licence check). */
    public static Intent loginExtras(Intent i, String extent2) {
        // Every value is fixed; only EDT_EXTENT2 changes from test to test.
        return i.putExtra("EDT_IDCODE", "01").putExtra("EDT_TEL", "55501234").putExtra("EDT_USER", "01")
                .putExtra("EDT_IP", "127.0.0.1").putExtra("EDT_DB", "book6").putExtra("EDT_CODE", "00413")
                .putExtra("EDT_INAME", "샘플서적").putExtra("EDT_IPGUM", "1").putExtra("EDT_EXTENT", "")
                .putExtra("EDT_EXTENT2", extent2).putExtra("EDT_SMCODE_LOGIN", "S01")
                .putExtra("EDT_SMNAME_LOGIN", "김영업");
    }

    protected <T extends Activity> T start(Class<T> screen, Intent extras) {
        // setClass sets the component and keeps the action, categories and extras already on the
        // intent.
        return Robolectric.buildActivity(screen, extras.setClass(app, screen)).setup().get();
    }

    /** Starts the screen that the given one asked to start, with the extras it handed on. */
    protected Activity startNext(Activity from) throws Exception {
        // Taking the intent consumes it, so a second call returns the next started screen, or
        // null, which then fails on getComponent.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Runs the main looper until the condition holds (worker threads post their results there). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A fixed 10-second deadline for every wait.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task posted so far, then checks the condition; this lets results posted
            // by worker threads take effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Sleeping gives worker threads time to post their results.
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(String text) throws InterruptedException {
        // text.equals is called on the expected text, so the check simply fails while no toast has
        // been shown yet.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of every visible view under root, one per line, as the screen shows it. */
    public static String shown(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden view is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text adds no line, so blank cells leave no gaps between the values.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
