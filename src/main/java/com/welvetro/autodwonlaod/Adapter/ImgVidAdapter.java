/*
 * Binds each WpStatus to a grid cell. Glide loads the thumbnail from the status path parsed as a
 * Uri, and a tap on a video opens Common.videoPlayDialog. The save button hands the path to
 * Common.copyFileInSavedDir and reports its boolean result as a toast. The list is used as given,
 * so changes to it show only after the owner notifies the adapter.
 */
package com.welvetro.autodwonlaod.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvetro.autodwonlaod.Common;
import com.welvetro.autodwonlaod.R;
import com.welvetro.autodwonlaod.WpStatus;

import java.util.List;

/**
 * Grid of image or video statuses from the granted folder. Save copies one into the variant's
 * folder under Downloads; tapping a video plays it.
 */
public class ImgVidAdapter extends RecyclerView.Adapter<ImgVidAdapter.ViewHolder> {
    private final Activity context;
    private final List<WpStatus> statusList;

    public ImgVidAdapter(Activity context, List<WpStatus> statusList) {
        this.context = context;
        this.statusList = statusList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WpStatus status = statusList.get(position);
        // The path is a content Uri string, as the status folder tests show, so it is parsed as a
        // Uri rather than opened as a File.
        Glide.with(context).load(Uri.parse(status.getFilePath())).placeholder(R.mipmap.ic_launcher).into(holder.statusImage);
        // Videos are told apart as VideoFragment picks them.
        holder.itemView.setOnClickListener(view -> {
            // This is a substring test, so a path with ".mp4" or ".wmv" anywhere in it counts as a
            // video. A tap on any other cell does nothing.
            if (status.getFilePath().contains(".mp4") || status.getFilePath().contains(".wmv")) {
                Common.videoPlayDialog(context, status);
            }
        });
        holder.saveButton.setOnClickListener(view -> {
            // The copy runs on the main thread inside the click, so the toast shows only after
            // copyFileInSavedDir returns.
            if (Common.copyFileInSavedDir(context, status.getFilePath())) {
                Toast.makeText(context, "Status Saved", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Status Not Saved", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return statusList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView statusImage;
        View saveButton;

        ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_status, or findViewById returns null and binding throws.
            statusImage = itemView.findViewById(R.id.statusImage);
            saveButton = itemView.findViewById(R.id.saveButton);
        }
    }
}
