package com.lenovo.lsf.lenovoid.ui.widget;

import android.widget.Adapter;

/**
 * One section of a CategoryAdapter: its type (the tag of its rows), the adapter of its rows and the
 * name its header shows.
 */
final class Section {
    private final String type;
    private final Adapter adapter;
    private final String name;

    Section(String type, Adapter adapter, String name) {
        this.type = type;
        this.adapter = adapter;
        this.name = name;
    }

    /**
     * This returns Object, but the value is always the String given to the constructor.
     */
    Object getType() {
        return type;
    }

    Adapter getAdapter() {
        return adapter;
    }

    String getName() {
        return name;
    }
}
