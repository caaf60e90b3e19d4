package com.valnoria.motoroto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valnoria.motoroto.helper.Constant;
import com.valnoria.motoroto.helper.Controller;
import com.valnoria.motoroto.store.Preference;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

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

/**
 * Jobs 5 to 8: the licence check, the password check, the session and the screens they open.
 * MockWebServer on this machine answers for the server; as the licence server it only refuses or
 * fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {

    private static final String PORTAL = "https://b4b.portal.example/Login/sLogin?Session=";

    private final MockWebServer server = new MockWebServer();
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("motoroto.api", server.url("/").toString());
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("motoroto.api");
        server.shutdown();
    }

    /** Shown first, as the chain's caller does. */
    private ProgressDialog showDialog() {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        return progressDialog;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private void checkPassword(ProgressDialog progressDialog) throws Exception {
        Method checkPassword = LoginActivity.class.getDeclaredMethod("checkPassword", int.class, int.class, int.class, int.class, ProgressDialog.class);
        checkPassword.setAccessible(true);
        checkPassword.invoke(activity, 1, 7, 42, 3, progressDialog);
    }

    @Test
    public void licenceRefusedOrFailedStopsTheLogin() throws Exception {
        server.enqueue(json("{\"Status\":false}"));
        ProgressDialog refused = showDialog();
        activity.licanceCheck(1, 7, 3, "IMEI1", 42, 41.5, 29.25, refused);
        await(() -> !refused.isShowing());
        assertEquals("/LicenceCheck?userType=1&userId=7&deviceType=3&IMEI=IMEI1&Longitude=29.25&Latitude=41.5&CustomerId=42&pImei=null&pUniqId=" + Constant.DECODE,
                server.takeRequest().getPath());
        assertEquals("Lisans alma işlemi sırasında bir sorun ile karşılaşıldı.", ShadowToast.getTextOfLatestToast());

        server.enqueue(new MockResponse().setResponseCode(500));
        ProgressDialog badAnswer = showDialog();
        activity.licanceCheck(1, 7, 3, "IMEI1", 42, 41.5, 29.25, badAnswer);
        await(() -> !badAnswer.isShowing());
        assertEquals(2, ShadowToast.shownToastCount());

        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        ProgressDialog failed = showDialog();
        activity.licanceCheck(1, 7, 3, "IMEI1", 42, 41.5, 29.25, failed);
        await(() -> !failed.isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void passwordCheckOpensChangePasswordOrGoesOnToSession() throws Exception {
        server.enqueue(json("true"));
        ProgressDialog mustChange = showDialog();
        checkPassword(mustChange);
        await(() -> !mustChange.isShowing());
        assertEquals("/CheckPassword?userType=1&userId=7", server.takeRequest().getPath());
        Intent changePassword = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), changePassword.getComponent().getClassName());
        assertEquals(7, changePassword.getIntExtra("userId", 0));
        assertEquals(1, changePassword.getIntExtra("userType", 0));

        server.enqueue(new MockResponse().setResponseCode(500));
        ProgressDialog noBody = showDialog();
        checkPassword(noBody);
        await(() -> !noBody.isShowing());
        server.takeRequest();
        assertNull(shadowOf(activity).getNextStartedActivity());

        server.enqueue(json("false"));
        server.enqueue(new MockResponse().setResponseCode(500));
        checkPassword(showDialog());
        await(() -> server.getRequestCount() == 4);
        server.takeRequest();
        assertEquals("/GetSession?loginId=42&loginType=1&terminalNo=3&usersId=7&pImei=null&pUniqId=" + Constant.DECODE,
                server.takeRequest().getPath());
    }

    @Test
    public void sessionOpensThePortalInTheAppOrOutside() throws Exception {
        server.enqueue(json("{\"SessionId\":\"S1\"}"));
        ProgressDialog inApp = showDialog();
        activity.getSession(42, 1, 3, 7, inApp);
        await(() -> !inApp.isShowing());
        assertEquals("S1", Controller.Session);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(PORTAL + "S1", browser.getStringExtra("initialurl"));
        assertFalse(browser.getBooleanExtra("isNewTab", true));
        assertTrue(activity.isFinishing());

        activity.getSharedPreferences(Preference.NAME, Context.MODE_PRIVATE).edit().putBoolean(Preference.CHECK_BOX_STATUS, true).commit();
        server.enqueue(json("{\"SessionId\":\"S2\"}"));
        ProgressDialog outside = showDialog();
        activity.getSession(42, 1, 3, 7, outside);
        await(() -> !outside.isShowing());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(PORTAL + "S2"), view.getData());

        server.enqueue(json("{}").setResponseCode(404));
        ProgressDialog badAnswer = showDialog();
        activity.getSession(42, 1, 3, 7, badAnswer);
        await(() -> !badAnswer.isShowing());
        assertEquals("Giriş İşlemi Sırasında bir Sorun ile karşılaşıldı.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserShowsTheGivenPage() {
        Intent intent = new Intent(activity, BrowserActivity.class).putExtra("initialurl", PORTAL + "S1");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PORTAL + "S1", shadowOf(webView).getLastLoadedUrl());
    }
}
