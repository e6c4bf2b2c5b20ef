/*
 * Shows each drawable resource id from an int array as the background of one item, with no click
 * handling.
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

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {
    private int[] stickers;

    public StickerAdapter(int[] stickers) {
        this.stickers = stickers;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frames, parent, false);
        return new MyViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The drawable is set as the item view's background rather than into an image view, so it
        // is drawn to fill the item's bounds.
        holder.itemView.setBackgroundResource(stickers[position]);
    }

    @Override
    public int getItemCount() {
        // The count follows the array passed to the constructor, which is kept by reference.
        return stickers.length;
    }

    public interface OnItemClickListener {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);

            ImageView imageView = itemView.findViewById(R.id.row_image);
        }
    }
}
