package com.meltara.widget;

import android.view.View;

public interface IBottomView {

    /**
     * 获取bottomView
     *
     * @return
     */
    View getView();

    /**
     * 上拉进度
     *
     * @param showHeight
     * @param bottomHeight
     * @param overScrollHeigth
     */
    void onPullingUp(float showHeight, float bottomHeight, float overScrollHeigth);

    /**
     * Bottom counterpart of IHeaderView.startAnim, played from start to end when loading begins.
     */
    void startAnim(float start, float end);

    /**
     * 松手时做回弹动画
     *
     * @param showHeight
     * @param bottomHeight
     * @param overScrollHeigth
     */
    void onPullReleasing(float showHeight, float bottomHeight, float overScrollHeigth);


    void onFinish();

    void reset();

}
