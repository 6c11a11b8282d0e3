/*
 * Lists the signed-in account's QQ and Sina identities and opens BindThirdActivity for the tapped
 * one. Each time the screen resumes, ThirdPartyBindTask runs again, so a row changed on the bind
 * screen is shown fresh on return. The static setters update each row's hint and whether it can be
 * tapped, and they keep the tids that handleClick passes on.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;

/**
 * The third-party identities (QQ, Sina) of the signed-in account: each row says whether one is bound and
 * opens its bind screen.
 */
public class AccountSettingActivity extends BaseActivity {
    String accountName, qqTid, sinaTid;
    boolean thirdPartyLoaded;
    HintViewHolder qqItem, sinaItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_account_settings"));
        accountName = NormalSingleUserAuth.getUserName(this);
        qqItem = new HintViewHolder(this, getViewId("qq_account_state"));
        sinaItem = new HintViewHolder(this, getViewId("sina_account_state"));
        findViewById(getViewId("qq_account_state")).setOnClickListener(new AccountSettingClickListener(this));
        findViewById(getViewId("sina_account_state")).setOnClickListener(new AccountSettingClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on the first create, so the rows follow a bind or
        // unbind made on the next screen.
        new ThirdPartyBindTask(this, (byte) 0).execute();
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("title_account_setting"));
    }

    void handleClick(View view) {
        // Any view other than the QQ row counts as Sina; for example, tapping the Sina row sends
        // type "sina" with sinaTid.
        boolean qq = view.getId() == getViewId("qq_account_state");
        startActivity(new Intent(this, BindThirdActivity.class).putExtra("type", qq ? "qqsns" : "sina")
                .putExtra("tid", qq ? qqTid : sinaTid));
    }

    static void onBindInfoLoaded(AccountSettingActivity activity) {
        // Both tids are cleared together, so a row whose identity is not loaded passes a null
        // "tid".
        activity.qqTid = activity.sinaTid = null;
    }

    static void setQqBound(AccountSettingActivity activity, boolean bound) {
        // A bound identity offers "third_unbind" and an unbound one offers "third_bind".
        activity.qqItem.setHintRes(activity.getStringId(bound ? "third_unbind" : "third_bind"));
    }

    static void setSinaBound(AccountSettingActivity activity, boolean bound) {
        activity.sinaItem.setHintRes(activity.getStringId(bound ? "third_unbind" : "third_bind"));
    }

    static void setQqItemClickable(AccountSettingActivity activity, boolean clickable) {
        activity.qqItem.setClickable(clickable);
    }

    static void setSinaItemClickable(AccountSettingActivity activity, boolean clickable) {
        activity.sinaItem.setClickable(clickable);
    }
}
