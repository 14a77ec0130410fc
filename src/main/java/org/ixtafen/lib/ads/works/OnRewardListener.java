/*
 * Single-method callback interface; implementers supply the code that reward() runs.
 */
package org.ixtafen.lib.ads.works;

public interface OnRewardListener {

    /**
     * 自定义的奖励逻辑方法
     */
    void reward();
}
