package com.meltara.processor;

/**
 * 到达顶部和底部的回弹
 *
 */
public interface IAnimOverScroll {


    /**
     * 顶部回弹
     *
     * @param currentDragPercent
     */
    void animOverScrollTop(float currentDragPercent, int level);

    /**
     * 底部回弹
     *
     * @param currentDragPercent
     */
    void animOverScrollBottom(float currentDragPercent, int level);

}
