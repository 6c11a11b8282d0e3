/*
 * Stand-in for MPAndroidChart (2.1-style API; the library is not served): only the members the app calls.
 * Charts keep the data they are given and draw plain lines, bars and slices.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad
    }
}
