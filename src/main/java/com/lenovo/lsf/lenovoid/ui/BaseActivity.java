package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.Locale;

/**
 * The SDK's screens: resources by name, a title bar ("title_back", "title_text") with the screen's title,
 * clicks handed to onClick, and the back arrow to onBackClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    public int getLayoutId(String name) {
        return ResourceUtil.getResourceId(this, "layout", name);
    }

    public int getStringId(String name) {
        return ResourceUtil.getResourceId(this, "string", name);
    }

    public int getViewId(String name) {
        return ResourceUtil.getResourceId(this, "id", name);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A title bar is optional. Layouts without "title_back" or "title_text" skip that part.
        View back = findViewById(getViewId("title_back"));
        if (back != null) {
            back.setOnClickListener(new BaseClickListener(this));
        }
        TextView title = (TextView) findViewById(getViewId("title_text"));
        if (title != null) {
            // getTitleText is called inside setContentView, so whatever it reads must be ready
            // before a subclass calls setContentView.
            title.setText(getTitleText());
        }
    }

    /** The screen's title. */
    public String getTitleText() {
        return "";
    }

    /** A sign-up screen has nothing to do once an account is signed in. */
    public boolean shouldFinish() {
        // Any stored account counts, whichever it is.
        return DataStore.getAccounts(this).length > 0;
    }

    /** The screen's line for errors, where it has one, and whether it shows one. */
    TextView errorText;
    /**
     * showError and clearError need errorText to be set by the screen first.
     */
    boolean errorShown;

    void showError(int resId) {
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
        errorShown = true;
    }

    void clearError() {
        errorText.setVisibility(View.INVISIBLE);
        errorShown = false;
    }

    /** The message of a server code such as "USS-0111", or the network error when there is none. */
    int getErrorStringId(String code) {
        // Locale.US keeps the lower-casing the same in every locale. For example, "USS-0111" looks
        // up "com_lenovo_lsf_error_uss_0111".
        int id = ResourceUtil.getResourceId(this, "string",
                "com_lenovo_lsf_error_" + code.toLowerCase(Locale.US).replace("-", "_"));
        // A code with no matching string falls back to the network error.
        return id > 0 ? id : getStringId("error_net_exception");
    }

    /** The SDK string of the given short name. */
    public String getResString(String name) {
        return getString(getStringId(name));
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /** Opens a screen of the SDK with the given extra set (under its own name). */
    public void openActivity(Class<?> screen, String extra) {
        // The extra's name and value are the same string. For example, openActivity(X, "a") puts
        // "a" under "a".
        startActivity(new Intent(this, screen).putExtra(extra, extra));
    }

    void onViewClick(View view) {
        // Only the back arrow goes to onBackClick; every other click goes to onClick.
        if (view.getId() == getViewId("title_back")) {
            onBackClick(view);
        } else {
            onClick(view);
        }
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
    }
}
