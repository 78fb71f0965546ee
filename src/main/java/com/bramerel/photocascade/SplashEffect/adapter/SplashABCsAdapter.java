/*
 * Shows the letter images of one category. Each row loads its image from external storage when
 * CommonUtilities.isABCsFileFound reports it present, otherwise from a remote URL through Picasso.
 * Tapping a present item decodes it into a Bitmap and passes it to
 * SplashEffectFragment.AddSticker. Tapping a missing item adds its position to queue and downloads
 * queued positions one at a time through DownloadManager. A broadcast receiver, registered by
 * Download and unregistered when a download ends, removes the finished head of queue and starts
 * the next one or clears currentDownloadingFlag. It then refreshes this adapter and the category
 * adapter so progress overlays and icons update.
 */
package com.bramerel.photocascade.SplashEffect.adapter;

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
import com.bramerel.photocascade.SplashEffect.activities.SplashEffectActivity;
import com.bramerel.photocascade.SplashEffect.fragment.SplashEffectFragment;
import com.bramerel.photocascade.Utils.AppPrefs;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.bean.ABCBeans;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SplashABCsAdapter extends RecyclerView.Adapter<SplashABCsAdapter.MyViewHolder> {
    /**
     * Indexed by adapter position, and queue stores indices into this list, so the list must keep
     * its order while downloads are pending.
     */
    public ArrayList<ABCBeans> dataSet;
    private Context mContext;
    AppPrefs appPrefs;
    String CategoryName;
    /**
     * queue holds the list positions waiting to download, with at most one entry per position.
     * currentDownloadingFlag stays true while a DownloadManager request is running.
     */
    ArrayList<Integer> queue;
    DownloadManager downloadManager;
    long downloadId;
    DownloadManager.Request request;
    boolean currentDownloadingFlag = false;


    public SplashABCsAdapter(ArrayList<ABCBeans> data, Context context) {
        this.dataSet = data;
        mContext = context;
        appPrefs = new AppPrefs(context);
        queue = new ArrayList<Integer>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xpro_abc_card_row, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        // The position is stored as a string tag, and the click handler reads it back with
        // Integer.parseInt.
        holder.imageViewIcon.setTag("" + listPosition);
        // Holders are recycled, so every bind sets the download icon and progress overlay
        // explicitly rather than relying on a previous row's state.
        holder.download_icon.setVisibility(View.VISIBLE);
        if (CommonUtilities.isABCsFileFound(dataSet.get(listPosition).getCategoryName(), dataSet.get(listPosition).getABCs())) {

            holder.download_icon.setVisibility(View.GONE);
            String path = Environment.getExternalStorageDirectory().toString();
            File file = new File(path + CommonUtilities.SDCardPath + "ABCs/" + dataSet.get(listPosition).getCategoryName() + "/" + dataSet.get(listPosition).getABCs());
            Uri bmpUriFrame = Uri.fromFile(file);
            holder.imageViewIcon.setImageURI(bmpUriFrame);

        } else {
            // Remote URL is base URL + CommonUtilities.ABC + category + "/" + file name, with
            // spaces in the category turned into %20; for a category "Old Style" the path part
            // becomes "Old%20Style/" followed by the file name.
            Picasso.with(mContext).load(appPrefs.getALLDataURL() +
                    CommonUtilities.ABC + dataSet.get(listPosition).getCategoryName().trim().replaceAll(" ", "%20") + "/" + dataSet.get(listPosition).getABCs()).into(holder.imageViewIcon);
        }
        // The overlay follows queue membership, so a pending item still shows progress after it
        // scrolls away and is bound again.
        if (queue.contains(listPosition)) {
            holder.LL_Progress.setVisibility(View.VISIBLE);
        } else {
            holder.LL_Progress.setVisibility(View.GONE);
        }

        holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // pos equals the listPosition this holder was last bound with.
                    int pos = Integer.parseInt(v.getTag().toString());
                    if (CommonUtilities.isABCsFileFound(dataSet.get(listPosition).getCategoryName(), dataSet.get(pos).getABCs())) {

                        String path = Environment.getExternalStorageDirectory().toString();
                        File file = new File(path + CommonUtilities.SDCardPath + "ABCs/" + dataSet.get(pos).getCategoryName() + "/" + dataSet.get(pos).getABCs());

                        Uri bmpUriFrame = Uri.fromFile(file);
                        SplashEffectFragment.AddSticker(MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), bmpUriFrame));

                    } else {
                        // queue the item once; downloads run one after another
                        if (!queue.contains(pos))
                            queue.add(pos);
                        // A download starts only if none is running. Otherwise the position waits
                        // in queue for the receiver to start it.
                        if (!currentDownloadingFlag) {
                            currentDownloadingFlag = true;
                            Download(pos);
                        }
                        // Shows the overlay at once, without waiting for the next bind.
                        holder.LL_Progress.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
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
     * Called only when currentDownloadingFlag has just been set, or from the receiver with
     * queue.get(0), so position is always the head of queue. CategoryName is overwritten on each
     * call.
     */
    private void Download(int position) {
        CategoryName = dataSet.get(position).getCategoryName();
        // mkdirs creates the category folder and any missing parents, and its boolean result is
        // not checked.
        File direct = new File(Environment.getExternalStorageDirectory() + CommonUtilities.SDCardPath+"ABCs/"+CategoryName+"/");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        // Depends on SplashEffectActivity.activity having been set by its onCreate.
        downloadManager = (DownloadManager) SplashEffectActivity.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(appPrefs.getALLDataURL() +  CommonUtilities.ABC + CategoryName.trim().replaceAll(" ", "%20") + "/" +dataSet.get(position).getABCs());

        request = new DownloadManager.Request(downloadUri);

        // Allows Wi-Fi and mobile data but not roaming. The destination uses the untrimmed
        // category with its spaces, the same relative path that onBindViewHolder reads from under
        // the external storage root.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("ABCs Downloading")
                .setDescription("Something useful. No, really.")
                .setDestinationInExternalPublicDir(CommonUtilities.SDCardPath + "ABCs/" + CategoryName + "/", dataSet.get(position).getABCs());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // downloadId holds only the id of the latest enqueued request, and the receiver queries
        // by that id.
        downloadId = downloadManager.enqueue(request);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download. The query by
        // downloadId in onReceive narrows it to this adapter's request.
        SplashEffectActivity.activity.registerReceiver(BackgrounddownloadReceiver, intentFilter);
    }

    /**
     * A single receiver instance, so the register and unregister calls always refer to the same
     * object.
     */
    private BroadcastReceiver BackgrounddownloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadId);

            Cursor cursor = downloadManager.query(q);

            // If the query finds no row, nothing changes and the receiver stays registered until a
            // later broadcast matches.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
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
                        // Download registers the receiver again for the next position, so it is
                        // registered only while a download runs.
                        context.unregisterReceiver(this);
                        // remove(0) uses the int overload, so it drops the element at index 0, the
                        // finished position. Trace: taps on positions 3 and then 5 give queue [3]
                        // and start 3, then [3, 5]; completion leaves [5] and starts 5, and the
                        // next completion empties queue and clears the flag.
                        queue.remove(0);
                        if (queue.size() != 0)
                            Download(queue.get(0));
                        else
                            currentDownloadingFlag = false;

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // In finally so the rows rebind and drop their progress overlay even if
                        // unregistering or starting the next download throws.
                        notifyDataSetChanged();
                        SplashEffectFragment.abCsCategoryAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Runs whether or not the cursor had a row.
            cursor.close();

        }
    };


    /**
     * Looks up the row's image, download icon and progress overlay once per inflated row so binds
     * reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon, download_icon;
        FrameLayout LL_Progress;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            this.download_icon = (ImageView) itemView.findViewById(R.id.download_icon);
            this.LL_Progress = (FrameLayout) itemView.findViewById(R.id.LL_Progress);
        }

    }
}
