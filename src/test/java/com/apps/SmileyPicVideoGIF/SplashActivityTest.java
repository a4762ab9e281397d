/*
 * Robolectric tests of how the splash screen routes the user. On first start it opens the intro,
 * whose start button leads to main, and later starts go straight to main. With remembered
 * credentials in the "login" preferences, it asks the local server started through TestHelper to
 * check them and fills Constant.isLogged and Constant.user_id from the answer. The server and
 * Constant's static fields outlive a single test, so setUp must run first, and preferences written
 * in one step of a test are read by the next startSplash.
 */
package com.apps.SmileyPicVideoGIF;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.apps.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.content.Context.MODE_PRIVATE;
import static android.os.Looper.getMainLooper;
import static com.apps.SmileyPicVideoGIF.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHelper.startServer();
        // Constant.isLogged is static and can carry over from an earlier test in the same JVM, so
        // it is cleared before the wrong-password case asserts false.
        Constant.isLogged = false;
    }

    private SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused main looper's clock by three seconds so the splash's delayed work
        // runs; the first test shows that the next activity starts within that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void firstStartShowsIntroWhoseButtonOpensMainForGood() {
        // Built inline rather than through startSplash, so the view state is checked before any
        // time passes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.getSupportActionBar());
        assertEquals(View.GONE, splash.findViewById(R.id.progressbar_login).getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Started with the splash's own intent, so the intro receives whatever the splash passed
        // on.
        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        introActivity.findViewById(R.id.btn_intro_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(introActivity).getNextStartedActivity().getComponent().getClassName());

        // A second splash in the same test reads the preferences the first run left behind and
        // skips the intro.
        assertEquals(MainActivity.class.getName(), shadowOf(startSplash()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rememberedLoginChecksThePasswordWithTheServer() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("login", MODE_PRIVATE);
        // commit writes synchronously, so the values are stored before the activity reads them.
        preferences.edit().putBoolean("appfirst", false).putBoolean("rem", true)
                .putString("user", "demo").putString("pass", "wrong").commit();
        final SplashActivity wrong = startSplash();
        // The server's answer arrives on another thread, so the looper is pumped until a start
        // appears; peek leaves the intent for the get below.
        waitUntil(() -> shadowOf(wrong).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(wrong).getNextStartedActivity().getComponent().getClassName());
        assertEquals(wrong.getString(R.string.login_not_success), ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.isLogged);

        preferences.edit().putString("pass", "smile123").commit();
        final SplashActivity right = startSplash();
        waitUntil(() -> shadowOf(right).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(right).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constant.isLogged);
        assertEquals("7", Constant.user_id);

        // A space, & and # would break an unencoded query string, so this checks that both values
        // still reach the server intact.
        preferences.edit().putString("user", "jo ann").putString("pass", "a&b#1").commit();
        final SplashActivity spaced = startSplash();
        waitUntil(() -> shadowOf(spaced).peekNextStartedActivity() != null);
        // The run before left "7", so "8" proves this run's answer replaced it.
        assertEquals("8", Constant.user_id);
    }
}
