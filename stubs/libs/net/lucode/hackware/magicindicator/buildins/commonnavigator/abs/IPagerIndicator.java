// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs):
// the mark (a View) under the current tab; gets the tabs' left/right edges.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<int[]> titleBounds);
}
