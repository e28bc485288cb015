// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): ties an indicator to a
// ViewPager's page changes.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            // Scroll-state changes are dropped here, whereas MagicIndicator's helper passes them
            // on to the indicator.
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
