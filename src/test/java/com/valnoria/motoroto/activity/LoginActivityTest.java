/*
 * Drives LoginActivity under Robolectric to check its start state, how the login button reveals
 * the tabbed pager, how tabs and pages stay in step, how pages are scaled, and the back
 * confirmation. Each test builds a fresh activity with setup(), which runs create, start and
 * resume, so BaseActivity has already bound the views and the ButterKnife fields can be read
 * directly. Work posted to the main looper runs only when a test idles it, so clicks and dialog
 * buttons are followed by idle or idleFor before any check.
 */
package com.valnoria.motoroto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.valnoria.motoroto.adapter.PagerLoginAdapter;
import com.valnoria.motoroto.fragment.CustomerFragment;
import com.valnoria.motoroto.fragment.SalesmanFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The login screen's start, login button, tabs and pages, and back. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Taps the login button and lets the slide run. */
    private static void clickLogin(LoginActivity activity) {
        // The click only queues its effects; nothing has run yet.
        activity.rl_loginbutton.performClick();
        // idleFor moves the looper clock forward one second, running every frame and delayed task
        // due by then before the caller checks visibility.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherStartsLoginScreenAndDestroyUnbinds() throws Exception {
        // Resolves the manifest's launcher activity instead of naming LoginActivity. If another
        // screen became the launcher, controller.get() would throw ClassCastException.
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Class<LoginActivity> started = (Class<LoginActivity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(started, launch).setup();
        LoginActivity activity = controller.get();

        assertEquals(View.VISIBLE, activity.rl_loginbutton.getVisibility());
        // The pager container starts hidden until the login button is tapped.
        assertFalse(activity.rl_pagerviews.isShown());

        // destroy runs BaseActivity.onDestroy, and ButterKnife's unbind sets the bound view fields
        // back to null, which the two asserts check.
        controller.destroy();
        assertNull(activity.rl_loginbutton);
        assertNull(activity.login_viewpager);
    }

    @Test
    public void loginButtonShowsTwoTabsAndTheirPagesOnceForADoubleTap() {
        LoginActivity activity = start();
        // This first tap is not idled, so the second tap comes while its effects are still
        // pending. Expecting exactly two tabs afterwards shows that a double tap adds the tabs
        // only once.
        activity.rl_loginbutton.performClick();
        clickLogin(activity);

        assertTrue(activity.rl_pagerviews.isShown());
        assertEquals(View.GONE, activity.rl_loginbutton.getVisibility());
        assertEquals(2, activity.login_tabLayout.getTabCount());
        assertEquals("Müşteri", activity.login_tabLayout.getTabAt(0).getText());
        assertEquals("Temsilci", activity.login_tabLayout.getTabAt(1).getText());
        PagerLoginAdapter adapter = (PagerLoginAdapter) activity.login_viewpager.getAdapter();
        assertEquals(2, adapter.getCount());
        // getItem builds a new fragment on each call, so only the type can be checked.
        assertTrue(adapter.getItem(0) instanceof CustomerFragment);
        assertTrue(adapter.getItem(1) instanceof SalesmanFragment);
    }

    @Test
    public void tabsAndPagesStayInStepAndPagesShrinkOffCentre() {
        LoginActivity activity = start();
        clickLogin(activity);

        // Checks both directions: selecting a tab moves the pager, and moving the pager selects
        // the tab.
        activity.login_tabLayout.getTabAt(1).select();
        assertEquals(1, activity.login_viewpager.getCurrentItem());
        activity.login_viewpager.setCurrentItem(0);
        assertEquals(0, activity.login_tabLayout.getSelectedTabPosition());

        // ViewPager has no public getter for its transformer, so the private mPageTransformer
        // field is read by reflection.
        ViewPager.PageTransformer transformer = ReflectionHelpers.getField(activity.login_viewpager, "mPageTransformer");
        View page = new View(activity);
        // A page half a width off to the left (position -0.5) must be scaled to 0.75 on both axes;
        // the 1e-6 tolerance allows for float rounding.
        transformer.transformPage(page, -0.5f);
        assertEquals(0.75f, page.getScaleX(), 1e-6);
        assertEquals(0.75f, page.getScaleY(), 1e-6);
    }

    @Test
    public void backAsksBeforeFinishing() {
        LoginActivity activity = start();

        // The negative button only closes the dialog. idle runs the dismissal that the button
        // posts, and the activity stays open.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press opens a new dialog, and its positive button finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
