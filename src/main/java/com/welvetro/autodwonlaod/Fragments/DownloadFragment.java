package com.welvetro.autodwonlaod.Fragments;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvetro.autodwonlaod.Adapter.DownloadAdapter;
import com.welvetro.autodwonlaod.Common;
import com.welvetro.autodwonlaod.R;

import java.io.File;

/**
 * The views and context are kept in static fields so the static refresh methods can reach them.
 * They point at the most recently created view until it is destroyed, so that they don't keep a
 * finished activity alive.
 */
public class DownloadFragment extends Fragment {
    public static File savedFolder;
    View view;
    private static RecyclerView rvStatus;
    private static String root;
    public static SwipeRefreshLayout refreshLayout;


    public static DownloadAdapter downloadStatusAdapter;
    private static TextView tvNoResult;
    public static Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.view = inflater.inflate(R.layout.fragment_download_status, container, false);
        tvNoResult = view.findViewById(R.id.tv_NoResult);
        refreshLayout = view.findViewById(R.id.swiperefresh);
        rvStatus = view.findViewById(R.id.rv_Status);
        context = getActivity();

        // After these two checks both flags are true, so listSavedFiles takes its allData branch
        // and lists every file whatever its extension.
        if (!Common.allData) {
            Common.allData = true;
        }
        if (!Common.selectedData) {
            Common.selectedData = true;
        }
        // Pull-to-refresh re-runs the full scan, and refreshData stops the spinner when the scan
        // ends.
        refreshLayout.setOnRefreshListener(DownloadFragment::loadSavedFiles);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // This reflects the list from the previous scan. The loadSavedFiles() call below
        // rebuilds it.
        if (Common.download.size() == 0) {
            tvNoResult.setVisibility(View.VISIBLE);
        } else {
            tvNoResult.setVisibility(View.GONE);
        }
        loadSavedFiles();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rvStatus = null;
        refreshLayout = null;
        tvNoResult = null;
        downloadStatusAdapter = null;
        context = null;
    }


    public static void refreshData() {
        try {

            refreshLayout.setRefreshing(false);
            rvStatus.setLayoutManager(new GridLayoutManager(DownloadFragment.context, 2));
            if (Common.download.size() == 0) {
                tvNoResult.setVisibility(View.VISIBLE);
            } else {
                tvNoResult.setVisibility(View.GONE);
            }
            // The adapter is replaced after every scan, an empty one too, so the grid and
            // DownloadAdapter.stringList never keep an earlier scan's files.
            downloadStatusAdapter = new DownloadAdapter((FragmentActivity) DownloadFragment.context, Common.download);
            rvStatus.setAdapter(downloadStatusAdapter);
            downloadStatusAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first true app flag picks the folder. If none is set, root keeps its last value; on a
     * first call it is null, new File throws, and the catch below leaves the list unchanged.
     */
    public static void loadSavedFiles() {
        try {
            if (Common.NORMAL_WHATSAPP) {
                MediaScannerConnection.scanFile(context, new String[]{Common.WhatsApp_Status}, null, null);
                root = Common.WhatsApp_Status;
            } else if (Common.BUSINESS_WHATSAPP) {
                MediaScannerConnection.scanFile(context, new String[]{Common.WhatsAppBusiness_Status}, null, null);
                root = Common.WhatsAppBusiness_Status;
            } else if (Common.GB_WHATSAPP) {
                MediaScannerConnection.scanFile(context, new String[]{Common.WhatsAppGB_Status}, null, null);
                root = Common.WhatsAppGB_Status;
            }
            savedFolder = new File(root);
            // The list is cleared before listSavedFiles refills it, so each scan replaces the list
            // instead of appending to it.
            Common.download.clear();
            listSavedFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void listSavedFiles() {
        try {
            // listFiles returns null when the path is not a readable directory. The list then
            // stays empty and refreshData shows the empty-state text.
            File[] listFiles = savedFolder.listFiles();
            if (listFiles != null) {
                // Walk the listing from last to first
                for (int i = listFiles.length - 1; i >= 0; i--) {
                    File file = listFiles[i];
                    try {
                        // allData keeps every file, selectedData keeps .jpg and .png, and
                        // otherwise only .mp4 is kept. The suffix match is case-sensitive.
                        if (Common.allData) {
                            Common.download.add(file);
                        } else if (Common.selectedData) {
                            if (file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) {
                                Common.download.add(file);
                            }
                        } else if (file.getName().endsWith(".mp4")) {
                            Common.download.add(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
