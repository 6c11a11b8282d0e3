/*
 * Shows whether the signed-in account already has a bound identity of the requested type and lets
 * the person bind or unbind it. onCreate reads the type, sets the layout and starts a
 * MessageSenderThread with it. showBindInfo reads thirdPartyInfo, so that field must be set before
 * it runs, and hands a BindClickListener to the button; that listener leads to bindOrUnbind.
 * Unbinding goes to UnbindTask, while binding opens ThirdLoginWebView for result THIRD_LOGIN.
 * onActivityResult then binds the returned tid on a worker thread, toasts the outcome and finishes
 * the screen on the UI thread.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.api.ThirdPartyAccount;
import com.lenovo.lsf.lenovoid.api.ThirdPartyApi;
import com.lenovo.lsf.lenovoid.api.ThirdPartyListResult;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;

import java.util.Map;

/**
 * Binds a third-party identity (extra "type": "qqsns" or "sina") to the signed-in account through that
 * site's login page, or takes the bound one off (UnbindTask).
 */
public class BindThirdActivity extends BaseActivity {
    /**
     * Request code for the site's login page; onActivityResult ignores results carrying any other
     * code.
     */
    static final int THIRD_LOGIN = 1;
    /**
     * showBindInfo reads errorCode and accounts from this without a null check, so it must be
     * filled before that call.
     */
    ThirdPartyListResult thirdPartyInfo;
    final ActivityHandler handler = new ActivityHandler(this);
    ProgressDialog progressDialog;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only "qqsns" is ever compared, so a missing extra (null) takes the sina branch of every
        // choice below.
        type = getIntent().getStringExtra("type");
        setContentView(getLayoutId("com_lenovo_lsf_activity_bind_third"));
        // Started after setContentView, so showBindInfo's findViewById calls can find the tips and
        // the button whenever it is called.
        new MessageSenderThread(this, type).start();
    }

    @Override
    public String getTitleText() {
        // "qqsns".equals(type) is false for null, so any other type, null included, gets the sina
        // title.
        return getString(getStringId("qqsns".equals(type) ? "title_bindthird_qq" : "title_bindthird_sina"));
    }

    /** The bound identities have come: the button binds one of this type, or unbinds the bound one. */
    void showBindInfo(String type) {
        // tid stays null when the list carries an errorCode or no account matches, and null means
        // "not bound" for the texts and the action below.
        String tid = null;
        if (thirdPartyInfo.errorCode == null) {
            // The loop never breaks, so with two accounts of the same type the last one's tid
            // wins.
            for (ThirdPartyAccount account : thirdPartyInfo.accounts) {
                if (account.getType().equals(type)) {
                    tid = account.getTid();
                }
            }
        }
        ((TextView) findViewById(getViewId("bindedthird_tips"))).setText(getStringId(tid == null
                ? ("qqsns".equals(type) ? "tobindtips_qq" : "tobindtips_sina")
                : ("qqsns".equals(type) ? "unbindtips_qq" : "unbindtips_sina")));
        Button button = (Button) findViewById(getViewId("bindedthird_btn"));
        button.setText(getStringId(tid == null ? "third_bind" : "unbind"));
        // bindOrUnbind only tests for "unbind", so the "tobind" action passed here takes its bind
        // branch.
        button.setOnClickListener(new BindClickListener(this, tid, tid == null ? "tobind" : "unbind"));
    }

    void bindOrUnbind(String tid, String action) {
        // The unbind task takes three strings in this order: account name, type, tid.
        String account = NormalSingleUserAuth.getUserName(this);
        if ("unbind".equals(action)) {
            new UnbindTask(this).execute(new String[] {account, type, tid});
        } else {
            // With type "sina", the query reads n=sina&redirect.uri= followed by this app's
            // package name and a fixed suffix.
            startActivityForResult(new Intent(this, ThirdLoginWebView.class).putExtra("url",
                    ThirdPartyApi.getServerUrl(this) + "wauthen/oauth?n=" + type + "&redirect.uri=" + getPackageName()
                            + ".openapp.lenovoid"), THIRD_LOGIN);
        }
    }

    /** The site's login page has come back with the identity: it is bound to the account. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled login page or a foreign request leaves the screen open with no message.
        if (requestCode != THIRD_LOGIN || resultCode != RESULT_OK) {
            return;
        }
        final Map params = ThirdLoginWebView.callbackParams(this, data.getDataString());
        // Any "isbd" value other than "0", a missing one included, shows the already-bound message
        // and binds nothing.
        if (!"0".equals(params.get("isbd"))) {
            showMessage(getStringId("thirdaccount_has_binding_antheor_lenovoid"));
            return;
        }
        // Read on the UI thread before the worker starts; the worker uses it to look up the stored
        // "TgtData" value.
        final String account = NormalSingleUserAuth.getUserName(this);
        new Thread() {
            @Override
            public void run() {
                // A network call, hence off the UI thread; a code of 0 counts as success and any
                // other value as failure.
                final int code = ServerApi.bindThirdParty(BindThirdActivity.this,
                        DataStore.getValue(BindThirdActivity.this, "TgtData", account), (String) params.get("tid"));
                // The toast and finish touch the UI, so they are posted back; the screen closes
                // whether the bind worked or not.
                runOnUiThread(new Runnable() {
                    public void run() {
                        showMessage(getStringId(code == 0 ? "string_user_save_info_successful" : "string_bind_failure"));
                        finish();
                    }
                });
            }
        }.start();
    }

    void showMessage(int resId) {
        showToast(resId);
    }
}
