/*
 * Static helpers that build the SDK's default look and apply colour strings and drawable names to
 * views. Each apply call leaves the view unchanged when its view or value is null, or when a name
 * matches no resource.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Applies the look of the sign-in screens; the set of colours and drawables is the SDK's own.
 */
public final class ThemeUtil {

    public static LenovoSetBean getSetBean(Context context) {
        LenovoSetBean bean = new LenovoSetBean();
        // The mask drops the alpha byte, so a resource colour of 0xFF3F51B5 becomes "#3F51B5", the
        // form that the apply methods parse.
        bean.default_color = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(
                ResourceUtil.getResourceId(context, "color", "appcolor")));
        bean.default_button_drawable = "button_active_selector";
        bean.default_logo = "lenovo_id_logo";
        return bean;
    }

    public static void applyStatusBarColor(Activity activity, String color) {
        // A status bar colour can be set only from API 21; older devices keep their own.
        // Color.parseColor throws on a string it can't read.
        if (color != null && Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(Color.parseColor(color));
        }
    }

    public static void applyBackgroundColor(View view, String color) {
        if (view != null && color != null) {
            view.setBackgroundColor(Color.parseColor(color));
        }
    }

    public static void applyTextColor(TextView view, String color) {
        if (view != null && color != null) {
            view.setTextColor(Color.parseColor(color));
        }
    }

    /** The image of an image view (a logo). */
    public static void applyDrawable(ImageView view, Context context, String type, String name) {
        // A null name, or one found under neither its plain nor its prefixed form, gives 0, and
        // the view keeps its image.
        int id = name == null ? 0 : ResourceUtil.getResourceId(context, type, name);
        if (view != null && id != 0) {
            view.setImageResource(id);
        }
    }

    /** The background of a button. */
    public static void applyButtonDrawable(View view, Context context, String type, String name) {
        int id = name == null ? 0 : ResourceUtil.getResourceId(context, type, name);
        if (view != null && id != 0) {
            view.setBackgroundResource(id);
        }
    }
}
