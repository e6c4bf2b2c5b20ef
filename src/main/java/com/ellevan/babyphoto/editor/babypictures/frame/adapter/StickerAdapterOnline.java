/*
 * Shows categories as rows with a Glide-loaded image and a title, tracks one selected row, and
 * reports taps to a listener. Every input is a public field: items, context and itemClickListener
 * must be set before the list binds or is tapped. selectedPosition may be set from outside to
 * choose which row starts out highlighted.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ellevan.babyphoto.editor.babypictures.frame.R;
import com.ellevan.babyphoto.editor.babypictures.frame.model.CatData;

import java.util.ArrayList;

public class StickerAdapterOnline extends RecyclerView.Adapter<StickerAdapterOnline.MyViewHolder> {
    public ArrayList<CatData> items;
    public Context context;
    /**
     * Defaults to 0, so the first row starts out selected, and no bounds check is made against
     * items.
     */
    public int selectedPosition;
    public StickerAdapterOnline.recyclerViewItemClick itemClickListener;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the context field rather than the parent's, so context has to be set
        // before the first row is created.
        View view = LayoutInflater.from(context).inflate(R.layout.row_sticker, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        holder.imageView = (ImageView) view.findViewById(R.id.row_mask_image);
        holder.titleView = (TextView) view.findViewById(R.id.row_mask_category);
        holder.shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_layout);
        holder.cardView = (CardView) view.findViewById(R.id.cardMain);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerAdapterOnline.MyViewHolder holder, int position) {

        // Both states use the same background colour; only the card padding differs
        if (selectedPosition == position) {
            holder.itemView.setBackgroundColor(context.getColor(2131100504));
            holder.cardView.setUseCompatPadding(false);
        } else {
            holder.itemView.setBackgroundColor(context.getColor(2131100504));
            holder.cardView.setUseCompatPadding(true);
        }

        CatData item = items.get(position);

        // The shimmer runs until onResourceReady stops and hides it; if the load fails, it is left
        // running.
        holder.shimmerLayout.startShimmer();
        Glide.with(context)
                .load(item.getImage())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.shimmerLayout.stopShimmer();
                        holder.shimmerLayout.setVisibility(View.GONE);
                        // Returning false lets Glide place the drawable into the ImageView as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(holder.imageView);
        holder.titleView.setText(item.getCategoryName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping row 4 while row 1 is selected stores 4, then rebinds all
                // rows so that row 1 regains its padding and row 4 loses it, and then calls the
                // listener with 4. itemClickListener must be non-null by then.
                selectedPosition = position;
                notifyDataSetChanged();
                itemClickListener.onItemClick(selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public CardView cardView;
        public ShimmerFrameLayout shimmerLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface recyclerViewItemClick {
        void onItemClick(int position);
    }
}
