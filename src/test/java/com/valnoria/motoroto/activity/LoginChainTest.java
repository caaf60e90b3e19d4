/*
 * Runs LoginActivity's licence check, password check and session request against a local server
 * that ApiClient reaches through the motoroto.api property. Each step starts with a ProgressDialog
 * already showing, and the test polls until the chain dismisses it, since that is the only sign
 * the asynchronous chain is done. It then checks the recorded request paths, the toasts and the
 * next started activity. Answers are queued before each call, so the server hands them out in the
 * order the chain makes its requests.
 */
package com.valnoria.motoroto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valnoria.motoroto.helper.Constant;
import com.valnoria.motoroto.helper.Controller;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The login chain: the licence check, the password check, the session and the screens they open.
 * MockWebServer on this machine answers for the server; as the licence server it only refuses or
 * fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {

    /**
     * The portal address that session ids are appended to. It keeps the production host even while
     * the API points at the local server, so the portal URL does not follow ApiClient's base URL.
     */
    private static final String PORTAL = "https://b4b.portal.example/Login/sLogin?Session=";

    private final MockWebServer server = new MockWebServer();
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Must be set before the activity is built. ApiClient.getClient rebuilds its cached
        // Retrofit whenever this base URL differs, so each test's new port takes effect.
        System.setProperty("motoroto.api", server.url("/").toString());
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that later tests fall back to BASE_URL.
        System.clearProperty("motoroto.api");
        server.shutdown();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart, about ten seconds in all. Each round idles the main
        // looper so that Retrofit callbacks, which ApiClient's executor posts there, can run; the
        // final assert fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Shows the dialog first, as the chain's caller does, and waits until the chain dismisses it. */
    private void runUntilDismissed(MockResponse answer, Consumer<ProgressDialog> call) throws InterruptedException {
        // Queued before the call, so the step's first request receives this answer.
        server.enqueue(answer);
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        call.accept(progressDialog);
        await(() -> !progressDialog.isShowing());
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private void licanceCheck(ProgressDialog progressDialog) {
        // Arguments in order are userType 1, userId 7, deviceType 3, IMEI, CustomerId 42, latitude
        // 41.5 and longitude 29.25; the expected query lists Longitude before Latitude.
        activity.licanceCheck(1, 7, 3, "IMEI1", 42, 41.5, 29.25, progressDialog);
    }

    private void checkPassword(ProgressDialog progressDialog) {
        // Reached through reflection, with the int parameter types named so the primitive
        // signature is found. The 42 here becomes GetSession's loginId.
        ReflectionHelpers.callInstanceMethod(activity, "checkPassword", from(int.class, 1), from(int.class, 7),
                from(int.class, 42), from(int.class, 3), from(ProgressDialog.class, progressDialog));
    }

    private void getSession(ProgressDialog progressDialog) {
        // Produces loginId 42, loginType 1, terminalNo 3 and usersId 7 in the expected GetSession
        // path.
        activity.getSession(42, 1, 3, 7, progressDialog);
    }

    @Test
    public void licenceRefusedOrFailedStopsTheLogin() throws Exception {
        // A Status of false refuses the licence and shows the licence error toast. pImei appears
        // as the text null in the expected query.
        runUntilDismissed(json("{\"Status\":false}"), this::licanceCheck);
        assertEquals("/LicenceCheck?userType=1&userId=7&deviceType=3&IMEI=IMEI1&Longitude=29.25&Latitude=41.5&CustomerId=42&pImei=null&pUniqId=" + Constant.DECODE,
                server.takeRequest().getPath());
        assertEquals("Lisans alma işlemi sırasında bir sorun ile karşılaşıldı.", ShadowToast.getTextOfLatestToast());

        // A 500 answer shows a second toast.
        runUntilDismissed(new MockResponse().setResponseCode(500), this::licanceCheck);
        assertEquals(2, ShadowToast.shownToastCount());

        // A dropped connection still dismisses the dialog but adds no toast. Across all three
        // cases no screen starts and exactly three requests arrive, so the chain never goes on to
        // CheckPassword after a refused or failed licence.
        runUntilDismissed(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START), this::licanceCheck);
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void passwordCheckOpensChangePasswordOrGoesOnToSession() throws Exception {
        // A true answer opens ChangePasswordActivity with userId 7 and userType 1.
        runUntilDismissed(json("true"), this::checkPassword);
        assertEquals("/CheckPassword?userType=1&userId=7", server.takeRequest().getPath());
        Intent changePassword = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), changePassword.getComponent().getClassName());
        assertEquals(7, changePassword.getIntExtra("userId", 0));
        assertEquals(1, changePassword.getIntExtra("userType", 0));

        // A 500 ends the chain with no screen started.
        runUntilDismissed(new MockResponse().setResponseCode(500), this::checkPassword);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The false answer is queued ahead of the 500 that runUntilDismissed adds. CheckPassword
        // gets false and the chain goes on to GetSession, which gets the 500. Requests so far are
        // 1 (true), 2 (500), 3 (false) and 4 (GetSession); the two takeRequest calls skip 2 and 3,
        // since the first was already taken.
        server.enqueue(json("false"));
        runUntilDismissed(new MockResponse().setResponseCode(500), this::checkPassword);
        // Waits until the fourth request has been recorded before reading it.
        await(() -> server.getRequestCount() == 4);
        server.takeRequest();
        server.takeRequest();
        assertEquals("/GetSession?loginId=42&loginType=1&terminalNo=3&usersId=7&pImei=null&pUniqId=" + Constant.DECODE,
                server.takeRequest().getPath());
    }

    @Test
    public void sessionOpensThePortalInTheAppOrOutside() throws Exception {
        // With the preference at its false default, BrowserActivity opens on the portal URL and
        // the login screen finishes. isNewTab is read with a default of true, so a missing extra
        // would fail the check.
        runUntilDismissed(json("{\"SessionId\":\"S1\"}"), this::getSession);
        assertEquals("S1", Controller.Session);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(PORTAL + "S1", browser.getStringExtra("initialurl"));
        assertFalse(browser.getBooleanExtra("isNewTab", true));
        assertTrue(activity.isFinishing());

        // commit writes at once, so getCheckBoxStatus reads true on the next call and the portal
        // goes out through ACTION_VIEW instead of BrowserActivity.
        activity.getSharedPreferences("motoroto", Context.MODE_PRIVATE).edit().putBoolean("checkBoxStatus", true).commit();
        runUntilDismissed(json("{\"SessionId\":\"S2\"}"), this::getSession);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(PORTAL + "S2"), view.getData());

        // A 404 has no body to parse and ends in the login error toast.
        runUntilDismissed(new MockResponse().setResponseCode(404), this::getSession);
        assertEquals("Giriş İşlemi Sırasında bir Sorun ile karşılaşıldı.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserShowsTheGivenPage() {
        Intent intent = new Intent(activity, BrowserActivity.class).putExtra("initialurl", PORTAL + "S1");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // BrowserActivity passes the WebView straight to setContentView, so it is the only child
        // of the content root; its shadow records the last URL given to loadUrl.
        WebView webView = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PORTAL + "S1", shadowOf(webView).getLastLoadedUrl());
    }
}
