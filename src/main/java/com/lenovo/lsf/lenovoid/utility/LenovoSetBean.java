package com.lenovo.lsf.lenovoid.utility;

/**
 * The look and the login choices of the sign-in screens. Colours are "#RRGGBB" strings and drawables are
 * resource names; null means the SDK's default.
 */
public class LenovoSetBean {
    /**
     * ThemeUtil.getSetBean fills only default_color, default_button_drawable and default_logo.
     */
    public String actionbar_color;
    public String default_color;
    public String text_color;
    public String default_background;
    public String select_background;
    public String default_button_drawable;
    public String select_button_drawable;
    public String default_logo;
    public String user_loginImage;
    /**
     * Every login choice is offered unless turned off.
     */
    public boolean login_coo_phone = true;
    public boolean login_coo_mail = true;
    public boolean login_coo_sina = true;
    public boolean login_coo_qq = true;
    public boolean login_coo_msgonekey = true;
    public boolean login_style = true;
    public boolean hide_firstpage_backimg;
    public boolean is_contect_apk;
}
