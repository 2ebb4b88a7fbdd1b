/*
 * Pages through a fixed list of prebuilt Views. Each View is its own page key, so isViewFromObject
 * can compare by identity.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{

    //存放View
    private List<View> views;
    private View currentView;


    public ViewPagerAdapter(List<View> views) {
        this.views  = views;
    }

    /**
     * 获得当前界面数
     */
    @Override
    public int getCount() {
        return views.size();
    }


    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 是从ViewGroup中移出当前View
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
     */
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // A page must have no parent when it is added. destroyItem removes it again, so the same
        // View can be added when the page is shown later.
        View page = views.get(position);

        //添加页卡
        container.addView(page);

        return page;
    }

    /**
     * 记录当前显示的View
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.currentView = (View) object;
    }

}
