/*
 * Checks sharing a photo and setting it as wallpaper from each chapter's grid and viewer, along
 * with the ActivityChooserModel rules that order the share list. Screens runs for each key from
 * 42474 to 42482. It uses a fake media-store provider and a WallpaperManager shadow that records
 * or fails writes. It drives long-press context menus and a hand-built options menu, then inspects
 * the intents the app starts. ChooserRules works directly on a model with its own uniquely named
 * history file. The static helpers install fake ACTION_SEND apps, drop a model from the static
 * registry as a restart would, and poll files that the model writes off the main thread.
 */
package com.peldenex.drawing10;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.*;
import android.widget.GridView;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.*;

import org.junit.*;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: share a photo and set it as wallpaper, from every chapter's grid and viewer. */
@RunWith(Enclosed.class)
public class ShareWallpaperTest {
    /**
     * A shared photo's URI is this prefix followed by its asset path, for example
     * drawcars42474/drawcars_cars2017_42474/ followed by the file name.
     */
    static final String AUTHORITY = "content://com.peldenex.drawing10.provider.FileAssetProvider/";
    /**
     * The history file behind the viewer's share list; tests drop its model from the registry and
     * wait for its contents.
     */
    static final String HISTORY = "share_history.xml";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream s = in) {
            // Reads the stream to its end and closes it, even when the read throws.
            return s.readAllBytes();
        }
    }

    /** Installs an app that takes image ACTION_SEND. */
    static ComponentName addSendApp(String pkg, String label) throws Exception {
        // The activity is named after the package with ".Send" appended.
        ComponentName cn = new ComponentName(pkg, pkg + ".Send");
        ActivityInfo info = shadowOf(app().getPackageManager()).addActivityIfNotPresent(cn);
        info.nonLocalizedLabel = label;
        // The label set on the info is stored through addOrUpdateActivity, so the share list shows
        // it as the app's title.
        shadowOf(app().getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /** As a restart does: the static registry of history models forgets the file's model. */
    static void forgetModel(String name) throws Exception {
        // Reaches the private static sDataModels map, which is keyed by file name, so that the
        // next getInstance builds a fresh model that reads the file; a renamed field throws
        // NoSuchFieldException here.
        Field registry = ActivityChooserModel.class.getDeclaredField("sDataModels");
        registry.setAccessible(true);
        ((Map<?, ?>) registry.get(null)).remove(name);
    }

    /** Polls the app's file until its text passes (the history is written off the main thread). */
    static String awaitFile(String name, Predicate<String> done) throws Exception {
        File file = new File(app().getFilesDir(), name);
        String content = "";
        // Polls every 10 ms for up to 20 s; if the predicate never passes, the last text read is
        // returned so the caller's assertion shows it.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // A missing file counts as empty text.
            content = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
            if (done.test(content)) {
                break;
            }
        }
        return content;
    }

    @RunWith(ParameterizedRobolectricTestRunner.class)
    @Config(shadows = ShareWallpaperTest.Screens.WallpaperStore.class)
    public static class Screens {
        /**
         * The system's wallpaper store (Robolectric's own shadow does not load at SDK 35: it names
         * API 36's WallpaperDescription). Keeps the photo written, or fails the write when asked.
         */
        @Implements(WallpaperManager.class)
        public static class WallpaperStore {
            /**
             * The bytes from the last setStream that succeeded; the field is static so the tests
             * can read it back.
             */
            static byte[] written;
            /**
             * When set, every setStream throws IOException and nothing is recorded.
             */
            static boolean fail;

            @Implementation
            protected int setStream(InputStream data, Rect hint, boolean backup, int which) throws IOException {
                if (fail) {
                    throw new IOException("write failed");
                }
                // Reads and closes the whole stream, then returns 1 as the wallpaper id.
                written = read(data);
                return 1;
            }
        }

        /**
         * The device's media store, which Robolectric lacks: files are indexed by their path
         * (_data) and opened from it.
         */
        public static class MediaStoreHost extends ContentProvider {
            /**
             * A path's index in this list is its row id; a path inserted twice gets a new id, but
             * query returns the first one.
             */
            final List<String> paths = new ArrayList<>();

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                // Only an _ID column is returned; the selection is ignored and args[0] is taken as
                // the path, so null args throw.
                MatrixCursor cursor = new MatrixCursor(new String[] {BaseColumns._ID});
                if (paths.contains(args[0])) {
                    cursor.addRow(new Object[] {paths.indexOf(args[0])});
                }
                return cursor;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Stores the DATA path and returns the URI with its index appended; the first
                // insert ends in /0.
                paths.add(values.getAsString(MediaStore.Images.ImageColumns.DATA));
                return ContentUris.withAppendedId(uri, paths.size() - 1);
            }

            @Override
            public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
                // Maps the id back to its path; an unknown id throws IndexOutOfBoundsException
                // instead of FileNotFoundException.
                String path = paths.get((int) ContentUris.parseId(uri));
                return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            }

            @Override
            public String getType(Uri uri) {
                return "image/*";
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }
        }

        @ParameterizedRobolectricTestRunner.Parameters(name = "drawcars{0}")
        public static List<Object[]> keys() {
            // rangeClosed includes both ends, which gives nine keys.
            return IntStream.rangeClosed(42474, 42482).mapToObj(k -> new Object[] {k}).collect(Collectors.toList());
        }

        private final int key;

        public Screens(int key) {
            this.key = key;
        }

        /**
         * Running this both before and after every test means each one starts and ends with an
         * empty media store, no cached history model and wallpaper writes succeeding.
         */
        @Before
        @After
        public void reset() throws Exception {
            // Registers a fresh MediaStoreHost under the media-store authority, so paths from an
            // earlier test are gone.
            Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
            forgetModel(HISTORY);
            WallpaperStore.fail = false;
        }

        private String photo(int index) {
            int id = app().getResources().getIdentifier("drawcars" + key + "_photo_files", "array", app().getPackageName());
            // The same asset path the app builds: chapter folder, cars2017 folder, then the file
            // name from the array.
            return "drawcars" + key + "/drawcars_cars2017_" + key + "/" + app().getResources().getStringArray(id)[index];
        }

        private byte[] photoBytes(int index) throws IOException {
            return read(app().getAssets().open(photo(index)));
        }

        private Activity start(String suffix, Intent intent) throws Exception {
            // An empty suffix opens the chapter's grid and "_Content" opens its viewer; asSubclass
            // throws ClassCastException if the class is not an Activity.
            Class<? extends Activity> c = Class.forName("com.peldenex.drawing10.drawcars" + key + suffix).asSubclass(Activity.class);
            // visible() attaches the window and lays it out, so the grid's children and the
            // pager's pages exist before anything is pressed.
            Activity a = Robolectric.buildActivity(c, intent).setup().visible().get();
            idle();
            return a;
        }

        private View gridItem(int position) throws Exception {
            // Every call starts a fresh grid activity; getChildAt returns null for a position that
            // was not laid out.
            return ((GridView) start("", new Intent()).findViewById(R.id.gridview)).getChildAt(position);
        }

        /** The viewer, on photo 1. */
        private Activity viewer() throws Exception {
            return start("_Content", new Intent().putExtra("index_position", 1));
        }

        private View photoView(Activity viewer) {
            // Returns the first photo_image found in the pager's view tree.
            return viewer.findViewById(R.id.pager).findViewById(R.id.photo_image);
        }

        /** Long-presses the view and picks the context menu entry with the title. */
        private void longPress(View view, int titleId) {
            // performLongClick returns true only when a listener handles it; the context menu then
            // appears as an AlertDialog.
            assertTrue(view.performLongClick());
            idle();
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(menu.isShowing());
            ListView list = menu.getListView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Entries are matched by their displayed text against the string resource.
                if (app().getString(titleId).equals(list.getAdapter().getItem(i).toString())) {
                    shadowOf(list).performItemClick(i);
                    idle();
                    return;
                }
            }
            fail("no context menu entry " + app().getString(titleId));
        }

        /** The viewer's options menu, built and dispatched as the window does. */
        private MenuBuilder optionsMenu(final Activity a) {
            // Builds the menu the way the window would, with a callback that forwards each
            // selection to onMenuItemSelected as an options-panel item.
            MenuBuilder menu = new MenuBuilder(a);
            menu.setCallback(new MenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(MenuBuilder m, MenuItem item) {
                    return a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                }

                @Override
                public void onMenuModeChange(MenuBuilder m) {
                }
            });
            // onCreatePanelMenu must return true, meaning there is a menu to show; it is then
            // prepared with no view.
            assertTrue(a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
            a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
            return menu;
        }

        private Intent nextStarted() {
            // Removes and returns the next recorded started intent, or null when there is none.
            return shadowOf(app()).getNextStartedActivity();
        }

        /** The chooser started last, with its title; returns the intent it offers. */
        private Intent chooser(int titleId, String action) {
            Intent chooser = nextStarted();
            assertNotNull("no chooser started", chooser);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(app().getString(titleId), chooser.getStringExtra(Intent.EXTRA_TITLE));
            // The intent wrapped inside the chooser, which the chosen app would receive.
            Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(action, offered.getAction());
            return offered;
        }

        private void assertSharesPhoto(int index) throws IOException {
            Intent send = chooser(R.string.share_using, Intent.ACTION_SEND);
            // The stream type is image/jpeg even though the URI points at an asset.
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(Uri.parse(AUTHORITY + photo(index)), stream);
            // The receiving app opens the URI and reads the photo.
            assertArrayEquals(photoBytes(index), read(app().getContentResolver().openInputStream(stream)));
        }

        @Test
        public void shareOffersTheChooserForThePhotoThroughTheProvider() throws Exception {
            // A long press on grid position 2 shares photo 2; the viewer opened at photo 1 must
            // share photo 1 through both its long press and its options-menu item.
            longPress(gridItem(2), R.string.photo_context_menu_share);
            assertSharesPhoto(2);
            Activity viewer = viewer();
            longPress(photoView(viewer), R.string.photo_context_menu_share);
            assertSharesPhoto(1);
            optionsMenu(viewer).performIdentifierAction(R.id.share, 0);
            assertSharesPhoto(1);
        }

        /** The named file anywhere in the pictures folder, or null. */
        private Path picture(String name) throws IOException {
            // The public pictures folder is walked with all its subfolders; null means either the
            // folder or the file does not exist.
            Path pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toPath();
            if (!Files.exists(pictures)) {
                return null;
            }
            try (Stream<Path> files = Files.walk(pictures)) {
                // Returns the first match in walk order.
                return files.filter(f -> f.getFileName().toString().equals(name)).findFirst().orElse(null);
            }
        }

        private void assertSetAs(String copy, int index) throws IOException {
            // Set-as goes out as ACTION_ATTACH_DATA inside a chooser with the set_as title.
            Intent attach = chooser(R.string.set_as_chooser_title, Intent.ACTION_ATTACH_DATA);
            assertEquals("image/*", attach.getType());
            // The Set as app can open the photo.
            assertArrayEquals(photoBytes(index), read(app().getContentResolver().openInputStream(attach.getData())));
            // The copy must exist in the pictures folder and hold exactly the photo's bytes.
            assertNotNull(copy + " not in the pictures folder", picture(copy));
            assertArrayEquals(photoBytes(index), Files.readAllBytes(picture(copy)));
        }

        @Test
        public void setAsWallpaperCopiesThePhotoAndOffersSetAs() throws Exception {
            // No copy may exist yet, so the first copy keeps the plain name.
            assertNull(picture("wallpaper.png"));
            longPress(gridItem(0), R.string.photo_context_menu_wallpaper);
            assertSetAs("wallpaper.png", 0);
            Activity viewer = viewer();
            longPress(photoView(viewer), R.string.photo_context_menu_wallpaper);
            // The name is already taken, so each new copy gets the next number: wallpaper.png,
            // then wallpaper1.png, then wallpaper2.png.
            assertSetAs("wallpaper1.png", 1);
            optionsMenu(viewer).performIdentifierAction(R.id.set_as_wallpaper, 0);
            assertSetAs("wallpaper2.png", 1);
        }

        private void assertWritesItself(View view) throws IOException {
            Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
            ShadowToast.reset();
            app().sendBroadcast(changed);
            idle();
            // A wallpaper change that the app did not start must not show a toast.
            assertEquals("a change the app did not start announced", 0, ShadowToast.shownToastCount());

            // Cleared first, so a non-null value below can only come from this press.
            WallpaperStore.written = null;
            longPress(view, R.string.photo_context_menu_wallpaper);
            // With checkActivities on, no Set as app resolves, so nothing starts and the app
            // writes the wallpaper itself.
            assertNull(nextStarted());
            assertArrayEquals("the photo was not written", photoBytes(1), WallpaperStore.written);
            // The first change broadcast after the write shows the success toast; a second one
            // must not show it again.
            app().sendBroadcast(changed);
            idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(app().getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            app().sendBroadcast(changed);
            idle();
            assertEquals("announced twice", 1, ShadowToast.shownToastCount());

            // The failure toast appears straight after the press, without any broadcast; a later
            // broadcast must not then announce success.
            WallpaperStore.fail = true;
            longPress(view, R.string.photo_context_menu_wallpaper);
            // Turned off at once so that the rest of this method writes normally; reset() also
            // clears it.
            WallpaperStore.fail = false;
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals(app().getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
            app().sendBroadcast(changed);
            idle();
            assertEquals("a failed write announced as set", 2, ShadowToast.shownToastCount());
        }

        @Test
        public void withoutSetAsAppTheAppWritesTheWallpaperAndSaysSoOnce() throws Exception {
            // Makes a start fail when no activity resolves, which removes any Set as app from the
            // picture.
            shadowOf(app()).checkActivities(true);
            assertWritesItself(gridItem(1));
            assertWritesItself(photoView(viewer()));
        }

        private List<String> shareApps(MenuBuilder menu) {
            // The share item's submenu lists one entry per app that takes the send intent.
            SubMenu apps = menu.findItem(R.id.share).getSubMenu();
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < apps.size(); i++) {
                labels.add(apps.getItem(i).getTitle().toString());
            }
            return labels;
        }

        /** Opens the share action's list of apps, as a tap on it does. */
        private MenuBuilder openShareList(Activity viewer) {
            MenuBuilder menu = optionsMenu(viewer);
            menu.performIdentifierAction(R.id.share, 0);
            // Opening the list can record a started intent; clearing them makes nextStarted return
            // only what a later pick starts.
            shadowOf(app()).clearNextStartedActivities();
            return menu;
        }

        @Test
        public void shareActionListsAppsMostUsedFirstAndRemembersPicks() throws Exception {
            ComponentName mail = addSendApp("com.example.mail", "Mail");
            ComponentName chat = addSendApp("com.example.chat", "Chat");
            Activity viewer = viewer();
            MenuBuilder menu = openShareList(viewer);
            List<String> first = shareApps(menu);
            assertEquals(new HashSet<>(Arrays.asList("Mail", "Chat")), new HashSet<>(first));
            // Picks the app listed second, so moving it to the top afterwards shows that the
            // history reordered the list.
            String picked = first.get(1);

            SubMenu apps = menu.findItem(R.id.share).getSubMenu();
            ((MenuBuilder) apps).performItemAction(apps.getItem(1), 0);
            Intent sent = nextStarted();
            assertNotNull("the pick started nothing", sent);
            assertEquals(picked.equals("Mail") ? mail : chat, sent.getComponent());
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(Uri.parse(AUTHORITY + photo(1)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
            // Waits for the closing tag so the file being read is a complete write.
            String saved = awaitFile(HISTORY, t -> t.contains("</historical-records>"));
            assertTrue("pick not in " + HISTORY, saved.contains(sent.getComponent().getPackageName()));
            assertEquals(picked, shareApps(openShareList(viewer)).get(0));

            // After a restart, a new model reads the history file.
            forgetModel(HISTORY);
            // A fresh model reads the history file off the main thread, so the list is rebuilt and
            // checked every 10 ms, for up to 20 s, until the pick leads.
            Activity again = viewer();
            List<String> order = null;
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                // Runs whatever the model posted to the main thread before the list is rebuilt.
                idle();
                order = shareApps(openShareList(again));
                if (order.get(0).equals(picked)) {
                    break;
                }
            }
            assertEquals(picked, order.get(0));
        }
    }

    /** The first commit's rules the share list rests on: ActivityChooserModel, WeightedResolveInfo. */
    @RunWith(RobolectricTestRunner.class)
    public static class ChooserRules {
        /**
         * The two installed send apps, A and B.
         */
        private ComponentName a;
        private ComponentName b;
        private ActivityChooserModel model;
        /**
         * The nanoTime suffix gives each test its own file and model, so histories never carry
         * over between tests.
         */
        private String file;

        @Before
        public void setUp() throws Exception {
            a = addSendApp("com.example.a", "A");
            b = addSendApp("com.example.b", "B");
            file = "rules_" + System.nanoTime() + ".xml";
            model = ActivityChooserModel.getInstance(app(), file);
            // The send intent decides which activities the model lists; here they are A and B.
            model.setIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"));
        }

        @After
        public void tearDown() throws Exception {
            // Drops this test's model from the static registry.
            forgetModel(file);
        }

        private int indexOf(ComponentName cn) {
            // Matches by package name; a missing app throws an AssertionError.
            for (int i = 0; i < model.getActivityCount(); i++) {
                if (model.getActivity(i).activityInfo.packageName.equals(cn.getPackageName())) {
                    return i;
                }
            }
            throw new AssertionError(cn + " not listed");
        }

        private Intent choose(ComponentName cn) {
            // Returns the intent to start, or null when a listener intercepts the choice.
            return model.chooseActivity(indexOf(cn));
        }

        @SuppressWarnings("unchecked")
        private List<HistoryRecord> records() {
            // Copies the records under the model's own lock, so a background save cannot change
            // them during the copy and later picks do not change the copy.
            synchronized (model.instanceLock) {
                return new ArrayList<>((List<HistoryRecord>) model.historicalRecords);
            }
        }

        private String defaultPackage() {
            return model.getDefaultActivity().activityInfo.packageName;
        }

        @Test
        public void historyKeepsTheNewestFiftyAndSavesThem() throws Exception {
            // Three picks of a, then fifty of b, make 53 records; keeping only the newest fifty
            // removes every pick of a.
            for (int i = 0; i < 53; i++) {
                choose(i < 3 ? a : b);
            }
            assertEquals(50, records().size());
            for (HistoryRecord r : records()) {
                assertEquals("an old record kept over a new one", b, r.activity);
            }
            // The last write holds the 50 kept records.
            String saved = awaitFile(file, t -> t.split("<historical-record ").length == 51 && !t.contains("com.example.a"));
            assertEquals(51, saved.split("<historical-record ").length);
            assertFalse(saved.contains("com.example.a"));
        }

        @Test
        public void setDefaultActivityWeighsTheGapPlusFive() {
            choose(a);
            choose(a);
            assertEquals(a.getPackageName(), defaultPackage());
            // a weighs 1 + 0.95 (the older pick counts 5% less), b nothing.
            model.setDefaultActivity(indexOf(b));
            // Making b the default appends a record for b, the third, whose weight is a's weight
            // minus b's plus 5: 1.95 − 0 + 5 = 6.95.
            assertEquals(b, records().get(2).activity);
            assertEquals(1.95f + 5f, records().get(2).weight, 1e-4f);
            assertEquals(b.getPackageName(), defaultPackage());
            // Index 0 is already b, the default, so the gap is 0 and the new record weighs just 5.
            model.setDefaultActivity(0);
            assertEquals(5f, records().get(3).weight, 1e-6f);
        }

        @Test
        public void anInterceptedChoiceStartsNothingAndIsNotRecorded() {
            model.setOnChooseActivityListener(() -> true);
            assertNull(choose(a));
            assertTrue(records().isEmpty());
            model.setOnChooseActivityListener(() -> false);
            Intent chosen = choose(b);
            assertEquals(b, chosen.getComponent());
            assertEquals("image/jpeg", chosen.getType());
            assertEquals(1, records().size());
        }

        @Test
        public void heavierAndNewerChoicesComeFirst() {
            List<WeightedResolveInfo> infos = new ArrayList<>();
            for (float w : new float[] {0.5f, 6.95f, 0f, 1.95f, 5f}) {
                // Five entries for the same app with set weights; sorting must put them in
                // descending order of weight.
                infos.add(new WeightedResolveInfo(model, model.getActivity(0)));
                infos.get(infos.size() - 1).weight = w;
            }
            Collections.sort(infos);
            assertEquals("[6.95, 5.0, 1.95, 0.5, 0.0]", infos.stream().map(i -> "" + i.weight).collect(Collectors.toList()).toString());
            // One pick each: the newer leads; a second pick puts the first ahead again.
            choose(a);
            choose(b);
            assertEquals(b.getPackageName(), defaultPackage());
            // The third pick gives a two picks against b's one, so a leads again.
            choose(a);
            assertEquals(a.getPackageName(), defaultPackage());
        }
    }
}
