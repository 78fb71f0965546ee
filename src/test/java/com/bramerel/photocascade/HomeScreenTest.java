/*
 * Robolectric tests of the launcher. Each test starts a TestHost.ContentServer, so MainActivity's
 * catalogue sync has something to fetch, and closes it afterwards. Most tests go through
 * TestHost.home, tap tiles or grid items and then check three things: which fragment MainContainer
 * shows, which activity was started next, and what the tables and shared statics hold. The statics
 * are Cat, counter, the CommonUtilities bitmaps and ShapeAdapter.SelectedShape, which carry a pick
 * to an editor.
 */
package com.bramerel.photocascade;

import static com.bramerel.photocascade.TestHost.tap;
import static com.bramerel.photocascade.TestHost.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramerel.photocascade.ShapeCascade.activities.ShapeCascadeActivity;
import com.bramerel.photocascade.SplashEffect.activities.SplashEffectActivity;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.acticities.GalleryView;
import com.bramerel.photocascade.acticities.MainActivity;
import com.bramerel.photocascade.adapter.DatabaseAdapter;
import com.bramerel.photocascade.adapter.ShapeAdapter;
import com.bramerel.photocascade.bean.AppDataBeans;
import com.bramerel.photocascade.exit.SettingActivity;
import com.bramerel.photocascade.fragment.MainFragment;
import com.bramerel.photocascade.fragment.PrivacyPolicyFragment;
import com.bramerel.photocascade.fragment.SettingFragment;
import com.bramerel.photocascade.fragment.ShapeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    private TestHost.ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestHost.ContentServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static Fragment shown(MainActivity home) {
        // The fragment in MainContainer, the same one MainActivity's back handling and sync check
        // look at.
        return home.getSupportFragmentManager().findFragmentById(R.id.MainContainer);
    }

    private static Intent nextStarted() {
        // Takes the next started-activity intent off the application's queue, so each call returns
        // a later one.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startShowsTheTilesAndThePromoGridInTheCodesOrder() throws Exception {
        MainActivity home = TestHost.home();
        assertTrue(shown(home) instanceof MainFragment);
        // The first seven texts in view-tree order are the tiles, in the layout's order.
        assertEquals(Arrays.asList("Square Cascade", "Free Cascade", "Shape Cascade", "Splash Effect", "My Work", "Privacy", "More"),
                TestHost.visibleTexts(home.findViewById(R.id.ll_SquareCascade).getRootView()).subList(0, 7));
        assertNotNull(home.findViewById(R.id.LL_Ads));
        RecyclerView apps = home.findViewById(R.id.AppAddRecyclerView);
        assertEquals(3, ((GridLayoutManager) apps.getLayoutManager()).getSpanCount());
        // today's app (Blur) goes in first, then this developer's (Collage, Frames); the list is reversed
        List<String> names = new ArrayList<>();
        // Reads each row through its view holder, so all three rows must be laid out.
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            names.add(((TextView) apps.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.AppName)).getText().toString());
        }
        assertEquals(Arrays.asList("Frames", "Collage", "Blur"), names);
    }

    @Test
    public void catalogueSyncAddsTheCategoriesTheTablesLackAndReplacesTheApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the tables, then seeds by SQL a sticker category the catalogue also names and an
        // app the catalogue lacks.
        new DatabaseAdapter(app).createDatabase();
        SQLiteDatabase db = app.openOrCreateDatabase(DatabaseAdapter.DATABASE_NAME, 0, null);
        db.execSQL("INSERT INTO Sticker VALUES ('Hearts', 'old.png')");
        db.execSQL("INSERT INTO AppMaster VALUES (9, 1, 'com.example.gone', 'Gone', 'x', 'y', 'Photo', '1')");
        db.close();
        // Opening home runs the sync against the server.
        TestHost.home();
        DatabaseAdapter tables = new DatabaseAdapter(app);
        // Categories already in the table are not added again, so Hearts keeps its single old row.
        assertEquals("Hearts is kept as it was", 1, tables.getStickerByCategory("Hearts").size());
        assertEquals(2, tables.getStickerByCategory("Party Time").size());
        assertEquals(3, tables.getAllABCs("Classic").size());
        List<String> apps = new ArrayList<>();
        for (AppDataBeans bean : tables.getAppdata()) {
            apps.add(bean.getAppName() + " " + bean.getIconPath());
        }
        // AppMaster is replaced: the seeded Gone row disappears, and icon paths are the server
        // base URL plus the catalogue's path.
        assertEquals(Arrays.asList("Collage " + server.url + "Apps/collage.png", "Frames " + server.url + "Apps/frames.png"), apps);
        // Blur is kept apart as the day's app, not in the main list.
        assertEquals("Blur", tables.getTodayAppData().get(0).getAppName());
    }

    @Test
    public void aServerThatDoesNotAnswerLeavesTheAppUsable() throws Exception {
        // The first start fills the tables; then the server closes, so the second activity's sync
        // fails.
        TestHost.home();
        server.close();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the background attempt time to fail before the looper is idled.
        Thread.sleep(1500);
        TestHost.idle();
        assertTrue(shown(home) instanceof MainFragment);
        assertTrue(home.findViewById(R.id.ll_SplashEffect).isShown());
        DatabaseAdapter tables = new DatabaseAdapter(home);
        // The values from the first start remain: two apps and two stickers.
        assertEquals("the tables keep what they hold", 2, tables.getAppdata().size());
        assertEquals(2, tables.getAllStrickers().size());
    }

    @Test
    public void cascadeAndSplashTilesOpenTheirEditorOnThePickedPhoto() throws Exception {
        // Each tile with the counter it should leave. Splash must reset it to 1 after Free set 4,
        // since the loop runs in this order.
        int[][] tiles = {{R.id.ll_SquareCascade, 1}, {R.id.ll_FreeCascade, 4}, {R.id.ll_SplashEffect, 1}};
        Class<?>[] editors = {ShapeCascadeActivity.class, ShapeCascadeActivity.class, SplashEffectActivity.class};
        MainActivity home = TestHost.home();
        for (int i = 0; i < tiles.length; i++) {
            // Cleared so the checks below prove this pick set it.
            CommonUtilities.bitmap = null;
            tap(home.findViewById(tiles[i][0]));
            // answerPick delivers the photo as the gallery result and returns the editor intent
            // that follows.
            Intent editor = TestHost.answerPick(home, TestHost.photo());
            assertEquals(editors[i].getName(), editor.getComponent().getClassName());
            assertNotNull(editor.getData());
            // The test photo is 200 px wide.
            assertEquals(200, CommonUtilities.bitmap.getWidth());
            assertEquals(CommonUtilities.bitmap, CommonUtilities.BlurBitmap);
            assertEquals(tiles[i][1], MainActivity.counter);
        }
    }

    @Test
    public void shapeCascadeKeepsTheTappedShapeAndAsksForAPhoto() throws Exception {
        MainActivity home = TestHost.home();
        tap(home.findViewById(R.id.ll_ShapeCascade));
        assertTrue(shown(home) instanceof ShapeFragment);
        RecyclerView shapes = home.findViewById(R.id.recycler_view_shape);
        // 16 shapes in two columns.
        assertEquals(16, shapes.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) shapes.getLayoutManager()).getSpanCount());
        tapItem(shapes, 3);
        // Position 3 holds collage_3.
        assertEquals(R.drawable.collage_3, ShapeAdapter.SelectedShape);
        assertEquals(3, MainActivity.Cat);
        Intent editor = TestHost.answerPick(home, TestHost.photo());
        assertEquals(ShapeCascadeActivity.class.getName(), editor.getComponent().getClassName());
    }

    @Test
    public void myWorkListsTheSavedPicturesAndOpensOneLarge() throws Exception {
        // SDCardPath is appended straight to the storage root, so it has to begin with a
        // separator.
        File folder = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "PhotoCascade_1.jpg"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A subfolder beside the JPEG, which the grid must leave out.
        new File(folder, "Stickers").mkdirs();
        MainActivity home = TestHost.home();
        tap(home.findViewById(R.id.ll_MyWork));
        // My Work finishes home and starts GalleryView.
        assertTrue(home.isFinishing());
        Intent open = nextStarted();
        assertEquals(GalleryView.class.getName(), open.getComponent().getClassName());

        GalleryView gallery = Robolectric.buildActivity(GalleryView.class, open).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view_gallery);
        // One item: the Stickers folder is not counted.
        assertEquals(1, grid.getAdapter().getItemCount());
        tapItem(grid, 0);
        View large = gallery.findViewById(R.id.imgLarge);
        assertTrue(large.isShown());
        // The first back only closes the large view; the second finishes the gallery and starts
        // MainActivity.
        gallery.onBackPressed();
        assertFalse(large.isShown());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void privacyShowsThePolicyAndBackReturnsHome() throws Exception {
        MainActivity home = TestHost.home();
        tap(home.findViewById(R.id.ll_Privacy));
        assertTrue(shown(home) instanceof PrivacyPolicyFragment);
        assertTrue(TestHost.visibleTexts(shown(home).getView()).get(0).startsWith("Privacy Policy"));
        // PrivacyPolicyFragment is not MainFragment, so MainActivity passes back to
        // super.onBackPressed, which brings home back.
        home.onBackPressed();
        TestHost.idle();
        assertTrue(shown(home) instanceof MainFragment);
    }

    @Test
    public void moreOpensTheStorePageAndSettingActivityHostsTheAppList() throws Exception {
        MainActivity home = TestHost.home();
        tap(home.findViewById(R.id.ll_more));
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertFalse(home.isFinishing());

        SettingActivity more = Robolectric.buildActivity(SettingActivity.class,
                new Intent(home, SettingActivity.class).putExtra("Exit Dialog", "OnClick")).setup().get();
        assertTrue(more.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof SettingFragment);
        assertFalse(more.findViewById(R.id.closeDialog).isShown());
        assertEquals(3, ((RecyclerView) more.findViewById(R.id.AppAddRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aPromoAppOpensItsStorePage() throws Exception {
        MainActivity home = TestHost.home();
        tapItem(home.findViewById(R.id.AppAddRecyclerView), 0);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Position 0 is Frames because the list is reversed.
        assertEquals("market://details?id=com.example.frames", store.getDataString());

        // With checkActivities on, startActivity throws when no activity can handle the intent, as
        // when no store app is installed.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        tapItem(home.findViewById(R.id.AppAddRecyclerView), 0);
        tap(home.findViewById(R.id.ll_more));
        // Both taps must survive the missing store app and leave home shown.
        assertTrue("no store app: home stays", shown(home) instanceof MainFragment);
    }

    @Test
    public void backShowsTheExitScreenWhereNoReturnsHomeAndYesCloses() throws Exception {
        MainActivity home = TestHost.home();
        // From the home fragment, back opens SettingFragment in its exit mode.
        home.onBackPressed();
        TestHost.idle();
        assertTrue(shown(home) instanceof SettingFragment);
        assertTrue(home.findViewById(R.id.closeDialog).isShown());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.AppAddRecyclerView)).getAdapter().getItemCount());
        // No brings home back; Yes, after another back, finishes the activity.
        tap(home.findViewById(R.id.btnNo));
        assertTrue(shown(home) instanceof MainFragment);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        TestHost.idle();
        tap(home.findViewById(R.id.btnYes));
        assertTrue(home.isFinishing());
    }
}
