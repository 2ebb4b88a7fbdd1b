/*
 * Pages through a fixed list of ready-made views. Each page is added to the container when
 * instantiated and removed when destroyed, and the view itself serves as the page key.
 * setPrimaryItem records the page being shown for getCurrentView, which returns null until the
 * pager first calls it.
 */
package app.adapter2;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{

    private List<View> pages;

    private View currentView;

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        // A View can have only one parent, so destroyItem must have removed a page before it is
        // added again here.
        container.addView(pages.get(position));
        return view;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and re-add every page, so edits to the
        // pages list show up.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View)object;
    }

    public View getCurrentView() {
        return currentView;
    }
}
