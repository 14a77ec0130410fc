package org.ixtafen.lib.ads.works;

/**
 * 图标位置定义
 */
public enum  AdBannerType {
    /** 左下角 */
    LEFT_BOTTOM,
    /** 左上角 */
    LEFT_TOP,
    /** 右下角 */
    RIGHT_BOTTOM,
    /** 右上角 */
    RIGHT_TOP,
    /** 中顶端 */
    CENTER_TOP,
    /** 中底端 */
    CENTER_BOTTOM,
}
