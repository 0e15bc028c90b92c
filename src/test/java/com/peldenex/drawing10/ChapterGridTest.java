/*
 * Tests the nine chapter grid screens and the image rules they rest on. Chapters runs once for
 * each key from 42474 to 42482. It checks that each file in the drawcars<key>_photo_index_files
 * array gets a cell whose thumbnail is decoded off the main thread and matches its asset. It also
 * covers the tap into the matching _Content viewer, the long-press menu and the column arithmetic.
 * ImageRules covers the downsampling in ImageUtils.decodeSampledBitmap and ImageDrawableTarget's
 * rule that a thumbnail fills only a cell still tagged with its path. The ImageCache singleton and
 * its executor are reached by reflection.
 */
package com.peldenex.drawing10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Issue 3: the nine chapter grids (thumbnails, tap, long press) and the rules they rest on. */
@RunWith(Enclosed.class)
public class ChapterGridTest {

    @RunWith(ParameterizedRobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Chapters {
        @ParameterizedRobolectricTestRunner.Parameters(name = "drawcars{0}")
        public static Collection<Object[]> keys() {
            List<Object[]> keys = new ArrayList<>();
            for (int key = 42474; key <= 42482; key++) {
                keys.add(new Object[] {String.valueOf(key)});
            }
            return keys;
        }

        private final String key;
        /**
         * The application context provides the resources and assets that the expected pictures are
         * read from.
         */
        private final Context app = RuntimeEnvironment.getApplication();

        public Chapters(String key) {
            this.key = key;
        }

        @Before
        @After
        public void dropImageCache() {
            // This runs before and after every test: shutdownNow interrupts any queued or held
            // loads, and clearing instance makes the next getInstance build a fresh cache, so no
            // thumbnails or blocked tasks carry between tests.
            ImageCache cache = ReflectionHelpers.getStaticField(ImageCache.class, "instance");
            if (cache != null) {
                ((ExecutorService) ReflectionHelpers.getField(cache, "executor")).shutdownNow();
            }
            ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        }

        private Activity startGrid() throws Exception {
            Class<? extends Activity> screen =
                    Class.forName("com.peldenex.drawing10.drawcars" + key).asSubclass(Activity.class);
            // The intent names the screen itself, so the activity starts as an explicit launch
            // would.
            return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        }

        private static GridView grid(Activity activity) {
            return (GridView) activity.findViewById(R.id.gridview);
        }

        private static ImageView cell(GridView grid, int position) {
            // A grid child's index is its position minus the first visible position, so this works
            // only for cells that are on screen.
            return (ImageView) grid.getChildAt(position - grid.getFirstVisiblePosition())
                    .findViewById(R.id.thumbnail);
        }

        private String[] indexFiles() {
            // The array's name is built from the key, for example drawcars42474_photo_index_files;
            // getIdentifier returns 0 for a missing name, and then getStringArray throws.
            int id = app.getResources().getIdentifier(
                    "drawcars" + key + "_photo_index_files", "array", app.getPackageName());
            return app.getResources().getStringArray(id);
        }

        /** Holds the cache's loader thread until the latch is counted down. */
        private CountDownLatch holdLoader() {
            // A task that blocks on the latch is queued on the cache's executor, and the test
            // relies on decodes queued after it not finishing until countDown. Callers count down
            // in finally so a failing assertion cannot leave the thread blocked.
            final CountDownLatch latch = new CountDownLatch(1);
            ExecutorService executor =
                    ReflectionHelpers.getField(ImageCache.getInstance(app), "executor");
            executor.execute(() -> {
                try {
                    // The shutdownNow in dropImageCache interrupts this wait, which ends the task.
                    latch.await();
                } catch (InterruptedException ignored) {
                }
            });
            return latch;
        }

        private void assertPictures(GridView grid, String[] files) throws Exception {
            for (int i = 0; i < files.length; i++) {
                // For key 42474 and file f, the asset read is
                // drawcars42474/drawcars_cars2017_42474/f.
                String path = "drawcars" + key + "/drawcars_cars2017_" + key + "/" + files[i];
                Bitmap expected;
                try (InputStream in = app.getAssets().open(path)) {
                    expected = BitmapFactory.decodeStream(in);
                }
                BitmapDrawable shown = (BitmapDrawable) cell(grid, i).getDrawable();
                assertNotNull("no picture in cell " + i, shown);
                // sameAs compares size, config and every pixel, so the cell must show exactly what
                // a plain decode of the asset gives.
                assertTrue("cell " + i + " does not show " + path, expected.sameAs(shown.getBitmap()));
            }
        }

        @Test
        public void gridShowsOneCellPerIndexFileEachWithItsPicture() throws Exception {
            String[] files = indexFiles();
            CountDownLatch loader = holdLoader();
            GridView grid;
            try {
                grid = grid(startGrid());
                assertEquals(files.length, grid.getAdapter().getCount());
                // The child count equals the adapter count only when every cell is laid out on
                // screen, which cell() depends on below.
                assertEquals(files.length, grid.getChildCount());
                for (int i = 0; i < files.length; i++) {
                    // With the loader held, no cell may have a picture yet; one that did would
                    // have been decoded inside the adapter on the main thread.
                    assertNull("cell " + i + " was decoded on the main thread", cell(grid, i).getDrawable());
                }
            } finally {
                loader.countDown();
            }
            // The deadline is 10 seconds; each round sleeps 5 ms, idles the main looper to run
            // delivered thumbnails, and counts the cells that now have a drawable.
            long deadline = System.currentTimeMillis() + 10_000;
            for (int loaded = 0; loaded < files.length; ) {
                Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
                loaded = 0;
                for (int i = 0; i < files.length; i++) {
                    loaded += cell(grid, i).getDrawable() != null ? 1 : 0;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail("only " + loaded + " of " + files.length + " thumbnails arrived");
                }
            }
            assertPictures(grid, files);

            // Built again, the grid takes the cached thumbnails at once, with the loader held.
            loader = holdLoader();
            try {
                // The second grid is checked while the loader is held again, so its pictures can
                // only come from the cache's memory.
                assertPictures(grid(startGrid()), files);
            } finally {
                loader.countDown();
            }
        }

        @Test
        public void tapOpensTheChaptersViewerAtTheTappedPosition() throws Exception {
            Activity activity = startGrid();
            GridView grid = grid(activity);
            int last = grid.getAdapter().getCount() - 1;
            // The last position is tapped so that the index passed to the viewer is not simply 0.
            grid.performItemClick(grid.getChildAt(last), last, grid.getItemIdAtPosition(last));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull("a tap started nothing", started);
            assertEquals("com.peldenex.drawing10.drawcars" + key + "_Content",
                    started.getComponent().getClassName());
            // The default of -1 makes a missing index_position extra fail the check.
            assertEquals(last, started.getIntExtra("index_position", -1));
        }

        /** Long-presses the last cell and returns the context menu's items as "group/id/title". */
        private List<String> longPressLastCell() throws Exception {
            GridView grid = grid(startGrid());
            int last = grid.getAdapter().getCount() - 1;
            assertTrue("long press not handled", grid.getChildAt(last).performLongClick());
            // The context menu is shown as an AlertDialog whose list adapter returns the
            // MenuItems.
            ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < items.getCount(); i++) {
                MenuItem item = (MenuItem) items.getItem(i);
                shown.add(item.getGroupId() + "/" + item.getItemId() + "/" + item.getTitle());
            }
            return shown;
        }

        @Test
        public void longPressOffersWallpaperAndShareButNoWallpaperOnKindleFire() throws Exception {
            int last = indexFiles().length - 1;
            // Wallpaper is group 1 and Share is group 3, and each item's id is the cell position;
            // with 10 files, last is 9 and the items are "1/9/Set as wallpaper" and "3/9/Share".
            assertEquals(Arrays.asList("1/" + last + "/Set as wallpaper", "3/" + last + "/Share"),
                    longPressLastCell());

            // Manufacturer "Amazon" with model "KFTT" counts as a Kindle Fire, so only Share is
            // offered; ShadowBuild is reset in finally so later tests see the default device.
            ShadowBuild.setManufacturer("Amazon");
            ShadowBuild.setModel("KFTT");
            try {
                assertEquals(Arrays.asList("3/" + last + "/Share"), longPressLastCell());
            } finally {
                ShadowBuild.reset();
            }
        }

        @Test
        public void columnsCoverTheWidthAndCellsAreAColumnLessTheSpacing() throws Exception {
            // 1000 x 500: a third of the shorter side is 166, 1000 / 166 = 6.02 rounds up to 7
            // columns of 1000 / 7 - 4 = 138.
            RuntimeEnvironment.setQualifiers("w1000dp-h500dp-mdpi");
            // setQualifiers affects only activities built afterwards, so each size needs a newly
            // started grid.
            GridView grid = grid(startGrid());
            assertEquals(7, grid.getNumColumns());
            assertEquals(138, cell(grid, 0).getLayoutParams().width);
            assertEquals(138, cell(grid, 0).getLayoutParams().height);

            // 480 x 800: 160 divides the width evenly, so 3 columns of 156.
            RuntimeEnvironment.setQualifiers("w480dp-h800dp-mdpi");
            grid = grid(startGrid());
            assertEquals(3, grid.getNumColumns());
            assertEquals(156, cell(grid, 0).getLayoutParams().width);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class ImageRules {
        /**
         * Builds an RGB_565 bitmap of the given size, PNG-encodes it and recycles it, then decodes
         * the bytes through decodeSampledBitmap.
         */
        private static Bitmap decodeSampled(int width, int height) {
            Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            source.compress(Bitmap.CompressFormat.PNG, 100, png);
            source.recycle();
            // Buffered and unmarked, as the image cache hands the asset stream over.
            return ImageUtils.decodeSampledBitmap(new BufferedInputStream(new ByteArrayInputStream(png.toByteArray())));
        }

        private static String size(Bitmap bitmap) {
            return bitmap.getWidth() + "x" + bitmap.getHeight();
        }

        @Test
        public void decodeSampledBitmapHalvesUntilBothSidesFit1024() {
            // The sides are halved together until both fit: 2048x1536 is halved once, 4096x1024
            // twice, and 512x4096 twice to 128x1024, while 512x512 stays as it is.
            assertEquals("512x512", size(decodeSampled(512, 512)));
            assertEquals("1024x768", size(decodeSampled(2048, 1536)));
            assertEquals("1024x256", size(decodeSampled(4096, 1024)));
            assertEquals("128x1024", size(decodeSampled(512, 4096)));
            // A smaller texture limit replaces the 1024 on its side.
            ImageUtils.maxTextureWidth = 512;
            try {
                assertEquals("512x384", size(decodeSampled(2048, 1536)));
            } finally {
                ImageUtils.maxTextureWidth = 0;
            }
        }

        @Test
        public void lateThumbnailLandsOnlyInACellStillWaitingForIt() {
            Context context = RuntimeEnvironment.getApplication();
            BitmapDrawable picture = new BitmapDrawable(context.getResources(),
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            ImageView cell = new ImageView(context);
            // The target is bound to one cell and one asset path, and it compares that path with
            // the cell's tag when the bitmap arrives.
            ImageDrawableTarget target = new ImageDrawableTarget(cell, "a/thumb_1.png");

            cell.setTag("a/thumb_2.png"); // the cell was reused for another thumbnail
            target.onBitmapLoaded(picture);
            // A tag for another path means the cell was reused, so the picture is dropped.
            assertNull(cell.getDrawable());

            // A tag that differs only in letter case still matches; delivery sets the picture and
            // clears the tag.
            cell.setTag("A/Thumb_1.PNG");
            target.onBitmapLoaded(picture);
            assertSame(picture, cell.getDrawable());
            assertNull(cell.getTag());

            cell.setImageDrawable(null); // delivered once: a repeat finds no tag and is dropped
            target.onBitmapLoaded(picture);
            assertNull(cell.getDrawable());
        }
    }
}
