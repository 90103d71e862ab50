/*
 * Pages through a fixed array of views given to the constructor. When the pager asks for a
 * position, the view at that index is added to the container, and the same view is removed when
 * the page is dropped. The key object for each page is the view itself, so isViewFromObject is a
 * plain identity check.
 */
package com.c3733.sdk.core.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

//ViewPager适配器
public final class ViewPagerAdapter extends PagerAdapter {

    private View[] views;

    public ViewPagerAdapter(View... views) {
        this.views = views;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the array entry instead of the passed object. The two are the same view because
        // instantiateItem returns that view.
        container.removeView(views[position]);
    }

    @Override
    public final int getCount() {
        return views == null ? 0 : views.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position]);
        return views[position];
    }

}
