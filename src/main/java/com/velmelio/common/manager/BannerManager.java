/*
 * Configures and starts youth Banner carousels that load images through GlideImageLoader. The two
 * list-of-Integer methods apply the whole setup on every call with a 3-second delay. The
 * list-of-String method applies the styling only on its first call with a 4-second delay, then on
 * every call swaps the images and restarts the banner.
 */
package com.velmelio.common.manager;

import android.support.v4.view.ViewPager;

import com.velmelio.common.base.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.List;

public class BannerManager {
    /**
     * Runs every setter on each call, so calling it again fully reconfigures the same banner.
     */
    public static void setData(Banner banner, List<Integer> urls, Class<? extends ViewPager.PageTransformer> SliderTransformer) {
        //设置banner样式
        banner.setBannerStyle(1);
        // 设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        // 设置图片集合
        banner.setImages(urls);
        //设置banner动画效果
        banner.setBannerAnimation(SliderTransformer);
        // 设置自动轮播
        banner.isAutoPlay(true);
        // 设置轮播时间
        banner.setDelayTime(3000);
        // // 设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        // releaseBanner is called after the setters and just before start, in both list-of-Integer
        // methods.
        banner.releaseBanner();
        // // banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Has the same body as the first setData; the list is passed to setImages unchanged.
     */
    public static void setDataLocal(Banner banner, List<Integer> resIds, Class<? extends ViewPager.PageTransformer> SliderTransformer){
        //设置banner样式
        banner.setBannerStyle(1);
        // 设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        // 设置图片集合
        banner.setImages(resIds);
        //设置banner动画效果
        banner.setBannerAnimation(SliderTransformer);
        // 设置自动轮播
        banner.isAutoPlay(true);
        // 设置轮播时间
        banner.setDelayTime(3000);
        // // 设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        banner.releaseBanner();
        // // banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Pass isFirst as true once per banner to apply style, loader, animation and timing; later
     * calls with false only replace the images.
     */
    public static void setData(Banner banner, boolean isFirst,List<String> urls, Class<? extends ViewPager.PageTransformer> SliderTransformer) {
        // A null or empty list returns before any banner call, so the banner keeps showing its
        // previous images.
        if (urls == null || urls.size() == 0) {
            return;
        }

        if (isFirst) {
            //设置banner样式
            banner.setBannerStyle(1);
            // 设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置banner动画效果
            banner.setBannerAnimation(SliderTransformer);
            // 设置自动轮播
            banner.isAutoPlay(true);
            // 设置轮播时间
            banner.setDelayTime(4000);
            // // 设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
        }

        // 设置图片集合
        banner.setImages(urls);
        // Every call stops auto play before start, so any rotation already running is halted
        // before the new images are shown.
        banner.stopAutoPlay();
        banner.start();
    }
}
