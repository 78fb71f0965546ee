/*
 * Gives the tests a local HTTP server, a picked photo, a gallery answer and the DownloadManager
 * work, all through Robolectric's application and main looper. A ContentServer must be built
 * before home() or openEditor, because it stores the data URL that the home screen syncs from. tap
 * and tapItem always run the looper afterwards, so assertions see the state after callbacks and
 * animations. playDownloads and the download receiver take turns: each completion broadcast is
 * handled before the next request is looked at.
 */
package com.bramerel.photocascade;

import static android.graphics.Color.BLUE;
import static android.graphics.Color.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.bramerel.photocascade.Utils.AppPrefs;
import com.bramerel.photocascade.acticities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the host gives the app in the tests: the content server, the gallery and DownloadManager. */
public final class TestHost {
    /**
     * Only static helpers, so no instances.
     */
    private TestHost() {
    }

    /**
     * The content server stand-in: stubs/server as plain static files on this machine, on a free port;
     * the app's ALLDataURL setting points at it.
     */
    public static final class ContentServer implements AutoCloseable {
        private final HttpServer server;
        /**
         * Ends in "/", so content paths such as "Stickers/Hearts/favicon.png" are appended
         * directly.
         */
        public final String url;

        public ContentServer() throws IOException {
            Path root = Paths.get("stubs/server").toAbsolutePath();
            // Port 0 lets the system choose a free loopback port; a backlog of 0 means the system
            // default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                // "/Stickers/Hearts/favicon.png" loses its leading slash and is resolved under
                // root. Normalizing and the startsWith check mean a path with ".." can never reach
                // a file outside stubs/server.
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (file.startsWith(root) && Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    // A length of −1 sends the 404 with no body.
                    exchange.sendResponseHeaders(404, -1);
                }
                // Closing the exchange ends the response and frees its streams in both branches.
                exchange.close();
            });
            server.start();
            url = "http://localhost:" + server.getAddress().getPort() + "/";
            // The app reads this setting, so it must be written before any activity is built.
            setDataUrl(url);
        }

        @Override
        public void close() {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    public static void setDataUrl(String url) {
        // commit writes synchronously, so an activity started right after already sees the new
        // URL.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(AppPrefs.ALL_DATA_URL, url).commit();
    }

    /** Runs the main looper, with its animations, until the condition holds (10 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms of looper time plus 50 ms of real sleep give about 10 s of wall time
        // for background work. The condition is checked before each round and once more in the
        // assertion.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lets pending work and the panel animations finish. */
    public static void idle() {
        // One second of main-looper time is enough for posted work and the panel animations.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A photo file, as the gallery would hand it: its left half red, its right half blue. */
    public static Uri photo() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RED);
        int[] blue = new int[100 * 200];
        java.util.Arrays.fill(blue, BLUE);
        // An offset of 0 and a stride of 100 write the 100×200 block of blue into columns 100–199,
        // which leaves columns 0–99 red.
        bitmap.setPixels(blue, 0, 100, 100, 0, 100, 200);
        // The nanoTime name gives each call its own file in the cache folder.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The gallery's part: answers the activity's pick request with the photo; returns what it started next. */
    public static Intent answerPick(Activity activity, Uri photo) {
        // Takes the activity the app started for a result and checks it is a gallery pick before
        // answering.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_PICK.equals(pick.getAction()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // Once the result is delivered, the activity the app starts next is read from the
        // application's shadow.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * DownloadManager's part, which Robolectric does not carry out: each request not yet ended is fetched
     * from its address into its destination, marked done (or failed, where the server does not answer),
     * and announced. Returns the addresses served.
     */
    public static List<String> playDownloads() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        List<String> served = new ArrayList<>();
        // The count is read again on every round, so requests that a completion receiver enqueues
        // during this call, such as the next queued letter, are played in the same call. Ids are
        // taken as 0 up to count − 1.
        for (long id = 0; id < manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            // Requests that already ended on an earlier call are skipped, so each is fetched and
            // announced only once.
            if (shadowOf(request).getStatus() == DownloadManager.STATUS_SUCCESSFUL || shadowOf(request).getStatus() == DownloadManager.STATUS_FAILED) {
                continue;
            }
            File destination = new File(shadowOf(request).getDestination().getPath());
            destination.getParentFile().mkdirs();
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
                shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
                served.add(shadowOf(request).getUri().toString());
            } catch (java.net.ConnectException e) {
                shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
            }
            // The completion is announced whether the fetch worked or failed, and idle runs the
            // app's receiver before the next id is read.
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            idle();
        }
        return served;
    }

    /**
     * Queues the open category's first two letters while the server is down: the second starts when the
     * first fails, and once both have failed a new tap starts another.
     */
    public static void failLetterDownloads(RecyclerView letters, ContentServer server) throws IOException {
        ShadowDownloadManager manager = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        tapItem(letters, 0);
        tapItem(letters, 1);
        // Closing the server makes every fetch a refused connection. The first failure must still
        // start the second letter, so the count reaches 2 with nothing served.
        server.close();
        assertTrue("nothing is served", playDownloads().isEmpty());
        assertEquals("the second starts after the first fails", 2, manager.getRequestCount());
        // Once the queue is empty, a new tap must enqueue a fresh request, which makes the count
        // 3.
        tapItem(letters, 0);
        assertEquals("a new tap starts again", 3, manager.getRequestCount());
    }

    /** Whether a receiver of finished downloads is still registered. */
    public static boolean downloadReceiversLeft() {
        // Asks the application's shadow whether any receiver would still take a download-complete
        // intent.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /** The texts on screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also needs every ancestor to be visible; views with empty text are left out.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The view as drawn. */
    public static Bitmap draw(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** The home screen, once the catalogue sync has filled its promo grid. */
    public static MainActivity home() throws InterruptedException {
        // setup() creates, starts, resumes and lays out the activity, but the promo grid fills
        // later, so it is polled with waitFor.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the catalogue reaches the home screen", () -> {
            RecyclerView apps = activity.findViewById(R.id.AppAddRecyclerView);
            return apps.getAdapter() != null && apps.getAdapter().getItemCount() > 0;
        });
        return activity;
    }

    /** Taps a home screen tile, answers the gallery with the photo and starts the editor that opens. */
    public static Activity openEditor(int tileId) throws Exception {
        MainActivity home = home();
        home.findViewById(tileId).performClick();
        return openPicked(home);
    }

    @SuppressWarnings("unchecked")
    public static Activity openPicked(MainActivity home) throws Exception {
        Intent editor = answerPick(home, photo());
        // The editor's class is taken from the started intent, and the activity is built with that
        // same intent, so it receives the picked photo.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(editor.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, editor).setup().get();
        // Lets the editor's posted work and opening animations finish before the tests read its
        // views.
        idle();
        return activity;
    }

    public static void tap(View view) {
        // performClick runs the click listener directly, without touch events; idle then lets its
        // effects finish.
        view.performClick();
        idle();
    }

    /** Taps the item at position of a recycler strip. */
    public static void tapItem(RecyclerView recycler, int position) {
        // The position must be laid out on screen, or the holder is null.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        // When the row itself takes no clicks, its first child is tapped, which assumes the row is
        // a ViewGroup.
        View target = holder.itemView.isClickable() ? holder.itemView : ((ViewGroup) holder.itemView).getChildAt(0);
        tap(target);
    }

    public static boolean isGrey(int pixel) {
        // Equal red, green and blue means grey; alpha is not checked.
        return Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
    }
}
