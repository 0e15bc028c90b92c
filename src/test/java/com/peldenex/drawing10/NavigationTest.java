/*
 * Tests navigation across the app. Chapters checks, for each of the nine grids and their viewers,
 * that the ActionBarSherlock bar shows the up arrow. It also checks that home starts the manifest
 * parent and finishes the screen: a grid goes up to the drawcars dashboard and a viewer to its
 * grid. Start checks the dashboard's nine items, their icons and where each tap leads, plus the
 * about dialog on a grid and a viewer. It also checks MarketUtils' share text, store-link
 * conversion, Samsung deep links and Kindle Fire detection.
 */
package com.peldenex.drawing10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/**
 * Issue 6: the dashboard opens the chapters, up goes to the parent screen, "about" shows the
 * about dialog, and MarketUtils' texts and links.
 */
@RunWith(Enclosed.class)
public class NavigationTest {
    private static final String PKG = "com.peldenex.drawing10.";

    static Activity start(String className) throws Exception {
        Class<? extends Activity> screen = Class.forName(PKG + className).asSubclass(Activity.class);
        // Every screen is built with an empty intent and taken through resume.
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    /** Each grid and viewer: the up arrow shows and home goes up to the manifest's parent. */
    @RunWith(ParameterizedRobolectricTestRunner.class)
    public static class Chapters {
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
            // The chapter number is added to 42473, so chapter 1 gives drawcars42474.
            grid = "drawcars" + (42473 + chapter);
        }

        @Test
        public void upGoesToTheParentScreen() throws Exception {
            assertUp(grid, "drawcars");
            assertUp(grid + "_Content", grid);
        }

        private static void assertUp(String screen, String parent) throws Exception {
            Activity activity = start(screen);
            // A screen must extend either SherlockActivity or SherlockFragmentActivity; any other
            // type fails with a ClassCastException here.
            ActionBar bar = activity instanceof SherlockActivity
                    ? ((SherlockActivity) activity).getSupportActionBar()
                    : ((SherlockFragmentActivity) activity).getSupportActionBar();
            assertTrue(screen + " shows no up arrow",
                    (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // clickMenuItem reports whether the screen handled the home item; the up intent is
            // then read from the shadow's list of started activities.
            assertTrue(screen + ": home not handled", shadowOf(activity).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(activity).getNextStartedActivity();
            assertNotNull(screen + ": up started nothing", up);
            assertEquals(PKG + parent, up.getComponent().getClassName());
            // Going up must both start the parent and finish the current screen.
            assertTrue(screen + " not finished after up", activity.isFinishing());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void dashboardShowsTheChaptersWithIconsAndOpensTheTappedOne() throws Exception {
            Activity dashboard = start("drawcars");
            GridView grid = dashboard.findViewById(R.id.dashboard_grid);
            // All nine dashboard items must be laid out as children, or getChildAt below would
            // miss some of them.
            assertEquals(9, grid.getChildCount());
            // The wait is bounded at 5 seconds; if icons are still missing it ends quietly and the
            // icon checks below report them.
            long deadline = System.currentTimeMillis() + 5000;
            while (!allIconsShown(grid) && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < 9; i++) {
                View item = grid.getChildAt(i);
                // Item i shows the title "drawcars i+1", so item 0 reads "drawcars 1".
                assertEquals("drawcars " + (i + 1),
                        ((TextView) item.findViewById(R.id.dashboard_title)).getText().toString());
                ImageView icon = item.findViewById(R.id.dashboard_icon);
                assertNotNull("no icon on item " + i, icon.getDrawable());
                Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
                int iconId = dashboard.getResources().getIdentifier("chapter_icon_" + (i + 1), "drawable",
                        dashboard.getPackageName());
                // The shown bitmap must match the chapter_icon_N drawable pixel for pixel, where N
                // is i+1.
                assertTrue("wrong icon on item " + i,
                        shown.sameAs(BitmapFactory.decodeResource(dashboard.getResources(), iconId)));
            }
            for (int i = 0; i < 9; i++) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                // getNextStartedActivity removes the intent it returns, so each tap is checked
                // against its own started screen; tap i opens drawcars(42474+i).
                Intent opened = shadowOf(dashboard).getNextStartedActivity();
                assertNotNull("tap on item " + i + " opened nothing", opened);
                assertEquals(PKG + "drawcars" + (42474 + i), opened.getComponent().getClassName());
            }
        }

        private static boolean allIconsShown(GridView grid) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.dashboard_icon)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        }

        @Test
        public void aboutShowsTheAboutDialogOnAGridAndAViewer() throws Exception {
            for (String screen : new String[] {"drawcars42474", "drawcars42474_Content"}) {
                // Resetting ensures getLatestAlertDialog returns this screen's dialog and not the
                // one from the previous round.
                ShadowAlertDialog.reset();
                Activity activity = start(screen);
                assertTrue(screen + ": about not handled", shadowOf(activity).clickMenuItem(R.id.about));
                AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
                assertNotNull(screen + ": no about dialog", about);
                assertTrue(about.isShowing());
                assertEquals("Drawing Cars", shadowOf(about).getTitle().toString());
                assertEquals("Version 1.0", shadowOf(about).getMessage().toString());
            }
        }

        @Test
        public void marketUtilsGiveTheStoresTextsAndLinks() {
            Context context = RuntimeEnvironment.getApplication();
            Intent share = MarketUtils.createShareIntent(context);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals("Get Drawing Cars on Google Play: "
                    + "https://play.google.com/store/apps/details?id=com.peldenex.drawing10",
                    share.getStringExtra(Intent.EXTRA_TEXT));
            // A null context gives no share intent at all.
            assertNull(MarketUtils.createShareIntent(null));

            // Play detail links become p=<package>, developer and pub: searches become s=<name>, a
            // plain search keeps its query as s=, and Amazon links keep or extract the asin;
            // unknown links and null give "".
            assertEquals("android?p=a.b", MarketUtils.convertToAmazonUrl(
                    "https://play.google.com/store/apps/details?id=a.b"));
            assertEquals("android?s=Dev", MarketUtils.convertToAmazonUrl(
                    "https://play.google.com/store/apps/developer?id=Dev"));
            assertEquals("android?s=Dev", MarketUtils.convertToAmazonUrl("market://search?q=pub:Dev"));
            assertEquals("android?s=cars", MarketUtils.convertToAmazonUrl("market://search?q=cars"));
            assertEquals("android?asin=B01", MarketUtils.convertToAmazonUrl(
                    "http://www.amazon.com/gp/mas/dl/android?asin=B01"));
            assertEquals("android?asin=B02", MarketUtils.convertToAmazonUrl("http://www.amazon.com/gp/product/B02"));
            assertEquals("", MarketUtils.convertToAmazonUrl("http://example.com/"));
            assertEquals("", MarketUtils.convertToAmazonUrl(null));

            // A null or unknown link falls back to the app's own package, a market details link
            // uses its id, and a null context with an empty link gives "".
            assertEquals("samsungapps://ProductDetail/com.peldenex.drawing10", MarketUtils.getDeepLink(context, null));
            assertEquals("samsungapps://ProductDetail/com.peldenex.drawing10",
                    MarketUtils.getDeepLink(context, "http://example.com/app"));
            assertEquals("samsungapps://ProductDetail/a.b", MarketUtils.getDeepLink(context, "market://details?id=a.b"));
            assertEquals("", MarketUtils.getDeepLink(null, ""));

            assertFalse(MarketUtils.isKindleFire());
            // The manufacturer must be exactly "Amazon"; models "Kindle Fire" and "KFTT" count but
            // "Fire HD" does not, and lowercase "amazon" fails even with KFTT. On a Kindle Fire
            // the share text points to the Amazon Appstore.
            ShadowBuild.setManufacturer("Amazon");
            ShadowBuild.setModel("Kindle Fire");
            assertTrue(MarketUtils.isKindleFire());
            assertEquals("Get Drawing Cars on the Amazon Appstore: "
                    + "http://www.amazon.com/gp/mas/dl/android?p=com.peldenex.drawing10",
                    MarketUtils.createShareIntent(context).getStringExtra(Intent.EXTRA_TEXT));
            ShadowBuild.setModel("KFTT");
            assertTrue(MarketUtils.isKindleFire());
            ShadowBuild.setModel("Fire HD");
            assertFalse(MarketUtils.isKindleFire());
            ShadowBuild.setManufacturer("amazon");
            ShadowBuild.setModel("KFTT");
            assertFalse(MarketUtils.isKindleFire());
        }
    }
}
