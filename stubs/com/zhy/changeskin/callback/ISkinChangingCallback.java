/*
 * Stand-in for the skin manager library (com.zhy.changeskin), which no registry serves: the
 * callback of SkinManager.changeSkin.
 */
package com.zhy.changeskin.callback;

public interface ISkinChangingCallback {

    void onStart();

    void onError(Exception exception);

    void onComplete();
}
