/*
 * Launches the app from a fresh state through the phone helper and checks the start screens: the
 * agreement dialog on first launch, its link to the agreement page, and whether a stored login
 * skips straight to the main screen. Flags are read and written with SPUtils. The last test drives
 * SplashActivity directly with a Robolectric controller and the main looper, to check that leaving
 * it during its delay starts nothing afterwards.
 */
package com.lanleria.school;

import android.os.Looper;
import android.webkit.WebView;

import com.lanleria.school.ui.activity.CommonWebActivity;
import com.lanleria.school.ui.activity.LoginActivity;
import com.lanleria.school.ui.activity.MainActivity;
import com.lanleria.school.ui.activity.SplashActivity;
import com.lanleria.school.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 the agreement on first launch, J2 the agreement page, J3 a stored login resumed at launch.
 */
public class StartTest extends JobCase {

    @Test
    public void agreeingOnFirstLaunchGoesOnToLogin() {
        phone.launch();
        assertNotNull(phone.dialog());
        // Agreeing stores isAgree as true and moves on to the login screen.
        phone.click(R.id.tv_dialog_agree);
        assertEquals(LoginActivity.class, phone.front().getClass());
        assertTrue((boolean) SPUtils.get(phone.front(), "isAgree", false));
    }

    @Test
    public void theAgreementLinkOpensItsPage() {
        phone.launch();
        phone.click(R.id.tv_dialog_desc);
        assertEquals(CommonWebActivity.class, phone.front().getClass());
        assertTrue(phone.texts().contains("校一校用户协议和隐私政策"));
        WebView web = phone.view(R.id.wb_details);
        // The agreement page loads read/9 into the WebView.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/api/v1/about/read/9"));
    }

    @Test
    public void aStoredLoginResumesAtTheNextLaunch() {
        phone.launch();
        phone.click(R.id.tv_dialog_agree);
        logIn(DEMO);
        // After agreeing and logging in, a second launch must skip the dialog (no 同意 text) and
        // open MainActivity directly.
        phone.launch();
        assertFalse(phone.texts().contains("同意"));
        assertEquals(MainActivity.class, phone.front().getClass());
    }

    @Test
    public void aStoredLoginThatNoLongerLoadsGoesToLogin() {
        phone.launch();
        phone.click(R.id.tv_dialog_agree);
        logIn(DEMO);
        // Stores a UserId the login can no longer load, so the next launch falls back to the login
        // screen.
        SPUtils.put(phone.front(), "UserId", 987654);
        phone.launch();
        assertEquals(LoginActivity.class, phone.front().getClass());
    }

    @Test
    public void aSplashLeftDuringItsDelayOpensNothingAfterwards() {
        // With both flags preset, the splash skips the agreement dialog and goes straight to its
        // delayed step.
        SPUtils.put(RuntimeEnvironment.getApplication(), "isFirstLauncher", false);
        SPUtils.put(RuntimeEnvironment.getApplication(), "isAgree", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Advancing the main looper by three seconds runs the splash's pending delayed work; after
        // destroy, that work must neither request a permission nor start an activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getLastRequestedPermission());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
