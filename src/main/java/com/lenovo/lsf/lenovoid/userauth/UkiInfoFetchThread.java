/*
 * Gets a service ticket for productId and uses it to read the profile and the avatar address. It
 * then reports a UkiInfo that holds either an error code or the alias and avatar. The listener is
 * called on this worker thread exactly once per run, at the first failure or at the end.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.OnUkiInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.UkiInfo;
import com.lenovo.lsf.lenovoid.api.AccountInfoResult;
import com.lenovo.lsf.lenovoid.api.PortraitResult;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;

/**
 * Fetches the signed-in user's alias (the nickname, else the account name) and avatar for a service, and
 * reports them, or the error code, to the listener from this thread.
 */
final class UkiInfoFetchThread extends Thread {
    private final UserAuthManager manager;
    private final Context context;
    private final String productId;
    private final OnUkiInfoListener listener;

    UkiInfoFetchThread(UserAuthManager manager, Context context, String productId, OnUkiInfoListener listener) {
        this.manager = manager;
        this.context = context;
        this.productId = productId;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A failed ticket ends the run and reports the ticket's error code, with no alias or
        // avatar.
        STInfo st = NormalSingleUserAuth.getStData(context, productId, false);
        if (!st.isStinfo()) {
            listener.onResult(new UkiInfo(st.getErrorCode(), null, null));
            return;
        }
        AccountInfoResult profile = ServerApi.getAccountInfo(context, productId, st.getSt());
        // A profile error also ends the run; a portrait error later on does not, and only keeps
        // the cached avatar.
        if (!TextUtils.isEmpty(profile.getErrorCode())) {
            listener.onResult(new UkiInfo(profile.getErrorCode(), null, null));
            return;
        }
        String account = NormalSingleUserAuth.getUserName(context);
        String alias = TextUtils.isEmpty(profile.getNickName()) ? account : profile.getNickName();
        PortraitResult portrait = ServerApi.getPortrait(context, productId, st.getSt());
        // The cached avatar is the fallback, and it is null when none was saved.
        Bitmap avatar = AccountUtil.loadPortrait(context, account);
        if (TextUtils.isEmpty(portrait.getErrorCode()) && !TextUtils.isEmpty(portrait.getUrl())) {
            Bitmap downloaded = AccountUtil.downloadBitmap(portrait.getUrl());
            // Only a decoded download replaces both the cache and the avatar; a failed download
            // leaves both as they were.
            if (downloaded != null) {
                AccountUtil.savePortrait(context, downloaded, account);
                avatar = downloaded;
            }
        }
        listener.onResult(new UkiInfo(null, alias, avatar));
    }
}
