// Stand-in for com.lcodecore:tkrefreshlayout (not served by any registry).
package com.lcodecore.tkrefreshlayout;

/**
 * Told by an {@link IHeaderView} when its finishing animation is over.
 */
public interface OnAnimEndListener {
    void onAnimEnd();
}
