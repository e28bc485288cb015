// Stand-in for Banner (com.youth.banner) 1.x: listener.OnBannerListener.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index into the images given to setImages. */
    void OnBannerClick(int position);
}
