package com.dorvefen.lxyplayer.views.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 文字图文窗 列表适配器
 */
public class ImgAndTxtPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> list;

    FrameLayout showFrameLayout;

    public ImgAndTxtPagerAdapter(Context context, List<View> list, FrameLayout showFrameLayout) {
        this.context = context;
        this.list = list;
        this.showFrameLayout = showFrameLayout;
    }

    /**
     * Each page index wraps onto the list: with 4 views, position 9 shows view 1. An empty list
     * makes the modulo throw.
     */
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
            if (i >= 0 && i % list.size() == position % list.size()) {
                return;
            }
        }
        container.removeView(list.get(position % list.size()));
    }

    /**
     * Effectively endless count, so paging never reaches a last item and keeps cycling.
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
