/*
 * Shows a list of color swatch cards and puts a check mark on one of them. Binding paints each
 * card with its item's color and shows the mark only at selectedPosition. A click records the
 * clicked position, reports that item through ColorListener and rebinds all rows so that only one
 * mark is visible. The caller has to assign items and listener before the list is displayed or
 * tapped.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.R;

import java.util.ArrayList;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ViewHolder> {
    /**
     * Must be assigned before the adapter is queried, because getItemCount and onBindViewHolder
     * read it directly.
     */
    public ArrayList<SquareView> items;
    /**
     * Drives the check mark; SquareView.selected does not. Its default of 0 marks the first swatch
     * until a click or the caller sets another value.
     */
    public int selectedPosition;
    /**
     * Invoked on each click without a null check, so it must be set before any item is tapped.
     */
    public ColorListener listener;

    public interface ColorListener {
        void onColorSelected(SquareView item);
    }

    /**
     * The inner, non-static class needs an adapter instance to be created. color goes straight to
     * setCardBackgroundColor as a color int.
     */
    public class SquareView {
        public int color;
        public boolean selected;
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_style, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SquareView item = items.get(position);
        if (item.selected) {
            holder.cardView.setCardBackgroundColor(item.color);
        } else {
            holder.cardView.setCardBackgroundColor(item.color);
        }

        // Both visibilities are set explicitly because a recycled holder may still carry a mark
        // from another position.
        if (selectedPosition == position) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * The holder is inner so onClick can update the owning adapter's selectedPosition and trigger
     * a rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CardView cardView;
        public final ImageView checkMark;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            checkMark = itemView.findViewById(R.id.check_mark);
            ConstraintLayout bgTextStyle = itemView.findViewById(R.id.bg_text_style);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // Handle click event
            int position = getLayoutPosition();
            // The layout position picks the item handed to the listener. notifyDataSetChanged
            // rebinds every row, so selecting 4 after 1 moves the single mark from 1 to 4.
            selectedPosition = position;
            listener.onColorSelected(items.get(position));
            notifyDataSetChanged();
        }


    }
}
