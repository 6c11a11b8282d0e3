/*
 * Stand-in for the Baidu map SDK (not served): only the members the app calls. A view that keeps the
 * map state, markers and overlays, and a geocoder that answers through its listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map's centre (when target is set) and zoom (when zoom is set). */
public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
