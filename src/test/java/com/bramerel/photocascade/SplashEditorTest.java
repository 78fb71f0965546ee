/*
 * Drives the splash editor from end to end through its real screens. Each test starts a local
 * content server, opens the editor from the home tile with a 200×200 photo whose left half is red
 * and right half blue, and then taps menus, strips and dialogs. It checks drawn pixels, the
 * fragment's and CommonUtilities' static fields, and files on disk. Downloads are carried out by
 * TestHost.playDownloads, because nothing else fetches them. The fragment's views and Counter are
 * static, so they are read straight from SplashEffectFragment, and Counter is reset before each
 * test.
 */
package com.bramerel.photocascade;

import static com.bramerel.photocascade.TestHost.isGrey;
import static com.bramerel.photocascade.TestHost.tap;
import static com.bramerel.photocascade.TestHost.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.photocascade.SplashEffect.fragment.SplashEffectFragment;
import com.bramerel.photocascade.SplashEffect.fragment.SplashFiltersFragment;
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
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Native graphics mode makes drawing and bitmap decoding give real pixels, which every colour
 * assertion here relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashEditorTest {
    /**
     * A new server for each test gets a fresh port, and its constructor points the app's data URL
     * at that port before the editor opens.
     */
    private TestHost.ContentServer server;
    private Activity editor;

    @Before
    public void openFromHome() throws Exception {
        server = new TestHost.ContentServer();
        // Counter is static and keeps its value from the previous test's activity. It must be back
        // at 0 before the editor opens, or the panel-level assertions start from a stale value.
        SplashEffectFragment.Counter = 0;
        editor = TestHost.openEditor(R.id.ll_SplashEffect);
    }

    @After
    public void stopServer() {
        // Frees the port and the server thread, including after a failed test.
        server.close();
    }

    /**
     * Draws the container that stacks the background, the photo and the mask, so the pixels are
     * what the user would see.
     */
    private Bitmap canvas() {
        return TestHost.draw(editor.findViewById(R.id.drawing_view_container));
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable; any other drawable throws ClassCastException.
     */
    private Bitmap shown(int imageViewId) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(imageViewId)).getDrawable()).getBitmap();
    }

    /**
     * The menu buttons are looked up in the static MainMenu view, not through the activity.
     */
    private void menu(int id) {
        tap(SplashEffectFragment.MainMenu.findViewById(id));
    }

    /**
     * Outside the mask the canvas is grey. Just left of the midline the colour photo shows, so
     * that pixel is red.
     */
    @Test
    public void opensOnThePhotoInsideTheMaskOverAGreyBackground() {
        Bitmap canvas = canvas();
        int size = canvas.getWidth();
        assertTrue("corner: grey background", isGrey(canvas.getPixel(2, 2)));
        assertEquals("centre: the colour photo", Color.RED, canvas.getPixel(size / 2 - 20, size / 2));

        View photo = editor.findViewById(R.id.imageView);
        // A down at (100, 100) and a move to (130, 120) must drag the photo by (30, 20).
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 130, 120, 0));
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);
    }

    /**
     * Row 0 of the blurred layer is grey taken from red at the left end and from blue at the right
     * end. A red channel at the middle column strictly between those two values shows that the
     * red|blue edge was blurred.
     */
    @Test
    public void blurSliderReblursTheBackgroundAndClearResetsIt() {
        menu(R.id.LL_Blur);
        assertEquals(View.VISIBLE, SplashEffectFragment.fragment_Blur.getVisibility());
        SeekBar seekbar = editor.findViewById(R.id.seekbar);
        seekbar.setProgress(70);
        Bitmap blurred = shown(R.id.BlurImage);
        int edge = blurred.getWidth() / 2;
        int leftGrey = Color.red(blurred.getPixel(0, 0)), rightGrey = Color.red(blurred.getPixel(blurred.getWidth() - 1, 0));
        int atEdge = Color.red(blurred.getPixel(edge, 0));
        assertTrue("the red|blue edge is smoothed", atEdge > Math.min(leftGrey, rightGrey) && atEdge < Math.max(leftGrey, rightGrey));
        assertEquals("70", ((TextView) editor.findViewById(R.id.txtProgressValue)).getText().toString());

        // Clear resets both the slider and the shared BlurProgress to 10, and the layer is blurred
        // again, so the shown bitmap is no longer the one read at 70.
        tap(editor.findViewById(R.id.ic_clear));
        assertEquals(10, seekbar.getProgress());
        assertEquals(10, CommonUtilities.BlurProgress);
        assertNotEquals(blurred, shown(R.id.BlurImage));
    }

    /**
     * Opening the shape strip hides the main menu. Tapping shape 1 must change the mask without
     * closing anything.
     */
    @Test
    public void shapeStripMakesTheTappedShapeTheMask() {
        menu(R.id.LL_Shape);
        assertEquals(View.VISIBLE, SplashEffectFragment.recycler_view_shapes.getVisibility());
        assertEquals(View.GONE, SplashEffectFragment.LL_MainMenu.getVisibility());
        assertEquals(16, SplashEffectFragment.recycler_view_shapes.getAdapter().getItemCount());
        // 15% of the width, for example (150, 150) on a 1000-pixel canvas, lies outside a centred
        // circle but inside a square mask.
        int nearCorner = canvas().getWidth() * 15 / 100;
        assertTrue("outside the circle", isGrey(canvas().getPixel(nearCorner, nearCorner)));
        tapItem(SplashEffectFragment.recycler_view_shapes, 1);
        assertEquals("inside the square", Color.RED, canvas().getPixel(nearCorner, nearCorner));
    }

    /**
     * The swap is checked by identity: the very photo bitmap moves to the blur layer, and a grey
     * one takes the front. A second swap puts them back.
     */
    @Test
    public void swapTradesTheColourAndGreyLayersAndBack() {
        Bitmap photo = CommonUtilities.bitmap;
        menu(R.id.LL_Swipe);
        assertSame(photo, shown(R.id.BlurImage));
        assertTrue(isGrey(shown(R.id.imageView).getPixel(10, 10)));
        menu(R.id.LL_Swipe);
        assertSame(photo, shown(R.id.imageView));
        assertTrue(isGrey(shown(R.id.BlurImage).getPixel(10, 10)));
    }

    /**
     * Runs the whole text panel in order: type in the bubble dialog, pick a font, colour, fade,
     * then reopen the panel and close the text.
     */
    @Test
    public void textIsTypedStyledFadedAndClosed() {
        menu(R.id.LL_Text);
        assertEquals(View.VISIBLE, SplashEffectFragment.LL_TextMainLayout.getVisibility());
        tap(editor.findViewById(R.id.LL_AddText));
        // The bubble dialog is the latest one shown; its EditText and its "Done" button are found
        // by walking its window.
        Dialog bubble = ShadowDialog.getLatestDialog();
        findEditText(bubble.getWindow().getDecorView()).setText("Hello splash");
        tap(findButton(bubble.getWindow().getDecorView(), "Done"));
        TextView text = editor.findViewById(R.id.textbubble);
        assertEquals("Hello splash", text.getText().toString());
        assertTrue(editor.findViewById(R.id.FrameLayoutText).isShown());

        tap(editor.findViewById(R.id.LL_FontStyle));
        Typeface before = text.getTypeface();
        tapItem(SplashEffectFragment.Fonts_recycler_view, 1);
        assertNotEquals(before, text.getTypeface());
        // Back closes only the font strip; idle lets the panel animation finish before the colour
        // button is tapped.
        editor.onBackPressed();
        TestHost.idle();

        tap(editor.findViewById(R.id.LL_TextColor));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The hue row is taken as the first child of the EditText's parent in the picker's layout,
        // and its first swatch must give Color.RED.
        LinearLayout hues = (LinearLayout) ((ViewGroup) findEditText(picker.getWindow().getDecorView()).getParent()).getChildAt(0);
        tap(hues.getChildAt(0));
        assertEquals("live selection colours the text", Color.RED, text.getCurrentTextColor());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        tap(editor.findViewById(R.id.LL_TextOpacity));
        SeekBar opacity = editor.findViewById(R.id.seekbar);
        assertEquals("the slider starts full", 255, opacity.getProgress());
        // 128 of 255 gives an alpha of about 0.502, shown as "50%".
        opacity.setProgress(128);
        assertEquals(128f / 255, text.getAlpha(), 0.01f);
        assertEquals("50%", ((TextView) editor.findViewById(R.id.txtProgressValue)).getText().toString());

        // Two backs leave the text panels; the text menu is then reopened to reach the close
        // button.
        editor.onBackPressed();
        editor.onBackPressed();
        TestHost.idle();
        menu(R.id.LL_Text);
        tap(editor.findViewById(R.id.imgTextClose));
        assertFalse(editor.findViewById(R.id.FrameLayoutText).isShown());
    }

    /**
     * Reads the centre of the sticker layer alone, so the photo underneath never affects the
     * result.
     */
    private int stickerAtCentre() {
        Bitmap stickers = TestHost.draw(editor.findViewById(R.id.sticker_view));
        return stickers.getPixel(stickers.getWidth() / 2, stickers.getHeight() / 2);
    }

    /**
     * Category 0 is not downloaded yet, so tapping it opens the download panel (Counter 9) with
     * three stickers and a "Free" button.
     */
    @Test
    public void stickerCategoryIsDownloadedThenItsStickersGoOnThePhoto() throws Exception {
        menu(R.id.LL_Sticker);
        RecyclerView categories = SplashEffectFragment.Sticker_Category_recycler_view;
        assertEquals(2, categories.getAdapter().getItemCount());
        tapItem(categories, 0);
        assertEquals("download panel", 9, SplashEffectFragment.Counter);
        assertTrue(editor.findViewById(R.id.DownloadFragment).isShown());
        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.recycler_view_download)).getAdapter().getItemCount());
        assertEquals("Free", StickersDownloadFragment.btnDownload.getText().toString());

        // One tap queues every file of the category. playDownloads then serves four fetches, among
        // them the category favicon, and the finished download opens the category (Counter 8).
        tap(StickersDownloadFragment.btnDownload);
        List<String> served = TestHost.playDownloads();
        assertEquals(4, served.size());
        assertTrue(served.contains(server.url + "Stickers/Hearts/favicon.png"));
        assertTrue(CommonUtilities.isStickersFileFound("Hearts", "red.png"));
        assertEquals("the category opens", 8, SplashEffectFragment.Counter);
        assertTrue(SplashEffectFragment.Sticker_recycler_view.isShown());
        assertFalse(editor.findViewById(R.id.DownloadFragment).isShown());
        assertEquals(3, SplashEffectFragment.Sticker_recycler_view.getAdapter().getItemCount());

        // The centre is empty before the sticker is tapped and fully opaque after.
        assertEquals(Color.TRANSPARENT, stickerAtCentre());
        tapItem(SplashEffectFragment.Sticker_recycler_view, 0);
        assertEquals(255, Color.alpha(stickerAtCentre()));
    }

    /**
     * The down time and event time are the same. The return value says whether the view consumed
     * the touch.
     */
    private static boolean touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A 64×64 green sticker is placed in the centre, so a touch at (5, 5) misses it and the
     * sticker layer does not consume it.
     */
    @Test
    public void aStickerMovesWithOneFingerAndItsHandleRemovesIt() {
        Bitmap sticker = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.GREEN);
        SplashEffectFragment.AddSticker(sticker);
        View stickers = editor.findViewById(R.id.sticker_view);
        int c = stickers.getWidth() / 2;
        assertEquals(Color.GREEN, TestHost.draw(stickers).getPixel(c, c));
        assertFalse("a touch beside it goes to the photo", touch(stickers, MotionEvent.ACTION_DOWN, 5, 5));

        // Dragging 50 pixels right empties the old spot and paints the new one green.
        touch(stickers, MotionEvent.ACTION_DOWN, c, c);
        touch(stickers, MotionEvent.ACTION_MOVE, c + 50, c);
        touch(stickers, MotionEvent.ACTION_UP, c + 50, c);
        assertEquals(Color.TRANSPARENT, TestHost.draw(stickers).getPixel(c - 10, c));
        assertEquals(Color.GREEN, TestHost.draw(stickers).getPixel(c + 50, c));

        // (c + 50 − 32, c − 32) is the top-left corner of the moved 64-pixel sticker, where its
        // remove handle is. A tap there takes the sticker away.
        touch(stickers, MotionEvent.ACTION_DOWN, c + 50 - 32, c - 32);
        touch(stickers, MotionEvent.ACTION_UP, c + 50 - 32, c - 32);
        assertEquals(Color.TRANSPARENT, TestHost.draw(stickers).getPixel(c + 50, c));
    }

    /**
     * Two letter taps give only one DownloadManager request. The second letter is queued until the
     * first finishes, and playDownloads serves both in tap order.
     */
    @Test
    public void lettersAreDownloadedOneAtATimeThenGoOnThePhoto() throws Exception {
        menu(R.id.LL_ABCs);
        assertEquals(2, SplashEffectFragment.ABCsCategory.getAdapter().getItemCount());
        tapItem(SplashEffectFragment.ABCsCategory, 0);
        assertEquals(11, SplashEffectFragment.Counter);
        assertEquals(3, SplashEffectFragment.ABCs.getAdapter().getItemCount());

        tapItem(SplashEffectFragment.ABCs, 0);
        tapItem(SplashEffectFragment.ABCs, 1);
        assertEquals("the second waits for the first", 1, shadowOf((DownloadManager) editor.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        List<String> served = TestHost.playDownloads();
        assertEquals(Arrays.asList(server.url + "ABCs/Classic/A.png", server.url + "ABCs/Classic/B.png"), served);
        assertTrue(CommonUtilities.isABCsFileFound("Classic", "B.png"));
        // The download-complete receiver must be unregistered once the queue is empty.
        assertFalse("no receiver is left once the queue is done", TestHost.downloadReceiversLeft());

        // Letter 0 is already downloaded, so tapping it again puts it straight on the photo.
        tapItem(SplashEffectFragment.ABCs, 0);
        assertEquals(255, Color.alpha(stickerAtCentre()));
    }

    @Test
    public void aFailedLetterDownloadLetsTheQueueGoOn() throws Exception {
        menu(R.id.LL_ABCs);
        tapItem(SplashEffectFragment.ABCsCategory, 0);
        // All the steps and assertions are in TestHost.failLetterDownloads.
        TestHost.failLetterDownloads(SplashEffectFragment.ABCs, server);
    }

    /**
     * Counter 5 is the font strip and 4 the text panel. At a panel level, imgButtonImage goes back
     * to the main menu (0) instead of to the filters.
     */
    @Test
    public void backClosesOnePanelLevelThenAsksToResetAndYesGoesHome() {
        menu(R.id.LL_Text);
        tap(editor.findViewById(R.id.LL_FontStyle));
        assertEquals(5, SplashEffectFragment.Counter);
        editor.onBackPressed();
        TestHost.idle();
        assertEquals(4, SplashEffectFragment.Counter);
        assertTrue(SplashEffectFragment.LL_TextMainLayout.isShown());
        tap(SplashEffectFragment.imgButtonImage);
        assertEquals(0, SplashEffectFragment.Counter);
        assertTrue(SplashEffectFragment.LL_MainMenu.isShown());

        // Cancelling the reset dialog must leave the editor open. Back at the main menu then shows
        // a new dialog, and confirming it finishes the editor and starts MainActivity.
        tap(editor.findViewById(R.id.imgReset));
        SweetAlertDialog reset = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reset.isShowing());
        reset.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();

        editor.onBackPressed();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(reset, dialog);
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * From the main menu, imgButtonImage swaps in the filters fragment. FinalBitmap still has the
     * red photo just left of centre.
     */
    @Test
    public void nextShowsTheFiltersAndSaveWritesToMyWork() throws Exception {
        tap(SplashEffectFragment.imgButtonImage);
        FragmentManager fragments = ((AppCompatActivity) editor).getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.MainContainer) instanceof SplashFiltersFragment);
        assertEquals(Color.RED, CommonUtilities.FinalBitmap.getPixel(CommonUtilities.FinalBitmap.getWidth() / 2 - 20, CommonUtilities.FinalBitmap.getHeight() / 2));
        RecyclerView filters = editor.findViewById(R.id.recycler_view_filters);
        assertEquals(6, filters.getAdapter().getItemCount());
        tapItem(filters, 1);
        tap(editor.findViewById(R.id.btnSave));
        // Save must write exactly one file under external storage plus SDCardPath. listFiles keeps
        // only plain files.
        File[] saved = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath).listFiles(File::isFile);
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(CommonUtilities.FinalBitmap.getWidth(), picture.getWidth());
        int centre = picture.getPixel(picture.getWidth() / 2 - 20, picture.getHeight() / 2);
        // Red and blue channels within 8 of each other show that the saved picture went through
        // filter 1 and is grey, not red.
        assertTrue("saved through the grey filter", Math.abs(Color.red(centre) - Color.blue(centre)) < 8);

        // Back from the filters returns to the effect fragment and must not finish the activity.
        editor.onBackPressed();
        TestHost.idle();
        assertTrue(fragments.findFragmentById(R.id.MainContainer) instanceof SplashEffectFragment);
        assertFalse(editor.isFinishing());
    }

    /**
     * Depth-first in child order; returns the first EditText found, or null when there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first view that matches the text and throws IndexOutOfBoundsException when none
     * matches.
     */
    private static View findButton(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
