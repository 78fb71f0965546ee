/*
 * Download panel for sticker categories. BindStickerDataByCategory reads one category's stickers
 * from the local database and shows their images in a 4-column grid, loaded straight from the
 * content server. The download button queues every image plus favicon.png with the system
 * DownloadManager and keeps the queued ids. A completion receiver removes each finished id. When
 * none are left, it unregisters itself and checks that favicon.png exists locally. If it does, the
 * parent editor loads the category, the panel flies out to the main container, and Counter becomes
 * 8.
 */
package com.bramerel.photocascade.SplashEffect.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bramerel.photocascade.R;
import com.bramerel.photocascade.Utils.AppPrefs;
import com.bramerel.photocascade.Utils.CommonUtilities;
import com.bramerel.photocascade.adapter.DatabaseAdapter;
import com.bramerel.photocascade.bean.StickerBeans;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The editors' download panel: one sticker category's previews from the content server, and a
 * button that downloads the category (its images and favicon.png) into Stickers/<category>/ on
 * external storage. When every download has ended and the favicon is there, the category opens
 * in the editor that holds this panel.
 */
public class StickersDownloadFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so the completion receiver and static callers can reach the views; they are set
     * again each time onCreateView runs.
     */
    public static Button btnDownload;
    static RecyclerView recyclerView;
    static Context mContext;
    static ArrayList<StickerBeans> stickers = new ArrayList<>();
    /**
     * Ids of queued downloads that have not yet completed; the set of files counts as done once
     * this list is empty.
     */
    ArrayList<Long> downloads = new ArrayList<>();
    String downloadingCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stickers_download, container, false);
        mContext = getActivity();
        btnDownload = (Button) view.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_download);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        return view;
    }

    /**
     * Uses mContext and recyclerView, so this panel's onCreateView must have run before any call.
     */
    public static void BindStickerDataByCategory(String cid) {
        stickers = new ArrayList<>(new DatabaseAdapter(mContext).getStickerByCategory(cid));
        recyclerView.setAdapter(new PreviewAdapter(stickers));
    }

    @Override
    public void onClick(View v) {
        // The category name comes from the first sticker, so a category has to be bound with at
        // least one sticker before Download is tapped.
        downloadingCategory = stickers.get(0).getSticker().trim();
        ArrayList<String> files = new ArrayList<>();
        for (StickerBeans sticker : stickers) {
            files.add(sticker.getImages());
        }
        // favicon.png goes last; its presence on disk is the later test that the category arrived.
        files.add("favicon.png");
        btnDownload.setText("Downloading ...");
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // Registered before anything is queued, so no completion broadcast can arrive before the
        // receiver exists.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Only spaces are encoded. The category "Love Hearts" gives <data
        // URL>Stickers/Love%20Hearts/, while the local folder below keeps the plain name.
        String categoryURL = new AppPrefs(getActivity()).getALLDataURL() + CommonUtilities.Stickers + downloadingCategory.replaceAll(" ", "%20") + "/";
        for (String file : files) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(categoryURL + file))
                    .setTitle("Stickers Downloading")
                    .setDestinationInExternalPublicDir(CommonUtilities.SDCardPath + "Stickers/" + downloadingCategory + "/", file);
            downloads.add(downloadManager.enqueue(request));
        }
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getLongExtra returns a long, which is boxed, so remove(Object) deletes the matching
            // id rather than an index. Broadcasts for other downloads, or an id of -1 when the
            // extra is missing, return false and are ignored. So are completions while other files
            // are still pending.
            if (!downloads.remove(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) || !downloads.isEmpty()) {
                return;
            }
            context.unregisterReceiver(this);
            btnDownload.setText("Free");
            // DownloadManager also reports failed downloads as complete, so the local favicon
            // check decides whether the category opens; otherwise only the button text resets.
            if (CommonUtilities.isStickersFileFound(downloadingCategory, "favicon.png")) {
                ((SplashEffectFragment) getParentFragment()).StickerData(downloadingCategory);
                SplashEffectFragment.stickerAdapter.notifyDataSetChanged();
                SplashEffectFragment.Sticker_Category_recycler_view.setVisibility(View.GONE);
                SplashEffectFragment.Sticker_recycler_view.setVisibility(View.VISIBLE);
                SplashEffectFragment.flyOut(SplashEffectFragment.DownloadFragment, SplashEffectFragment.MainContainer);
                SplashEffectFragment.Counter = 8;
            }
        }
    };

    static class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {
        ArrayList<StickerBeans> dataSet;

        PreviewAdapter(ArrayList<StickerBeans> data) {
            this.dataSet = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_card_row, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int listPosition) {
            StickerBeans sticker = dataSet.get(listPosition);
            // The server URL is built the same way as in onClick, so previews come from the
            // network even after the category has been downloaded.
            Picasso.with(mContext).load(new AppPrefs(mContext).getALLDataURL() + CommonUtilities.Stickers
                    + sticker.getSticker().trim().replaceAll(" ", "%20") + "/" + sticker.getImages()).into(holder.imageViewIcon);
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageViewIcon;

            MyViewHolder(View itemView) {
                super(itemView);
                this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imgPIPFramePreview);
            }
        }
    }
}
