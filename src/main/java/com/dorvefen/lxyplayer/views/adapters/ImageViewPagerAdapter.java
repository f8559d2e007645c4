/*
 * Feeds a ViewPager a practically endless run of pages by cycling through a fixed list of views,
 * so page position p shows list.get(p % list.size()). Because one view can be needed by more than
 * one live page, instantiateItem detaches the view from any earlier parent before adding it.
 * destroyItem leaves the view in place when another page inside the offscreen window maps to the
 * same view. The list must hold at least one view, or every modulo throws ArithmeticException.
 */
package com.dorvefen.lxyplayer.views.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 背景图片列表适配器
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> list;

    FrameLayout showFrameLayout;

    public ImageViewPagerAdapter(Context context, List<View> list, FrameLayout showFrameLayout) {
        this.context = context;
        this.list = list;
        this.showFrameLayout = showFrameLayout;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With fewer views than live pages, the view may still sit in the pager for another page.
        ViewGroup parent = (ViewGroup) list.get(position % list.size()).getParent();
        if (parent != null) {
            parent.removeView(list.get(position % list.size()));
        }
        container.addView(list.get(position % list.size()));
        return list.get(position % list.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays while a page within the offscreen limit of the current one shows it.
        int current = ((ViewPager) container).getCurrentItem();
        int limit = ((ViewPager) container).getOffscreenPageLimit();
        for (int i = current - limit; i <= current + limit; i++) {
            // Example with 3 views, current page 5 and limit 1: pages 4 to 6 map to views 1, 2 and
            // 0. Destroying page 2 (view 2) returns early because page 5 still shows that view.
            // The i >= 0 test skips negative positions near the start.
            if (i >= 0 && i % list.size() == position % list.size()) {
                return;
            }
        }
        container.removeView(list.get(position % list.size()));
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE makes paging effectively endless; the % above wraps each position onto
        // the list, so position 7 with 3 views shows view 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the view itself as the page key.
        return view == object;
    }
}
