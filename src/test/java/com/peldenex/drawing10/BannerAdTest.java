/*
 * Checks the banner ad on every chapter grid and its _Content viewer. Chapters runs once per
 * chapter and finds the AdView inside the adMobContainer in each screen's holder, checks that it
 * is visible, and checks that it pauses and resumes with the activity. Fallback switches AdView to
 * "no fill" to test the walk through the fallback slots. It also drives an AdNetworkManager
 * directly, reading its private static fallbackIndex by reflection after each step. The static
 * helpers serve both nested classes.
 */
package com.peldenex.drawing10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 7: the banner in every grid's and viewer's holder, the fallback walk on "no ad", and the
 * banner following the screen's pause and resume.
 */
@RunWith(Enclosed.class)
public class BannerAdTest {
    private static final String PKG = "com.peldenex.drawing10.";

    /**
     * The screen is built with an empty intent and taken through resume; the controller is
     * returned so tests can drive pause and resume later.
     */
    static ActivityController<? extends Activity> start(String className) throws Exception {
        Class<? extends Activity> screen = Class.forName(PKG + className).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, new Intent()).setup();
    }

    /** The banner AdMobNetwork put in the holder: in its own container, the holder's child. */
    static AdView bannerIn(Activity activity, int holderId) {
        ViewGroup holder = activity.findViewById(holderId);
        ViewGroup container = holder.findViewById(R.id.adMobContainer);
        assertNotNull(activity.getLocalClassName() + ": no banner container in the holder", container);
        // The container must be a direct child of the holder and hold exactly one view, which is
        // then cast to AdView.
        assertSame(holder, container.getParent());
        assertEquals(1, container.getChildCount());
        return (AdView) container.getChildAt(0);
    }

    static int fallbackIndex() throws Exception {
        // fallbackIndex is private and static, so it is opened with setAccessible and read with a
        // null instance.
        Field index = AdNetworkManager.class.getDeclaredField("fallbackIndex");
        index.setAccessible(true);
        return index.getInt(null);
    }

    @RunWith(ParameterizedRobolectricTestRunner.class)
    public static class Chapters {
        /**
         * The parameters 1 to 9 give test names from "drawcars 1" to "drawcars 9".
         */
        @ParameterizedRobolectricTestRunner.Parameters(name = "drawcars {0}")
        public static Collection<Object[]> chapters() {
            List<Object[]> chapters = new ArrayList<>();
            for (int chapter = 1; chapter <= 9; chapter++) {
                chapters.add(new Object[] {chapter});
            }
            return chapters;
        }

        private final String grid;

        public Chapters(int chapter) {
            // The chapter number is added to 42473, so chapter 1 gives drawcars42474 and chapter 9
            // gives drawcars42482.
            grid = "drawcars" + (42473 + chapter);
        }

        @Test
        public void gridAndViewerShowTheBannerInTheirHolder() throws Exception {
            // Grids hold the banner in contentLayout and viewers hold it in photoAdHolder.
            assertEquals(View.VISIBLE, bannerIn(start(grid).get(), R.id.contentLayout).getVisibility());
            assertEquals(View.VISIBLE,
                    bannerIn(start(grid + "_Content").get(), R.id.photoAdHolder).getVisibility());
        }

        @Test
        public void pausingAndResumingTheScreenPausesAndResumesItsBanner() throws Exception {
            assertPauseResume(start(grid), R.id.contentLayout);
            assertPauseResume(start(grid + "_Content"), R.id.photoAdHolder);
        }

        private static void assertPauseResume(ActivityController<? extends Activity> screen, int holderId) {
            AdView banner = bannerIn(screen.get(), holderId);
            // Right after setup the banner must be running, so that the pause below shows a real
            // change.
            assertFalse(banner.isPaused());
            screen.pause();
            assertTrue(screen.get().getLocalClassName() + ": banner not paused", banner.isPaused());
            screen.resume();
            assertFalse(screen.get().getLocalClassName() + ": banner not resumed", banner.isPaused());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Fallback {
        @After
        public void fillAgain() {
            // The no-fill switch is static on AdView, so it is cleared after each test to keep
            // later tests receiving ads.
            AdView.setNoFill(false);
        }

        @Test
        public void noAdWalksTheFallbackSlotsAndTheScreenGoesOnWithoutABanner() throws Exception {
            AdView.setNoFill(true);
            ActivityController<? extends Activity> screen = start("drawcars42474");
            // pickNetwork's AdMob failed, slot 1 (AdMob again) failed, slot 2 found nothing.
            assertEquals(2, fallbackIndex());
            // On no fill the banner stays in its container but is GONE, while the grid below it is
            // still shown.
            assertEquals(View.GONE, bannerIn(screen.get(), R.id.contentLayout).getVisibility());
            assertTrue(screen.get().findViewById(R.id.gridview).isShown());
            screen.pause().resume();
            // Pausing and resuming a screen that has no loaded banner must not end the screen.
            assertFalse(screen.get().isFinishing());
        }

        @Test
        public void managerPicksAdMobAndWalksResetsAndKeepsItsFallbackIndex() throws Exception {
            // A plain Activity serves as the context, and the holder with an adMobContainer child
            // is built by hand in the same shape as the screens' layouts.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout holder = new FrameLayout(activity);
            FrameLayout container = new FrameLayout(activity);
            container.setId(R.id.adMobContainer);
            holder.addView(container);
            AdNetworkManager manager = new AdNetworkManager();

            // pickNetwork hands out an AdMobNetwork that has the manager registered as its
            // listener.
            AdNetwork network = manager.pickNetwork();
            assertTrue(network instanceof AdMobNetwork);
            assertSame(manager, network.listener);
            // The first fallback step loads an AdMob banner into the container and moves the index
            // from 0 to 1.
            manager.getNextFallbackNetwork(activity, holder);
            assertEquals(1, fallbackIndex());
            AdView first = (AdView) container.getChildAt(0);
            assertEquals(View.VISIBLE, first.getVisibility());

            // A call with a null holder must leave the index where it was.
            manager.getNextFallbackNetwork(activity, null);
            assertEquals("a null view moved the index", 1, fallbackIndex());
            manager.getNextFallbackNetwork(activity, holder);
            assertEquals(2, fallbackIndex());
            // Slot 2 moves the index to 2 but adds no new banner, so the first AdView is still the
            // container's child.
            assertSame("slot 2 loaded a banner", first, container.getChildAt(0));

            // After a reset to 0, slot 1 loads AdMob again, which puts a different AdView into the
            // container.
            manager.resetFallbackIndex();
            assertEquals(0, fallbackIndex());
            manager.getNextFallbackNetwork(activity, holder);
            assertEquals(1, fallbackIndex());
            assertNotSame("after the reset slot 1 did not load AdMob again", first, container.getChildAt(0));

            manager.getNextFallbackNetwork(activity, holder);
            // With the index at 1, pickNetwork returns the same network instance as before and
            // sets the index back to 0.
            assertSame(network, manager.pickNetwork());
            assertEquals("pickNetwork kept the fallback index", 0, fallbackIndex());
        }
    }
}
