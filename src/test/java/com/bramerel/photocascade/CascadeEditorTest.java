/*
 * Robolectric tests of the cascade editor, driven through TestHost helpers that open the home
 * screen, tap tiles and answer the gallery pick with a photo. Each test starts its own
 * TestHost.ContentServer and resets ShapeCascadeMainFragment.Counter, the static panel level that
 * would otherwise carry over. Results are read from pixels: white frame edges at x 20, 36 and 48
 * on the photo's middle row count the copies, and drawn views show the mask and the stickers.
 */
package com.bramerel.photocascade;

import static com.bramerel.photocascade.TestHost.isGrey;
import static com.bramerel.photocascade.TestHost.tap;
import static com.bramerel.photocascade.TestHost.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bramerel.photocascade.ShapeCascade.adapter.ShapeABCsAdapter;
import com.bramerel.photocascade.ShapeCascade.adapter.ShapeStickerAdapter;
import com.bramerel.photocascade.ShapeCascade.fragments.ShapeCascadeFiltersFragment;
import com.bramerel.photocascade.ShapeCascade.fragments.ShapeCascadeMainFragment;
import com.bramerel.photocascade.SplashEffect.fragment.StickersDownloadFragment;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.acticities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CascadeEditorTest {
    private TestHost.ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestHost.ContentServer();
        // Counter is static, so each test resets it before starting.
        ShapeCascadeMainFragment.Counter = 0;
    }

    @After
    public void stopServer() {
        // Closed after each test so the next one can start its own server.
        server.close();
    }

    /** The photo as the editor shows it: 200 x 200, its copies framed in white. */
    private static Bitmap photo(Activity editor) {
        // Reads the bitmap the ImageView holds rather than a drawn copy, so frame pixels sit at
        // exact coordinates.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    private static boolean framedAt(Activity editor, int x) {
        // Row 100 is the middle of the 200-pixel photo; a white pixel at x marks a copy's frame
        // edge there.
        return photo(editor).getPixel(x, 100) == Color.WHITE;
    }

    @Test
    public void opensInTheContainerWithTheCountersCopiesInsideTheMask() throws Exception {
        // openEditor taps the tile and answers the pick, returning the started editor.
        Activity square = TestHost.openEditor(R.id.ll_SquareCascade);
        FragmentManager fragments = ((AppCompatActivity) square).getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.Container) instanceof ShapeCascadeMainFragment);
        Bitmap canvas = TestHost.draw(square.findViewById(R.id.drawing_view_container));
        // The corner lies outside the default mask, so it shows the grey background.
        assertTrue("grey background outside the default mask", isGrey(canvas.getPixel(2, 2)));
        // 20 px left of centre lies inside the mask, where the photo shows through as red.
        assertEquals(Color.RED, canvas.getPixel(canvas.getWidth() / 2 - 20, canvas.getHeight() / 2));
        // Square Cascade leaves counter at 1, and a single copy has no frame at x 20.
        assertFalse("one copy: no frame", framedAt(square, 20));

        // Free Cascade sets counter to 4, so frames show at x 20 and at x 48.
        Activity free = TestHost.openEditor(R.id.ll_FreeCascade);
        assertTrue("second copy", framedAt(free, 20));
        assertTrue("fourth copy", framedAt(free, 48));
    }

    @Test
    public void shapeCascadeMasksWithTheShapeChosenOnTheGrid() throws Exception {
        MainActivity home = TestHost.home();
        tap(home.findViewById(R.id.ll_ShapeCascade));
        // Item 1 is a square shape, as the assertion message below relies on.
        tapItem(home.findViewById(R.id.recycler_view_shape), 1);
        Activity editor = TestHost.openPicked(home);
        Bitmap canvas = TestHost.draw(editor.findViewById(R.id.drawing_view_container));
        // 15% in from the corner falls inside a square but outside a circle, which tells the
        // chosen shape from the default.
        int nearCorner = canvas.getWidth() * 15 / 100;
        assertEquals("inside the square, outside the default circle", Color.RED, canvas.getPixel(nearCorner, nearCorner));
    }

    @Test
    public void cascadePanelRedrawsWithTheTappedNumberOfCopies() throws Exception {
        Activity editor = TestHost.openEditor(R.id.ll_SquareCascade);
        tap(ShapeCascadeMainFragment.MainMenu.findViewById(R.id.LL_Cascade));
        // Counter 3 marks the cascade panel.
        assertEquals(3, ShapeCascadeMainFragment.Counter);
        assertTrue(ShapeCascadeMainFragment.recycler_view_cascade.isShown());
        // Item 2 gives three copies: frames at x 20 and 36 but none at 48.
        tapItem(ShapeCascadeMainFragment.recycler_view_cascade, 2);
        assertTrue(framedAt(editor, 20));
        assertTrue(framedAt(editor, 36));
        assertFalse("three copies, not four", framedAt(editor, 48));
        // With a panel open, this button closes it and returns Counter to 0.
        tap(ShapeCascadeMainFragment.imgButtonImage);
        assertEquals(0, ShapeCascadeMainFragment.Counter);
        assertTrue(ShapeCascadeMainFragment.LL_MainMenu.isShown());
    }

    @Test
    public void stickersAndLettersGoThroughTheCascadeAdapters() throws Exception {
        Activity editor = TestHost.openEditor(R.id.ll_FreeCascade);
        tap(ShapeCascadeMainFragment.MainMenu.findViewById(R.id.LL_Sticker));
        // Category 1 has no sticker files yet, so tapping it opens the download screen.
        tapItem(ShapeCascadeMainFragment.Sticker_Category_recycler_view, 1);
        tap(StickersDownloadFragment.btnDownload);
        // playDownloads completes the queued downloads and returns their URLs; this category has
        // three.
        assertEquals(3, TestHost.playDownloads().size());
        assertTrue(ShapeCascadeMainFragment.Sticker_recycler_view.getAdapter() instanceof ShapeStickerAdapter);
        tapItem(ShapeCascadeMainFragment.Sticker_recycler_view, 0);
        // Two backs close the download screen and then the sticker panel.
        editor.onBackPressed();
        editor.onBackPressed();
        TestHost.idle();

        tap(ShapeCascadeMainFragment.MainMenu.findViewById(R.id.LL_ABCs));
        tapItem(ShapeCascadeMainFragment.ABCsCategory, 1);
        assertTrue(ShapeCascadeMainFragment.ABCs.getAdapter() instanceof ShapeABCsAdapter);
        // The first tap on letter A downloads it; the second tap further down adds the now-present
        // file as a sticker.
        tapItem(ShapeCascadeMainFragment.ABCs, 0);
        // The URL is the server base, then ABCs, the category and the file name.
        assertEquals(server.url + "ABCs/Neon/A.png", TestHost.playDownloads().get(0));
        assertTrue(CommonUtilities.isABCsFileFound("Neon", "A.png"));
        // The receivers registered for downloads must all be gone once the queue is empty.
        assertFalse("no receiver is left once the downloads are done", TestHost.downloadReceiversLeft());
        tapItem(ShapeCascadeMainFragment.ABCs, 0);

        Bitmap stickers = TestHost.draw(editor.findViewById(R.id.sticker_view));
        // A fully opaque centre pixel means a sticker was added, centred as addSticker places it.
        assertEquals(255, Color.alpha(stickers.getPixel(stickers.getWidth() / 2, stickers.getHeight() / 2)));
    }

    @Test
    public void aFailedLetterDownloadLetsTheQueueGoOn() throws Exception {
        TestHost.openEditor(R.id.ll_SquareCascade);
        tap(ShapeCascadeMainFragment.MainMenu.findViewById(R.id.LL_ABCs));
        tapItem(ShapeCascadeMainFragment.ABCsCategory, 0);
        // All checks for this case run inside failLetterDownloads.
        TestHost.failLetterDownloads(ShapeCascadeMainFragment.ABCs, server);
    }

    @Test
    public void backClosesEachLevelThenAsksToResetAndYesGoesHome() throws Exception {
        Activity editor = TestHost.openEditor(R.id.ll_SquareCascade);
        tap(ShapeCascadeMainFragment.MainMenu.findViewById(R.id.LL_ABCs));
        tapItem(ShapeCascadeMainFragment.ABCsCategory, 0);
        // Counter after opening a letter category: 11 with the letters shown, 10 after one back, 0
        // after another.
        int[] levels = {11, 10, 0};
        for (int level : levels) {
            assertEquals(level, ShapeCascadeMainFragment.Counter);
            if (level != 0) {
                editor.onBackPressed();
                TestHost.idle();
            }
        }
        // The cascade panel opens, and one back returns to the main menu.
        tap(ShapeCascadeMainFragment.MainMenu.findViewById(R.id.LL_Cascade));
        editor.onBackPressed();
        TestHost.idle();
        assertEquals(0, ShapeCascadeMainFragment.Counter);
        assertTrue(ShapeCascadeMainFragment.LL_MainMenu.isShown());

        // Back from the main menu asks through a SweetAlertDialog; its confirm button finishes the
        // editor and starts MainActivity.
        editor.onBackPressed();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextShowsTheFiltersInTheContainerAndSaveWritesToMyWork() throws Exception {
        Activity editor = TestHost.openEditor(R.id.ll_FreeCascade);
        // From the main menu, the same button moves on to the filters.
        tap(ShapeCascadeMainFragment.imgButtonImage);
        FragmentManager fragments = ((AppCompatActivity) editor).getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.Container) instanceof ShapeCascadeFiltersFragment);
        tap(editor.findViewById(R.id.btnSave));
        // File::isFile counts saved pictures only and skips folders, so one save gives exactly one
        // file.
        File[] saved = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath).listFiles(File::isFile);
        assertEquals(1, saved.length);
        // Back from the filters puts the main fragment back in Container.
        editor.onBackPressed();
        TestHost.idle();
        assertTrue(fragments.findFragmentById(R.id.Container) instanceof ShapeCascadeMainFragment);
    }
}
