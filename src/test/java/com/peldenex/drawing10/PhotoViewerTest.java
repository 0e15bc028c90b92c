/*
 * Opens each chapter's photo viewer activity under Robolectric and drives it as a user would.
 * EveryChapter runs once for each key from 42474 to 42482, building the viewer class and resource
 * array names from the key; it checks paging, the title and caption, and the captions toggle
 * across a recreate. ZoomAndPan opens one viewer on its second photo and feeds synthetic
 * MotionEvents to the pager to check double tap, pinch, drag and fling. The shared static helpers
 * open an activity with the "index_position" extra, drain or advance the main looper, find the
 * page whose left edge matches the pager's scroll, and poll until the background-loaded bitmap
 * reaches its view.
 */
package com.peldenex.drawing10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The chapter viewers: paging, title and caption, the captions toggle, zoom and pan. */
@RunWith(Enclosed.class)
public class PhotoViewerTest {

    @RunWith(ParameterizedRobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class EveryChapter {
        /**
         * The chapter key for this run; the array names, asset folders and viewer class name are
         * all built from it.
         */
        private final int key;

        public EveryChapter(int key) {
            this.key = key;
        }

        /**
         * The pattern {0,number,#} formats the key with no grouping separator, so a run is named
         * drawcars42474_Content and not drawcars42,474_Content.
         */
        @ParameterizedRobolectricTestRunner.Parameters(name = "drawcars{0,number,#}_Content")
        public static Collection<Object[]> keys() {
            // Nine rows, for keys 42474 through 42482 inclusive; each row holds the one Integer
            // passed to the constructor.
            Object[][] keys = new Object[9][];
            for (int i = 0; i < 9; i++) {
                keys[i] = new Object[] {42474 + i};
            }
            return Arrays.asList(keys);
        }

        /**
         * Resolves the array by name at run time; for example, key 42474 with "_photo_files" finds
         * drawcars42474_photo_files. If the name is absent, getIdentifier returns 0 and
         * getStringArray throws, which fails the run.
         */
        private String[] array(String suffix) {
            Resources res = RuntimeEnvironment.getApplication().getResources();
            return res.getStringArray(res.getIdentifier("drawcars" + key + suffix, "array",
                    RuntimeEnvironment.getApplication().getPackageName()));
        }

        private ActivityController<Activity> start(int index) throws Exception {
            // Loads this key's viewer class by name and opens it at the given index through the
            // shared open helper.
            return open(Class.forName("com.peldenex.drawing10.drawcars" + key + "_Content"), index);
        }

        @Test
        public void opensAtItsIndexAndPagesThroughPhotosWithTitleAndCaption() throws Exception {
            String[] files = array("_photo_files");
            String[] titles = array("_photo_titles");
            String[] captions = array("_photo_captions");
            // Opening at index 2 requires every chapter to have at least three photos.
            Activity viewer = start(2).get();
            PhotoViewPager pager = viewer.findViewById(R.id.pager);
            assertEquals(2, pager.getCurrentItem());
            assertEquals(files.length, pager.getAdapter().getCount());
            // Walks from the last page to the first, so every page change is a jump. Passing false
            // to setCurrentItem places the page without a smooth scroll, and idle lets layout
            // finish before the shown page is looked up.
            for (int i = files.length - 1; i >= 0; i--) {
                pager.setCurrentItem(i, false);
                idle();
                View page = shownPage(pager);
                Bitmap shown = awaitPhoto(page).getBitmap();
                // The asset path is the chapter folder, then the cars2017 folder for the key, then
                // the file name taken from the array.
                String asset = "drawcars" + key + "/drawcars_cars2017_" + key + "/" + files[i];
                try (InputStream in = viewer.getAssets().open(asset)) {
                    // sameAs compares size, config and every pixel, so the viewer must show the
                    // asset decoded at full size with no scaling.
                    assertTrue("page " + i + " shows " + asset, BitmapFactory.decodeStream(in).sameAs(shown));
                }
                assertEquals(titles[i], text(page, R.id.caption_title));
                assertEquals(captions[i], text(page, R.id.caption_text));
                assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
            }
        }

        @Test
        public void captionsItemHidesAndShowsEveryCaptionAndSurvivesRotation() throws Exception {
            // At index 1 the pager holds pages 0, 1 and 2, which the child count assertion below
            // relies on.
            ActivityController<Activity> controller = start(1);
            Activity viewer = controller.get();
            PhotoViewPager pager = viewer.findViewById(R.id.pager);
            assertEquals(3, pager.getChildCount());

            // Keeps the shown page's panel so that it can be told apart from the neighbours'
            // panels after the toggle.
            View current = shownPage(pager).findViewById(R.id.caption_panel);
            toggleCaptions(viewer);
            assertNotNull("the current caption slides out", current.getAnimation());
            // Only the shown panel slides out; the panels of the other attached pages must go GONE
            // at once, with no animation.
            for (int i = 0; i < 3; i++) {
                View panel = pager.getChildAt(i).findViewById(R.id.caption_panel);
                if (panel != current) {
                    assertNull(panel.getAnimation());
                    assertEquals(View.GONE, panel.getVisibility());
                }
            }
            // Advances the looper clock by 400 ms, long enough for the slide-out to finish and
            // leave the panel GONE.
            clock(400);
            assertEquals(View.GONE, current.getVisibility());

            // The clock is not advanced here, so showing again must make every attached panel
            // VISIBLE at once.
            toggleCaptions(viewer);
            assertCaptions(pager, View.VISIBLE);

            // Hides the captions again and lets the animation end before the recreate, so the
            // hidden state has to come back through the recreated activity and not from a running
            // animation.
            toggleCaptions(viewer);
            clock(400);
            controller.recreate();
            idle();
            viewer = controller.get();
            pager = viewer.findViewById(R.id.pager);
            assertEquals(1, pager.getCurrentItem());
            // A page view left over from the destroyed activity would raise the child count above
            // three.
            assertEquals("no stale page", 3, pager.getChildCount());
            assertCaptions(pager, View.GONE);
            // Pages that are attached after the move must also come up with their captions hidden.
            pager.setCurrentItem(2, false);
            idle();
            assertCaptions(pager, View.GONE);
            toggleCaptions(viewer);
            assertCaptions(pager, View.VISIBLE);
        }

        /** The options menu's "captions", as the action bar passes it on. */
        private static void toggleCaptions(Activity viewer) {
            // clickMenuItem returns false when the item is missing or unhandled, so either case
            // fails here.
            assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        }

        /**
         * Checks every attached page, not only the shown one.
         */
        private static void assertCaptions(PhotoViewPager pager, int visibility) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                assertEquals(visibility, pager.getChildAt(i).findViewById(R.id.caption_panel).getVisibility());
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class ZoomAndPan {
        /**
         * The viewer's pager, kept so that send, frames and the checks after a drag can reach it.
         */
        private PhotoViewPager pager;

        private PhotoPagerImageView startOnMiddlePhoto() throws Exception {
            // Opens chapter 42482 at index 1; the drag test later pages to 2 and back, so this
            // chapter needs at least three photos.
            pager = open(drawcars42482_Content.class, 1).get().findViewById(R.id.pager);
            View page = shownPage(pager);
            awaitPhoto(page);
            return page.findViewById(R.id.photo_image);
        }

        @Test
        public void doubleTapZoomsAtTheTapAndBackAndPinchStaysWithinLimits() throws Exception {
            PhotoPagerImageView image = startOnMiddlePhoto();
            // Taps and pinches use the vertical middle of the view, so only their x values vary.
            float cy = image.getHeight() / 2f;
            // The bitmap's rectangle when fitted at scale 1; the later checks on position are
            // measured against it.
            RectF fitted = image.getBitmapRect();
            assertEquals(1f, image.getScale(), 0.001f);

            doubleTap(100, cy);
            assertEquals("not at once", 1f, image.getScale(), 0.001f);
            // Zooming to 3 about x = 100 keeps that photo point fixed, so the new left is 100 −
            // 3·(100 − fitted.left); for example, a fitted left of 0 gives −200.
            assertTrue("but step by step", animate(image, 3f) > 0);
            // The photo's point under the tap stays under it.
            assertEquals(100 - 3 * (100 - fitted.left), image.getBitmapRect().left, 1f);

            // A second double tap animates back to scale 1, and the rectangle must then equal the
            // fitted one exactly.
            doubleTap(100, cy);
            animate(image, 1f);
            assertEquals(fitted, image.getBitmapRect());

            // Two fingers, x by x, spread and close: scaled by the change of their distance.
            pinch(cy, new float[] {10, 310, -10, 330, -30, 350, -50, 370});
            assertTrue("a pinch zooms", image.getScale() > 1.1f && image.getScale() < 2f);
            // Spreading to −900 and 1220 is 2120 px apart, about seven times the starting
            // distance; the assertion expects the scale to be clamped at getMaxZoom.
            pinch(cy, new float[] {10, 310, -10, 330, -300, 620, -600, 920, -900, 1220});
            assertEquals(image.getMaxZoom(), image.getScale(), 0.001f);
            // The fingers go from 1520 px apart down to 200 px (60 and 260), pushing the scale
            // below 1; the assertion expects it to stop at 0.9, so the lower limit lies under the
            // fitted scale.
            pinch(cy, new float[] {10, 310, -600, 920, -300, 620, 0, 320, 60, 260});
            assertEquals(0.9f, image.getScale(), 0.001f);
        }

        @Test
        public void zoomedInADragPansAndAFlingMovesUntilTheEdgeThenItPages() throws Exception {
            PhotoPagerImageView image = startOnMiddlePhoto();
            float cx = image.getWidth() / 2f;
            float cy = image.getHeight() / 2f;
            // Zooms to 3 about the centre, so there is room to pan on both sides.
            doubleTap(cx, cy);
            animate(image, 3f);
            RectF zoomed = image.getBitmapRect();

            // Drags 100 px left in 10 steps, then holds still, so the photo pans by exactly that
            // amount and nothing glides afterwards.
            drag(cx, cy, -100, 10, false);
            assertEquals(zoomed.left - 100, image.getBitmapRect().left, 1f);
            // The pager's scroll still equals the shown page's left edge, which means the drag
            // moved the photo and not the pager.
            assertEquals("the pager stays", shownPage(pager).getLeft(), pager.getScrollX());

            // Moves 60 px in two 10 ms steps and lifts at once, about 3000 px/s, which counts as a
            // fling.
            drag(cx, cy, -60, 2, true);
            RectF flung = image.getBitmapRect();
            // The glide must carry past the 100 + 60 px that were dragged, with 1 px of tolerance.
            assertTrue("a fling glides on", flung.left < zoomed.left - 100 - 60 - 1);
            // The glide stops with the bitmap's right edge on the view's right edge and does not
            // go past it.
            assertEquals("to the edge", image.getWidth(), flung.right, 1f);
            assertEquals(shownPage(pager).getLeft(), pager.getScrollX());

            // With the photo already at its right edge, a further 250 px drag to the left scrolls
            // the pager to page 2.
            drag(300, cy, -250, 10, false);
            assertEquals("at the edge the drag pages", 2, pager.getCurrentItem());
            // The pager only advances its scroll when drawn, so frames are drawn for 500 ms; after
            // that, the page left behind is expected back at scale 1.
            frames(500);
            assertEquals("the page left behind zooms back", 1f, image.getScale(), 0.001f);

            // On the unzoomed page 2, a 250 px drag to the right goes straight back to page 1.
            drag(20, cy, 250, 10, false);
            assertEquals("unzoomed the drag pages", 1, pager.getCurrentItem());
        }

        private void doubleTap(float x, float y) {
            // Lets 500 ms pass first, so these taps start well apart from any earlier gesture.
            clock(500);
            long t = SystemClock.uptimeMillis();
            // Two taps 100 ms apart; each tap has its own down time and lifts 50 ms after it goes
            // down.
            for (int i = 0; i < 2; i++) {
                send(t + 100 * i, t + 100 * i, MotionEvent.ACTION_DOWN, x, y);
                send(t + 100 * i, t + 100 * i + 50, MotionEvent.ACTION_UP, x, y);
            }
        }

        /**
         * Runs the main looper task by task until the zoom reaches target and returns how many scales
         * between start and target it showed on the way. The zoom animation runs on the real clock
         * (System.currentTimeMillis).
         */
        private static int animate(ImageViewTouchBase image, float target) {
            float start = image.getScale();
            Set<Float> between = new HashSet<>();
            // A five-second wall-clock cap ends the loop if the zoom never reaches the target; the
            // assertion below then fails.
            long end = System.currentTimeMillis() + 5000;
            while (Math.abs(image.getScale() - target) > 0.001f && System.currentTimeMillis() < end) {
                // Runs one task at a time, so the scale can be sampled between animation frames.
                shadowOf(Looper.getMainLooper()).runOneTask();
                float scale = image.getScale();
                // Counts only distinct scales strictly between start and target, with a 0.001
                // margin, so a zoom that jumps straight to the target counts 0.
                if (Math.min(start, target) + 0.001f < scale && scale < Math.max(start, target) - 0.001f) {
                    between.add(scale);
                }
            }
            assertEquals(target, image.getScale(), 0.001f);
            // Drains whatever is still queued once the target is reached.
            idle();
            return between.size();
        }

        /** Lets time pass frame by frame, drawing the screen (a pager scrolls as it is drawn). */
        private void frames(int ms) {
            View root = pager.getRootView();
            // A scratch bitmap the size of the root view; each frame is drawn into it and the
            // result is never read.
            Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            // For 500 ms this gives 32 frames of 16 ms (t = 0, 16, …, 496).
            for (int t = 0; t < ms; t += 16) {
                clock(16);
                root.draw(canvas);
            }
        }

        /** Two fingers at y; xs holds their x pairs, step by step. */
        private void pinch(float y, float[] xs) {
            // Every event shares the down time t; event times grow by 10 ms for each array index,
            // so the moves arrive in order.
            long t = SystemClock.uptimeMillis();
            send(t, t, MotionEvent.ACTION_DOWN, xs[0], y);
            // The pointer index shifted into the action marks pointer 1 as the one going down; the
            // event carries both pointers.
            send(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    xs[0], y, xs[1], y);
            for (int i = 2; i < xs.length; i += 2) {
                send(t, t + 10 * i, MotionEvent.ACTION_MOVE, xs[i], y, xs[i + 1], y);
            }
            // The index of the last x pair; for the first pinch, eight values give 6.
            int last = xs.length - 2;
            send(t, t + 10 * xs.length, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    xs[last], y, xs[last + 1], y);
            // The final UP carries only the first finger, at its last x.
            send(t, t + 10 * xs.length + 10, MotionEvent.ACTION_UP, xs[last], y);
            // Lets 500 ms pass so that anything posted after the gesture runs before the next
            // scale check.
            clock(500);
        }

        /** A one-finger drag through the pager by dx in steps of 10 ms; a fling if fling is set. */
        private void drag(float x, float y, float dx, int steps, boolean fling) {
            long t = SystemClock.uptimeMillis();
            send(t, t, MotionEvent.ACTION_DOWN, x, y);
            // Equal steps: for example, dx −100 over 10 steps moves 10 px every 10 ms.
            for (int i = 1; i <= steps; i++) {
                send(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / steps, y);
            }
            // Unless a fling, held still before lifting.
            int hold = fling ? 0 : 30;
            // Thirty moves at the same spot over 300 ms make the velocity at lift about zero, so
            // the drag ends without a fling.
            for (int i = 1; i <= hold; i++) {
                send(t, t + 10 * (steps + i), MotionEvent.ACTION_MOVE, x + dx, y);
            }
            // The UP is timed right after the last move or hold event.
            send(t, t + 10 * (steps + hold), MotionEvent.ACTION_UP, x + dx, y);
            // Drains the main looper so that scrolls and animations posted by the gesture start
            // before the caller's checks.
            idle();
        }

        /** Sends the pager a pointer event at (x, y) pairs; the shown photo fills the pager. */
        private void send(long down, long at, int action, float... xy) {
            // One pointer per (x, y) pair; a trailing odd value is ignored.
            int n = xy.length / 2;
            MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
            for (int i = 0; i < n; i++) {
                props[i] = new MotionEvent.PointerProperties();
                // Pointer ids equal their indexes, so pointer 0 keeps the same id for the whole of
                // a gesture.
                props[i].id = i;
                props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = xy[2 * i];
                coords[i].y = xy[2 * i + 1];
                coords[i].pressure = 1;
                coords[i].size = 1;
            }
            // metaState, buttonState, deviceId, edgeFlags, source and flags are all 0; the x and y
            // precision are 1.
            MotionEvent event = MotionEvent.obtain(down, at, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            // Goes through the pager's dispatch, so the pager decides between paging itself and
            // passing the event to the page's image.
            pager.dispatchTouchEvent(event);
            // The event goes back to the pool and is not touched again.
            event.recycle();
        }
    }

    /**
     * Starts the given activity class with "index_position" set to index; the cast is unchecked
     * because callers pass Class<?>.
     */
    static ActivityController<Activity> open(Class<?> viewer, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer).putExtra("index_position", index);
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller =
                Robolectric.buildActivity((Class<Activity>) viewer, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Runs every main-looper task that is already due, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clock(long ms) {
        // Advances the looper's clock by ms and runs the tasks that fall due, which drives
        // time-based animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The page the pager shows. */
    static View shownPage(PhotoViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page whose left edge equals the scroll position fills the pager; in the middle
            // of a scroll no page matches and the AssertionError below is thrown.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    /** Waits for the page's photo to load off the main thread and reach its image view. */
    static BitmapDrawable awaitPhoto(View page) throws InterruptedException {
        PhotoPagerImageView image = page.findViewById(R.id.photo_image);
        // Up to 2000 polls of 5 ms, about ten seconds; sleeping lets the background load progress,
        // and idle runs the result it posts to the main thread.
        for (int i = 0; i < 2000 && image.getDrawable() == null; i++) {
            Thread.sleep(5);
            idle();
        }
        assertNotNull("the photo is shown", image.getDrawable());
        // Any drawable that is not a BitmapDrawable fails here with a ClassCastException.
        return (BitmapDrawable) image.getDrawable();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}

