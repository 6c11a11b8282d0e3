/*
 * Builds the address of a web map's driving-directions page from an origin and a destination, each
 * given as latitude, longitude and display name.
 */
package com.lenovo.xiaole.util;

import android.net.Uri;

/**
 * 打开地图导航：没有安装地图应用时用网页地图
 */
public class OpenLocalMapUtil {

    /**
     * 百度网页地图的驾车路线地址
     */
    public static String getWebBaiduMapUri(String originLat, String originLng, String originName, String destLat,
                                           String destLng, String destName, String region, String appName) {
        // Each point is packed as latlng:lat,lng|name:label and percent-encoded as one value, so
        // commas, the bar and non-ASCII names survive in the query. Region and app name are
        // encoded too.
        return "http://api.map.baidu.com/direction?origin=" + Uri.encode("latlng:" + originLat + "," + originLng + "|name:" + originName)
                + "&destination=" + Uri.encode("latlng:" + destLat + "," + destLng + "|name:" + destName)
                + "&mode=driving&region=" + Uri.encode(region) + "&output=html&src=" + Uri.encode(appName);
    }
}
