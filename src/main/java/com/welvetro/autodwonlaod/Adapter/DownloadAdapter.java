/*
 * Shows saved status files as a grid of Glide thumbnails and opens StatusPreviewActivity for a
 * tapped one. The constructor rebuilds the static stringList from the given files, so stringList
 * and fileList share indices. Each new adapter replaces the paths an earlier one published.
 */
package com.welvetro.autodwonlaod.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvetro.autodwonlaod.Activities.StatusPreviewActivity;
import com.welvetro.autodwonlaod.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the saved statuses. stringList holds their paths in grid order, so that
 * StatusPreviewActivity can load the one at the tapped "position".
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {
    public static List<String> stringList = new ArrayList<>();
    private final FragmentActivity context;
    private final List<File> fileList;

    public DownloadAdapter(FragmentActivity context, List<File> fileList) {
        this.context = context;
        this.fileList = fileList;
        // A new list is assigned rather than the old one cleared, so a reference taken from an
        // earlier adapter keeps the earlier paths.
        stringList = new ArrayList<>();
        for (File file : fileList) {
            stringList.add(file.getPath());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_download must be an ImageView, as the cast requires; it becomes the
        // holder's only view.
        return new ViewHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.item_download, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide loads the File itself, and the launcher icon shows until the decode ends.
        Glide.with(context).load(fileList.get(position)).placeholder(R.mipmap.ic_launcher).into(holder.statusImage);
        // getAdapterPosition is read when the tap happens, not when the cell is bound, so the
        // extra follows items that have shifted since binding.
        holder.statusImage.setOnClickListener(view -> context.startActivity(
                new Intent(context, StatusPreviewActivity.class).putExtra("position", holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView statusImage;

        ViewHolder(ImageView itemView) {
            super(itemView);
            statusImage = itemView;
        }
    }
}
