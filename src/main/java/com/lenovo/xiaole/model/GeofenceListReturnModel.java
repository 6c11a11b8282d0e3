/*
 * Holds fence records in a list that starts empty rather than null.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class GeofenceListReturnModel {

    public List<GeoFenceModel> Items = new ArrayList<>();
}
