/*
 * Lists categories as rows that each show an image fetched by Glide and a title, with one row
 * marked as selected. Binding compares each position with selectedPosition to style the row, and
 * runs a shimmer until that row's image arrives. A tap stores the tapped position, rebinds every
 * row so the highlight moves, and then passes the position to the listener given to the
 * constructor.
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

public class BackgroundAdapterOnline extends RecyclerView.Adapter<BackgroundAdapterOnline.MyViewHolder> {
    private ArrayList<CatData> items;
    private Context context;
    /**
     * Starts at 0, so the first row is shown as selected before any tap.
     */
    private int selectedPosition;
    recyclerViewItemClick itemClickListener;

    public BackgroundAdapterOnline(ArrayList<CatData> items, Context context, recyclerViewItemClick itemClickListener) {
        this.items = items;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_sticker, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        // The child views are looked up once per holder so that each bind can reuse them.
        holder.imageView = (ImageView) view.findViewById(R.id.row_mask_image);
        holder.titleView = (TextView) view.findViewById(R.id.row_mask_category);
        holder.shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_layout);
        holder.cardView = (CardView) view.findViewById(R.id.cardMain);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundAdapterOnline.MyViewHolder holder, int position) {
        // Both branches set the colour and the padding because a recycled holder keeps whatever
        // its last bind set. For example, with selectedPosition 2, row 2 gets the selected colour
        // and no compat padding, while row 5 gets the unselected colour and compat padding.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(context.getColor(R.color.selected_item_bg));
            holder.cardView.setUseCompatPadding(false);
        } else {
            holder.itemView.setBackgroundColor(context.getColor(R.color.unselected_item_bg));
            holder.cardView.setUseCompatPadding(true);
        }

        CatData item = items.get(position);
        // The shimmer is stopped and hidden only in onResourceReady, so after a failed load it
        // keeps running.
        holder.shimmerLayout.startShimmer();

        Glide.with(context)
                .load(item.getImage())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.shimmerLayout.stopShimmer();
                        holder.shimmerLayout.setVisibility(View.GONE);
                        // Returning false lets Glide go on to put the drawable into the ImageView.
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
                // notifyDataSetChanged rebinds all rows, which clears the old highlight before the
                // listener is told the new position.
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
        ImageView imageView;
        TextView titleView;
        CardView cardView;
        ShimmerFrameLayout shimmerLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface recyclerViewItemClick {
        void onItemClick(int position);
    }
}
