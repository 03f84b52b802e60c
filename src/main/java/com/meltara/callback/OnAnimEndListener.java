package com.meltara.callback;

/**
 * Description  动画监听;
 */
public interface OnAnimEndListener {
    /**
     * 动画结束时调用
     */
    void onAnimEnd();
}
