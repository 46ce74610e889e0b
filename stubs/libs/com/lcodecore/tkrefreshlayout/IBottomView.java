// Stand-in for com.lcodecore:tkrefreshlayout (not served by any registry): the bottom-view contract.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Footer of a {@link TwinklingRefreshLayout}. While pulled up, fraction is the negative ratio of
 * the pulled distance to bottomHeight (-1 = fully out); heights are in pixels.
 */
public interface IBottomView {
    View getView();

    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
