/*
 * Turns an STInfo result into the two-value OnAuthenListener callback: true with the ST on
 * success, else false with the error code; dropped when the listener is null.
 */
package com.lenovo.lsf.lenovoid;

public final class StAuthenAdapter implements OnSTInfoListener {

    final OnAuthenListener authenListener;

    public StAuthenAdapter(OnAuthenListener l) {
        authenListener = l;
    }

    @Override
    public final void onFinished(STInfo info) {
        boolean isStinfo = info.isStinfo();
        String st = info.isStinfo() ? info.getSt() : info.getErrorCode();
        if (null != authenListener) {
            authenListener.onFinished(isStinfo, st);
        }
    }

}
