/*
 * Builds a MagicIndicator tab strip for a ViewPager from an array of titles. Both public methods
 * feed one private bind and differ only in adjust mode, text size, colour form and listener. One
 * gives fixed-width tabs with the caller's size and click listener; the other gives scrolling tabs
 * at 15 sp with colours parsed from strings. bind installs a navigator whose adapter makes one
 * title view per entry plus a line indicator. It then links strip and pager, so swipes move the
 * highlight and taps move the pager.
 */
package com.velmelio.common.manager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab strips over a ViewPager: one title per entry of titles; tapping a title shows its page.
 */
public class IndicatorManager {

    public interface OnTitleClickListener {
        void onTitleClick(int index);
    }

    /**
     * Tabs that share the width evenly; textSize in sp. listener may be null.
     */
    public static void setIndicator(Context context, int textSize, MagicIndicator magicIndicator, ViewPager viewPager,
                                    String[] titles, int normalColor, int selectedColor, OnTitleClickListener listener) {
        bind(context, true, textSize, magicIndicator, viewPager, titles, normalColor, selectedColor, listener);
    }

    /**
     * Tabs as wide as their titles, scrolling sideways when they do not fit; colours as "#RRGGBB".
     */
    public static void setDynamicIndicator(Context context, String[] titles, ViewPager viewPager, MagicIndicator magicIndicator,
                                           String normalColor, String selectedColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so both
        // colour strings must be valid before this call.
        bind(context, false, 15, magicIndicator, viewPager, titles,
                Color.parseColor(normalColor), Color.parseColor(selectedColor), null);
    }

    private static void bind(Context context, boolean adjustMode, final int textSize, MagicIndicator magicIndicator,
                             final ViewPager viewPager, final String[] titles, final int normalColor,
                             final int selectedColor, final OnTitleClickListener listener) {
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdjustMode(adjustMode);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles array yields zero tabs instead of an exception.
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText(titles[index]);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                title.setNormalColor(normalColor);
                title.setSelectedColor(selectedColor);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pager moves first and the listener then hears the same index, so a
                        // listener that reads the pager's current item sees the new page.
                        viewPager.setCurrentItem(index);
                        if (listener != null) {
                            listener.onTitleClick(index);
                        }
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline takes the selected text colour, so a single colour marks the
                // active tab.
                indicator.setColors(selectedColor);
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // This syncs the strip to the page the pager already shows; for example, a pager restored
        // at page 2 starts with the third tab selected instead of none.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
