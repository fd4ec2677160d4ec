/*
 * A base PagerAdapter whose pages are plain Views. Subclasses build each page in getView, and the
 * final methods add the page to the container, remove it on destroy and match it by identity.
 */
package com.lanlera.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class ViewPagerAdapter extends PagerAdapter {

  //返回一个View
  protected abstract View getView(int position, ViewGroup parent);

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    View view = getView(position, container);
    // A null view is not added but is still returned as the page key.
    if (view != null) {
      container.addView(view);
    }
    return view;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    // Identity comparison works because instantiateItem returns the view itself as the key.
    return view == object;
  }
}
