/*
 * Stand-in for the Baidu map SDK (not served): only the members the app calls. A view that keeps the
 * map state, markers and overlays, and a geocoder that answers through its listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
