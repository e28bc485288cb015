/*
 * Shared key names for passing location data (latitude, longitude, address, zoom level), a popup
 * image address and a page callback name between screens, plus two halves of a static map request
 * split so a marker position fits between them.
 */
package com.velmelio.common.location.activity;

/**
 * The fields are implicitly static constants, so classes can implement this interface to use the
 * names unqualified.
 */
public interface LocationExtras {

    // 纬度
    public static final String LATITUDE = "latitude";

    // 经度
    public static final String LONGITUDE = "longitude";

    // 地址
    public static final String ADDRESS = "address";

    // 图片地址1
    public static final String STATIC_MAP_URL_1 = "http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|";

    // 图片地址2
    public static final String STATIC_MAP_URL_2 = "&maptype=roadmap&sensor=false&format=jpg";

    // 默认缩放级别
    public static final int DEFAULT_ZOOM_LEVEL = 15;

    // 缩放级别
    public static final String ZOOM_LEVEL = "zoom_level";


    // 弹框图片的url地址
    public static final String IMG_URL = "img_url";

    // H5界面回调传输字段名称
    public static final String CALLBACK = "callback";
}
