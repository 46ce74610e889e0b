// Stand-in helper shared by the stand-ins of TwinklingRefreshLayout and SmartRefreshLayout (no library of its own).
package stubs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout around one content child, with a box above it and one below it for the parts that
 * a pull shows. A vertical drag becomes a pull: down while the content is at its top, up while it
 * is at its end. Subclasses show the pull (onDrag) and act on its release (onRelease).
 */
public abstract class PullLayout extends FrameLayout {
    protected static final int IDLE = 0;

    protected final FrameLayout topBox;
    protected final FrameLayout bottomBox;
    private final int touchSlop;

    protected int state = IDLE;
    /** Positive: the top part pulled out by this many pixels; negative: the bottom part. */
    protected float offset;
    protected boolean pullingDown;
    private float downX;
    private float downY;
    private boolean dragging;

    /** The boxes are topDp and bottomDp high. */
    protected PullLayout(Context context, AttributeSet attrs, int topDp, int bottomDp) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        topBox = new FrameLayout(context);
        topBox.setVisibility(INVISIBLE);
        addView(topBox, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (topDp * density), Gravity.TOP));
        bottomBox = new FrameLayout(context);
        bottomBox.setVisibility(INVISIBLE);
        addView(bottomBox, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (bottomDp * density), Gravity.BOTTOM));
    }

    /** Whether a pull down (true) or up (false) may start; both may by default. */
    protected boolean canPull(boolean down) {
        return true;
    }

    /** The finger moved dy pixels from where the pull began. */
    protected abstract void onDrag(float dy);

    protected abstract void onRelease();

    /** Puts the part's view in the box, in place of any earlier one. */
    protected static void putPart(FrameLayout box, View part) {
        box.removeAllViews();
        if (part != null) {
            box.addView(part, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    protected View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != topBox && child != bottomBox) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch: keep the gesture so a drag can still pull.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(ev);
                }
                if (dragging) {
                    onDrag(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Starts a pull when the move is mostly vertical and the content cannot scroll that way. */
    private void checkDragStart(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (state != IDLE || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        View content = getContent();
        if (dy > 0 && canPull(true) && !canScroll(content, -1)) {
            pullingDown = true;
            dragging = true;
        } else if (dy < 0 && canPull(false) && !canScroll(content, 1)) {
            pullingDown = false;
            dragging = true;
        }
    }

    /** Whether the view, or a container inside it, can still scroll in that direction. */
    private static boolean canScroll(View view, int direction) {
        if (!(view instanceof ViewGroup) || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (canScroll(group.getChildAt(i), direction)) {
                return true;
            }
        }
        return false;
    }
}
