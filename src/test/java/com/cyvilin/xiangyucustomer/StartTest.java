/*
 * Drives the app's launch under Robolectric against the stub backend, along three paths: a first
 * start with the privacy dialog agreed, a first start with it declined, and a later start where
 * stored flags skip the dialog and the guide. Each test launches SplashActivity, moves the clock
 * past the splash with AppRunner.advance, then follows each started activity with AppRunner.next.
 * find walks the view tree depth first to reach a widget by its class.
 */
package com.cyvilin.xiangyucustomer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvilin.xiangyucustomer.activity.GuideActivity;
import com.cyvilin.xiangyucustomer.activity.MainActivity;
import com.cyvilin.xiangyucustomer.activity.SplashActivity;
import com.cyvilin.xiangyucustomer.testing.AppRunner;
import com.cyvilin.xiangyucustomer.utils.AccountUtils;
import com.cyvilin.xiangyucustomer.utils.SPUtils;
import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;
import com.cyvilin.xiangyucustomer.widget.HomeBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, from its launcher, as a user meets it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppRunner.startServer();
        StubServer.reset();
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void firstStartAgreesPassesTheGuideAndShowsHome() {
        SplashActivity splash = AppRunner.launch(SplashActivity.class, null);
        // Two seconds carry the clock past the splash, so the privacy dialog is up by the time it
        // is read.
        AppRunner.advance(2000);
        Dialog privacy = AppRunner.latestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_yes).performClick();
        AppRunner.idle(50);
        // After agreeing, the permissions the splash asked for are granted, which lets it go on to
        // the guide.
        AppRunner.grantRequestedPermissions(splash);

        Activity guide = AppRunner.next(splash);
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.tv_skip).performClick();

        final Activity main = AppRunner.next(guide);
        assertTrue(main instanceof MainActivity);
        final View screen = main.getWindow().getDecorView();
        // Home data comes from the stub asynchronously, so the test waits for a listing title from
        // it to appear.
        AppRunner.until(() -> AppRunner.texts(screen).contains("望京精装两居"));
        // the home banners of the current city, and the pop-up banner of the main screen
        assertEquals(2, ((ViewGroup) find(screen, HomeBanner.class).findViewById(R.id.ll_points)).getChildCount());
        // The newest dialog is the main screen's pop-up banner, known by its close text.
        assertTrue(AppRunner.texts(AppRunner.latestDialog().getWindow().getDecorView()).contains("关闭"));
    }

    @Test
    public void firstStartDisagreeLeavesAndAsksAgainNextTime() {
        SplashActivity splash = AppRunner.launch(SplashActivity.class, null);
        AppRunner.advance(2000);
        // Declining must finish the splash without requesting a permission or starting another
        // activity.
        AppRunner.latestDialog().findViewById(R.id.tv_no).performClick();
        AppRunner.idle(50);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The default of true means a missing key passes too; either way the next start asks
        // again.
        assertTrue(SPUtils.getBoolean("base_config", "isFirstInstall", true));
    }

    @Test
    public void laterStartShowsTheAdvertThenGoesStraightToMain() {
        // These stored values and pre-granted permissions mark a returning user on the current
        // version, so neither the dialog nor the guide appears.
        SPUtils.putBoolean("base_config", "isFirstInstall", false);
        AccountUtils.setFirst(false);
        AccountUtils.setVersionName(SystemInfoUtils.getVersionName());
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

        final SplashActivity splash = AppRunner.launch(SplashActivity.class, null);
        AppRunner.advance(2000);
        AppRunner.until(() -> splash.findViewById(R.id.fl_advertise).getVisibility() == View.VISIBLE);
        // the advert may have come while the clock was moved on, and the looper runs the clock in
        // frame steps: the 3 s count-down shows 2 or 1 after a second, and is over within 3.5 s
        AppRunner.advance(1000);
        String skip = ((TextView) splash.findViewById(R.id.tv_skip)).getText().toString();
        assertTrue(skip, skip.matches("跳过 [12]s"));
        // 1 s plus 2.5 s puts the clock 3.5 s past the advert's appearance, beyond its 3 s
        // count-down.
        AppRunner.advance(2500);
        assertTrue(splash.isFinishing());
        assertTrue(AppRunner.next(splash) instanceof MainActivity);
    }

    /**
     * The view itself is tested first, then its children in order; the first match wins, and null
     * means none in the subtree.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
