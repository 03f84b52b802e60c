package com.meltara.processor;

/**
 * Header and bottom have matching steps: follow the finger, animate to refresh or load, animate
 * back, hide after a fast fling.
 */
public interface IAnimRefresh {

    /*-------TOP----------*/

    /**
     * header跟随手指移动
     *
     * @param dy
     */
    void scrollHeadByMove(float dy);


    /**
     * 释放执行动画
     *
     */
    void animHeadToRefresh();

    /*
     * header的回弹动画
     *
     * @param isComplete 是否结束刷新
     *
     */
    void animHeadBack(boolean isComplete);

    /**
     * 快速松手的时候，松手后，立刻执行
     *
     * @param velocityY
     */
    void animHeadHideByVy(int velocityY);

    /*----------BOTTOM--------*/
    /**
     * bottom跟随手指移动
     *
     * @param dy
     */
    void scrollBottomByMove(float dy);

    /**
     * 执行加载，需要判断bottomView是否可见
     *
     */
    void animBottomToLoad();

    /**
     * 结束加载
     *
     * @param isComplete
     */
    void animBottomBack(boolean isComplete);

    /**
     * 快速滑动底部
     *
     * @param velocityY
     */
    void animBottomHideByVy(int velocityY);

}
