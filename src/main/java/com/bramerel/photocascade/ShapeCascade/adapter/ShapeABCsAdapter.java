/*
 * Shows one category's ABC images in a RecyclerView. A row displays the file already saved on
 * external storage, or loads the remote image with Picasso when that file is absent. Tapping a
 * saved image decodes it and passes the bitmap to ShapeCascadeMainFragment.AddSticker. Tapping an
 * unsaved one adds its position to queue and calls Download only if none is running, so
 * DownloadManager fetches one file at a time. The completion receiver removes the head of queue
 * and starts the next, or clears currentDownloadingFlag when the queue is empty. Each row shows
 * its progress overlay while its position is in queue.
 */
package com.bramerel.photocascade.ShapeCascade.adapter;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.ShapeCascade.activities.ShapeCascadeActivity;
import com.bramerel.photocascade.ShapeCascade.fragments.ShapeCascadeMainFragment;
import com.bramerel.photocascade.Utils.AppPrefs;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.acticities.MainActivity;
import com.bramerel.photocascade.bean.ABCBeans;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class ShapeABCsAdapter extends RecyclerView.Adapter<ShapeABCsAdapter.MyViewHolder> {

    public ArrayList<ABCBeans> dataSet;
    String CategoryName;
    AppPrefs appPrefs;
    DownloadManager downloadManager;
    /**
     * Id of the download now running, overwritten by each Download call; the receiver queries by
     * this id alone.
     */
    long downloadId;
    /**
     * List positions waiting to download; index 0 is the one in progress, and contains checks keep
     * a position from being added twice.
     */
    ArrayList<Integer> queue;
    /**
     * True from the first enqueue until the queue empties, so a tap adds to the queue instead of
     * starting a second download.
     */
    boolean currentDownloadingFlag = false;
    DownloadManager.Request request;
    private Context mContext;
    /**
     * Receives every completed download on the device. Querying by downloadId narrows it to
     * this adapter's current one.
     */
    private BroadcastReceiver BackgrounddownloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadId);

            // A query on one id gives at most one row.
            Cursor cursor = downloadManager.query(q);

            // With no row for the id, nothing changes except that the cursor is closed.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    request.setDescription("Please Wait ...");
                    request.setDescription("Download Complete");

                } else if (status == DownloadManager.STATUS_FAILED) {
                    request.setDescription("Download failed");
                }
                // A failed download leaves the queue as a finished one does, so the positions
                // behind it still start.
                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                    try {
                        // Download registers the receiver again for the next one, so it is
                        // registered only while a download runs.
                        context.unregisterReceiver(this);
                        // remove(int) drops index 0, the finished head; for example queue [3, 5]
                        // becomes [5] and position 5 starts next.
                        queue.remove(0);
                        if (queue.size() != 0) {
                            Download(queue.get(0));
                        } else {
                            currentDownloadingFlag = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even when the steps above throw, so progress overlays in this list
                        // and in the category list are redrawn after every finish.
                        notifyDataSetChanged();
                        ShapeCascadeMainFragment.abCsCategoryAdapter.notifyDataSetChanged();
                    }
                }
            }
            cursor.close();
        }
    };

    public ShapeABCsAdapter(ArrayList<ABCBeans> data, Context context) {
        this.dataSet = data;
        this.mContext = context;
        appPrefs = new AppPrefs(mContext);
        queue = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xpro_abc_card_row, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        // The position is stored as text on the view, and the click handler parses it back to find
        // the row.
        holder.imageViewIcon.setTag(listPosition + "");
        // Rows are recycled, so the icon is made visible again before the saved-file check can
        // hide it.
        holder.download_icon.setVisibility(View.VISIBLE);

        if (CommonUtilities.isABCsFileFound(dataSet.get(listPosition).getCategoryName(), dataSet.get(listPosition).getABCs())) {
            holder.download_icon.setVisibility(View.GONE);
            String path = Environment.getExternalStorageDirectory().toString();
            // Same folder and file name that Download sets as the destination, so a finished
            // download is found here on the next bind.
            File file = new File(path + CommonUtilities.SDCardPath + "ABCs/" + dataSet.get(listPosition).getCategoryName() + "/" + dataSet.get(listPosition).getABCs());
            Uri bmpUriFrame = Uri.fromFile(file);
            holder.imageViewIcon.setImageURI(bmpUriFrame);
        } else {
            // The category is trimmed and its spaces become %20 before it goes into the URL; for
            // example "Bold Set" becomes "Bold%20Set".
            Picasso.with(mContext).load(appPrefs.getALLDataURL() + CommonUtilities.ABC + dataSet.get(listPosition).getCategoryName().trim().replaceAll(" ", "%20") + "/" + dataSet.get(listPosition).getABCs()).into(holder.imageViewIcon);
        }

        // Every queued position shows the overlay, both the one downloading and those waiting
        // behind it.
        if (queue.contains(listPosition)) {
            holder.LL_Progress.setVisibility(View.VISIBLE);
        } else {
            holder.LL_Progress.setVisibility(View.GONE);
        }

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The row is read from the view's tag, set when the row was bound.
                    int pos = Integer.parseInt(v.getTag().toString());
                    if (CommonUtilities.isABCsFileFound(dataSet.get(listPosition).getCategoryName(), dataSet.get(pos).getABCs())) {
                        String path = Environment.getExternalStorageDirectory().toString();
                        File file = new File(path + CommonUtilities.SDCardPath + "ABCs/" + dataSet.get(pos).getCategoryName() + "/" + dataSet.get(pos).getABCs());
                        Uri fileuri = Uri.fromFile(file);
                        // getBitmap decodes the whole saved file before it is handed to the
                        // editor.
                        ShapeCascadeMainFragment.AddSticker(MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), fileuri));
                    } else {
                        if (!queue.contains(pos)) {
                            queue.add(pos);
                        }
                        // When a download is already running, the position just waits in queue
                        // until the receiver reaches it.
                        if (currentDownloadingFlag == false) {
                            currentDownloadingFlag = true;
                            Download(pos);
                        }
                        // Shown at once, before any rebind updates the row from queue.
                        holder.LL_Progress.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any failure in decoding or starting a download is only printed, and the tap
                    // has no other effect.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Creates the category folder, enqueues the file and registers the completion receiver, which
     * unregisters itself once that download ends.
     */
    private void Download(int position) {

        /*get category name*/
        CategoryName = dataSet.get(position).getCategoryName();

        // mkdirs also creates any missing parent folders, so the destination folder exists before
        // the request is enqueued.
        File direct = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath + "ABCs/" + CategoryName + "/");
        if (!direct.exists()) {
            direct.mkdirs();
        }

        downloadManager = (DownloadManager) MainActivity.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Uses the same URL as the Picasso preview in onBindViewHolder.
        Uri downloadUri = Uri.parse(appPrefs.getALLDataURL() + CommonUtilities.ABC + CategoryName.trim().replaceAll(" ", "%20") + "/" + dataSet.get(position).getABCs()
        );
        request = new DownloadManager.Request(downloadUri);
        // Allows Wi-Fi or mobile data but not roaming, and saves into the public external folder
        // that onBindViewHolder checks.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("ABCs Downloading")
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir(CommonUtilities.SDCardPath + "ABCs/" + CategoryName + "/", dataSet.get(position).getABCs());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // enqueue returns the id that the receiver later filters on.
        downloadId = downloadManager.enqueue(request);

        IntentFilter filter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver listens for any completed download from the moment this one is enqueued.
        ShapeCascadeActivity.activity.registerReceiver(BackgrounddownloadReceiver, filter);
    }

    /**
     * Holds a row's preview image, download icon and progress overlay, looked up once when the row
     * is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewIcon;
        ImageView download_icon;
        FrameLayout LL_Progress;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            this.download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
            this.LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
        }
    }
}
