/*
 * Shows a fixed number of drawables in one of two item layouts and forwards taps on an image to a
 * callback. All state lives in public fields that the caller fills in before the list is shown:
 * layoutType picks the layout, drawables and itemCount give the content, and callback receives the
 * clicks.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellevan.babyphoto.editor.babypictures.frame.R;

public class CropAdpt extends RecyclerView.Adapter<CropAdpt.ReyclerViewHolder> {
    public Activity activity;
    public LayoutInflater inflater;
    public Drawable[] drawables;
    public int itemCount;
    public AdapterCallback callback;

    public int layoutType;

    @NonNull
    @Override
    public ReyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only layoutType 1, 2 or 3 yields a layout. Any other value leaves resource at 0 and view
        // null, and RecyclerView.ViewHolder rejects a null item view with an exception.
        int resource = 0;
        switch (layoutType) {
            case 1:
                resource = R.layout.item_mask_frames;
                break;
            case 2:
            case 3:
                resource = R.layout.item_capture_photo;
                break;
        }
        View view = null;
        if (resource != 0) {
            view = inflater.inflate(resource, parent, false);
        }
        ReyclerViewHolder viewHolder = new ReyclerViewHolder(view);

        switch (layoutType) {
            case 1:
                viewHolder.imageView = (ImageView) view.findViewById(2131362099);
                TextView textView = (TextView) view.findViewById(2131362769);
                break;
            case 2:
            case 3:
                viewHolder.imageView = (ImageView) view.findViewById(2131362283);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CropAdpt.ReyclerViewHolder holder, int position) {
        // Layout 1 loads the drawable through Glide, and the others set it directly. Either way,
        // drawables must hold at least itemCount entries, or binding a high position throws.
        if (layoutType == 1) {
            Glide.with(activity.getApplicationContext())
                    .load(drawables[position])
                    .into(holder.imageView);
        } else {
            holder.imageView.setImageDrawable(drawables[position]);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ClassCastException thrown from the callback is caught and dropped, so the tap
                // then has no further effect.
                try {
                    callback.onItemClick(position);
                } catch (ClassCastException e) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from itemCount, not from drawables.length, so the caller has to keep the
        // two in step.
        return itemCount;
    }

    public class ReyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ReyclerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface AdapterCallback {
        void onItemClick(int position);
    }
}
