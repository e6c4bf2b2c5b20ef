/*
 * Shows each drawable resource id from an int array as one image item, with no click handling.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevan.babyphoto.editor.babypictures.frame.R;

public class ImageFilterAdapters extends RecyclerView.Adapter<ImageFilterAdapters.MyViewHolder> {
    private int[] frames;

    public ImageFilterAdapters(int[] frames) {
        this.frames = frames;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frames, parent, false);
        return new MyViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The null check covers a layout without row_image, where findViewById returns null; such
        // items are left blank.
        if (holder.imageView != null) {
            holder.imageView.setImageResource(frames[position]);
        }
    }

    @Override
    public int getItemCount() {
        // The array is kept by reference, so its length at each call sets the item count.
        return frames.length;
    }

    public interface OnItemClickListener {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The image view is found once per holder and reused on every bind.
            this.imageView = itemView.findViewById(R.id.row_image);
        }
    }
}
