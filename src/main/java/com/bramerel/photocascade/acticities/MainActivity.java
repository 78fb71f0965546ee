/*
 * Starts the app: onCreate sets up ad handling and the local database, shows the home fragment,
 * then syncs the catalogue on a background thread. The static activity, Cat and counter fields are
 * shared state. Home-screen widgets set Cat (and counter) and call pickFromGallery, which starts
 * the gallery through the stored activity. onActivityResult then reads Cat to choose the editor,
 * handing the photo over through the CommonUtilities bitmaps and the intent's URI. pickFromGallery
 * therefore works only after onCreate has run.
 */
package com.bramerel.photocascade.acticities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.ShapeCascade.activities.ShapeCascadeActivity;
import com.bramerel.photocascade.SplashEffect.activities.SplashEffectActivity;
import com.bramerel.photocascade.Utils.AddOptimization;
import com.bramerel.photocascade.Utils.AppPrefs;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.adapter.DatabaseAdapter;
import com.bramerel.photocascade.fragment.MainFragment;
import com.bramerel.photocascade.fragment.SettingFragment;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The launcher. It creates the database, syncs the catalogue from the content server and shows the
 * home screen. Cat names the editor that a picked photo opens (4 splash, 1 to 3 cascade) and
 * counter the cascade's copies.
 */
public class MainActivity extends AppCompatActivity {
    public static Activity activity;
    public static int Cat = 0;
    public static int counter = 1;
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be set before anything calls pickFromGallery, which starts the pick through this
        // reference.
        activity = this;
        new AddOptimization(this);
        // The tables are created before the first fragment is shown, since the home screen is
        // built from them.
        new DatabaseAdapter(this).createDatabase();
        getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, new MainFragment()).commit();
        // Runs after the first commit, so the home screen appears at once with what the tables
        // already hold and is rebuilt later if the sync succeeds.
        syncCatalogue();
    }

    /**
     * Off the UI thread: the catalogue goes into the tables, then a home screen still showing is
     * rebuilt from them. A server that does not answer leaves the tables as they are.
     */
    private void syncCatalogue() {
        // Read on the UI thread and captured as final, so the worker and AddCatalogue use the same
        // base URL; "catalogue.json" is appended directly, so the base has to end with a
        // separator.
        final String dataURL = new AppPrefs(this).getALLDataURL();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(dataURL + "catalogue.json").openConnection();
                    // A connect or read that takes over 10 seconds throws and lands in the catch,
                    // so the tables are left untouched.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    // try-with-resources closes the stream even when a read fails; an error reply
                    // makes getInputStream throw before any byte is copied.
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at end of stream.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    // The whole body is decoded as UTF-8 and parsed first; malformed JSON throws
                    // before AddCatalogue is called, so nothing is written.
                    new DatabaseAdapter(MainActivity.this).AddCatalogue(new JSONObject(body.toString("UTF-8")), dataURL);
                    // Fragment transactions must run on the UI thread, so the rebuild is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rebuilds only while the activity is alive and the home fragment is
                            // still shown, so a screen opened meanwhile, such as privacy or exit,
                            // is not swapped out.
                            if (!isFinishing() && getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof MainFragment) {
                                // commitAllowingStateLoss, because this can run after the activity
                                // saved its state, when a plain commit would throw.
                                getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, new MainFragment()).commitAllowingStateLoss();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Network, HTTP, parse and database failures all end here and are only logged.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks the gallery for one photo; onActivityResult opens the editor that Cat names.
     */
    public static void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // PICK_IMAGE is the request code that onActivityResult checks to recognise this result.
        activity.startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or missing data does nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            try {
                // Decodes the full photo; both shared fields point to the same bitmap, so an
                // editor starts with BlurBitmap equal to the photo.
                CommonUtilities.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                CommonUtilities.BlurBitmap = CommonUtilities.bitmap;
                // Only Cat 4 opens the splash editor; every other value, including the default 0,
                // opens the cascade editor.
                if (Cat == 4) {
                    SplashEffectActivity.startWithUri(this, data.getData());
                } else {
                    ShapeCascadeActivity.startWithUri(this, data.getData());
                }
            } catch (Exception e) {
                // A photo that fails to decode opens no editor.
                e.printStackTrace();
            }
        }
    }

    /**
     * Back on the home screen opens the exit screen; elsewhere it steps back as usual.
     */
    @Override
    public void onBackPressed() {
        // The fragment in MainContainer decides what back does.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.MainContainer);
        if (fragment instanceof MainFragment) {
            SettingFragment settingFragment = new SettingFragment();
            Bundle bundle = new Bundle();
            // "onBack" is the mode in which SettingFragment shows its exit screen with the close
            // dialog.
            bundle.putString("Dialog", "onBack");
            settingFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.MainContainer, settingFragment).commit();
        } else {
            super.onBackPressed();
        }
    }
}
