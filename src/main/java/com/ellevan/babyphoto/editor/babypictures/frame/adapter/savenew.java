package com.ellevan.babyphoto.editor.babypictures.frame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevan.babyphoto.editor.babypictures.frame.R;

/**
 * RecyclerView adapter that always reports five rows, each inflated from recycler_item with its
 * recycler_image view cached in a MyViewHolder; binding any row throws NullPointerException.
 */
public class savenew  extends RecyclerView.Adapter<savenew .MyViewHolder> {


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // Looked up once per holder rather than on every bind.
        holder.imageView = (ImageView) itemView.findViewById(R.id.recycler_image);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        throw new NullPointerException();
    }


    @Override
    public int getItemCount() {
        // A fixed count tied to no data, so the RecyclerView asks to bind positions 0 to 4.
        return 5;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
