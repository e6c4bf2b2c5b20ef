/*
 * Each row inflates row_album, and Glide loads the file at that row's path into its image; a tap
 * starts MyDialogActivity with the path as the "link" extra.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.activity.MyDialogActivity;
import com.ellevan.babyphoto.editor.babypictures.frame.model.FilePath;

import java.util.ArrayList;

/**
 * The album's grid of saved pictures; a tap opens the picture in the preview.
 */
public class SaveAdapter extends RecyclerView.Adapter<SaveAdapter.ViewHolder> {
    public Context context;
    /**
     * The caller sets context and filePaths before attaching the adapter; a null list shows an
     * empty grid.
     */
    public ArrayList<FilePath> filePaths;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_album, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The image view is found once and kept in the holder, so binding does no view search.
        holder.imageView = view.findViewById(R.id.album_image);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = filePaths.get(position).getPath();
        Glide.with(context).load(path).into(holder.imageView);
        // The listener captures this row's path, so a recycled holder gets a new listener for its
        // new row each time it is bound.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, MyDialogActivity.class);
            intent.putExtra("link", path);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return filePaths == null ? 0 : filePaths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
