// Stands in for the autoimageslider library's SliderViewAdapter (com.smarteist, not served here), under the names the app calls: q = onCreateViewHolder, p = onBindViewHolder, c = getCount, ViewHolder.a = itemView.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {
    public abstract ViewHolder q(ViewGroup parent);

    public abstract void p(ViewHolder viewHolder, int position);

    public abstract int c();

    public abstract static class ViewHolder {
        public final View a;

        public ViewHolder(View itemView) {
            a = itemView;
        }
    }
}
