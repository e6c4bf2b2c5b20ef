/*
 * Shows font samples for the text tool. onCreateViewHolder inflates item_font rows.
 * onBindViewHolder gives each row its font from fonts and its highlight from selectedIndex. A tap
 * in ViewHolder.onClick stores the tapped row as selectedIndex, tells clickListener, then rebinds
 * every row so only the new row stays highlighted.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Assets.FontFileAsset;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.R;

import java.util.ArrayList;

/**
 * One sample per font file name in fonts, drawn in that font; the row at selectedIndex is
 * highlighted. inflater, context, fonts and clickListener must be set before use.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    public int selectedIndex;
    public LayoutInflater inflater;
    public Context context;
    public ArrayList fonts;
    public ItemClickListener clickListener;

    public interface ItemClickListener {
        void onFontSelected(int selectedIndex);
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_font, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cast requires every element of fonts to be a font file name String.
        FontFileAsset.applyFont(context, holder.sample, (String) fonts.get(position));
        // Resource 0 clears the background, so a recycled row that was highlighted before loses
        // its highlight here.
        holder.sample.setBackgroundResource(selectedIndex == position ? R.drawable.item_selected_bg : 0);
    }

    @Override
    public final int getItemCount() {
        return fonts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView sample;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sample = itemView.findViewById(R.id.sample_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // While the row is being removed, getBindingAdapterPosition can return
            // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
            selectedIndex = getBindingAdapterPosition();
            clickListener.onFontSelected(selectedIndex);
            // Rebinding every row redraws the previously highlighted row without its background.
            notifyDataSetChanged();
        }
    }
}
