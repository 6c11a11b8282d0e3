package com.lenovo.lsf.account;

import com.lenovo.lsf.lenovoid.ui.AccountInfoActivity;

/**
 * The account's settings page that LenovoIDApi.showAccountPage opens on a phone: the SDK's account
 * page, for the account of the extra "account" (the signed-in one).
 */
public class PsUserSettingActivity extends AccountInfoActivity {
}
