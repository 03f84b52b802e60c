package com.meltara.widget;

import android.view.View;

import com.meltara.callback.OnAnimEndListener;

/**
 * onFinish receives an OnAnimEndListener, whose onAnimEnd marks the end of the finish animation,
 * so implementations should call it when done.
 */
public interface IHeaderView {

    /**
     * 获取headerView
     *
     * @return
     */
    View getView();

    /**
     * 下拉进度
     *
     * @param showHeight
     * @param headHeight
     * @param overScrollHeight
     */
    void onPullingDown(float showHeight, float headHeight, float overScrollHeight);

    /**
     * headView做回弹动画
     *
     * @param showHeight
     * @param headHeight
     * @param overScrollHeight
     */
    void onPullReleasing(float showHeight, float headHeight, float overScrollHeight);

    /**
     * headView做刷新动画
     *
     * @param start
     * @param top
     */
    void startAnim(float start, float top);

    /**
     * 结束下拉刷新 的回调
     */
    void onFinish(OnAnimEndListener listener);


    /**
     * 重置下拉刷新控件
     */
    void reset();


}
