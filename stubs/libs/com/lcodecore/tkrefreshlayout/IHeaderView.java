// Stand-in for com.lcodecore:tkrefreshlayout (not served by any registry): the header-view contract.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Header of a {@link TwinklingRefreshLayout}. While pulled down, fraction is the ratio of the
 * pulled distance to headHeight (1 or more = releasing refreshes); heights are in pixels.
 * onFinish must call listener.onAnimEnd() (at once or after its own animation) so the layout can
 * hide the header.
 */
public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener listener);

    void reset();
}
