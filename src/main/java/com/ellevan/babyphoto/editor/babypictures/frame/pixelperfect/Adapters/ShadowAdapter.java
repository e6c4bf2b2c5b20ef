/*
 * Shows shadow samples in the item_font row layout, so each sample keeps that layout's text and
 * font and only its shadow layer changes. onBindViewHolder applies the preset at each position. A
 * tap stores the row as selectedIndex, tells clickListener, and rebinds all rows to move the
 * highlight.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.Editor.Text;
import com.ellevan.babyphoto.editor.babypictures.frame.pixelperfect.R;

import java.util.ArrayList;

/**
 * One sample per Text.TextShadow preset, drawn with that shadow; the row at selectedIndex is
 * highlighted. inflater, context, shadows and clickListener must be set before use.
 */
public class ShadowAdapter extends RecyclerView.Adapter<ShadowAdapter.ViewHolder> {
    public int selectedIndex;
    public LayoutInflater inflater;
    public Context context;
    public ArrayList shadows;
    public ShadowItemClickListener clickListener;

    public interface ShadowItemClickListener {
        void onShadowSelected(int position);
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_font, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cast requires every element of shadows to be a Text.TextShadow, as in the list that
        // Text.getTextShadows returns.
        Text.TextShadow shadow = (Text.TextShadow) shadows.get(position);
        // A radius of 0, as in the first preset (0, 0, 0, 0), removes the shadow layer, so that
        // row draws plain text.
        holder.sample.setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
        holder.sample.setBackgroundResource(selectedIndex == position ? R.drawable.item_selected_bg : 0);
    }

    @Override
    public final int getItemCount() {
        return shadows.size();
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
            // The new selection is stored before the listener runs, so the listener sees the same
            // index the highlight will use.
            selectedIndex = getBindingAdapterPosition();
            clickListener.onShadowSelected(selectedIndex);
            notifyDataSetChanged();
        }
    }
}
