/*
 * Items starts as an empty ArrayList, so it is never null by default.
 */
package com.lenovo.xiaole.model;

import java.util.ArrayList;
import java.util.List;

public class VoiceReturnModel {
    public List<VoiceModel> Items = new ArrayList<>();
}
