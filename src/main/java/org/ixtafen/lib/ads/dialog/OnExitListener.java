/*
 * Callback interface with one method, invoked to handle an exit event.
 */
package org.ixtafen.lib.ads.dialog;

public interface OnExitListener {

    void onExitEvent();
}
