// Stands in for the autoimageslider library's SliderView (com.smarteist, not served here): a ViewPager over a SliderViewAdapter that turns a page every few seconds once auto-cycling starts.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycle = this::next;
    private SliderViewAdapter<?> adapter;
    private int scrollTimeInSec = 2;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        adapter = sliderAdapter;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.c();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SliderViewAdapter.ViewHolder holder = adapter.q(container);
                adapter.p(holder, position);
                container.addView(holder.a);
                return holder.a;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    private void next() {
        if (adapter != null && adapter.c() > 0) {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.c(), true);
        }
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
