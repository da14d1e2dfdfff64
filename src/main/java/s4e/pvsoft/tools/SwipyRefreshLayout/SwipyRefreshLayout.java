/*
 * Follows one touch gesture at a time through onInterceptTouchEvent and onTouchEvent, which share
 * the start point, the drag flag and the drag direction. A gesture starts at ACTION_DOWN in
 * startTouch. It becomes a pull in startDragIfNeeded once it passes the slop in an allowed
 * direction that the first child cannot scroll to. While it lasts, the children move by half the
 * clamped pull. Released past mPullDistance, it sets mRefreshing and calls the listener. Touches
 * are then ignored until the caller calls setRefreshing(false).
 */
package s4e.pvsoft.tools.SwipyRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Layout that lets its content be pulled in the directions set by setDirection. A pull released
 * past the pull distance calls the listener with the direction it came from: a drag to the left
 * is FROM_RIGHT, a drag to the right FROM_LEFT, a drag down FROM_TOP, a drag up FROM_BOTTOM.
 */
public class SwipyRefreshLayout extends ViewGroup {

    /**
     * Distance in dp a pull must reach to call the listener.
     */
    private static final int PULL_DISTANCE_DP = 80;

    /**
     * VERTICAL or HORIZONTAL allow both ends of one axis; see isAllowed.
     */
    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.FROM_TOP;
    private OnRefreshListener mListener;
    /**
     * Set just before the listener is called and cleared only through setRefreshing(false); while
     * it is true, both touch handlers return false at once.
     */
    private boolean mRefreshing;
    private final int mTouchSlop;
    private final float mPullDistance;

    private float mInitialX;
    private float mInitialY;
    private boolean mIsBeingDragged;
    /**
     * Null until a pull starts; getPull and showPull read it for the current gesture.
     */
    private SwipyRefreshLayoutDirection mDragDirection;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull distance in pixels: on a display of density 2.0 it is 160 px.
        mPullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
    }

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        mDirection = direction;
    }

    /**
     * While refreshing, new pulls are ignored.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A padding larger than the view is clamped to a zero size below, so no negative measure
        // spec is built.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // All children get the same bounds, inside the padding.
            getChildAt(i).layout(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Gestures then go to the children untouched.
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded without intercepting, so the child still gets the
                // tap and later moves are measured from here.
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfNeeded(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Once this returns true, the child gets ACTION_CANCEL and the rest of the gesture goes to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: follow it here.
                startTouch(ev);
                // Returning true on down asks for the rest of the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfNeeded(ev);
                }
                if (mIsBeingDragged) {
                    // Half of the pull is shown, with the pull kept within 0 to mPullDistance.
                    // With mPullDistance at 160 px, a 200 px pull shows 80 px, and a finger moved
                    // back past the start shows 0.
                    showPull(Math.max(0, Math.min(getPull(ev), mPullDistance)) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    // The unclamped pull is compared, and it must be strictly greater than
                    // mPullDistance.
                    float pull = getPull(ev);
                    SwipyRefreshLayoutDirection direction = mDragDirection;
                    mIsBeingDragged = false;
                    // The content is put back before the listener runs; mDragDirection is not
                    // cleared here, so showPull still knows the axis.
                    showPull(0);
                    if (pull > mPullDistance && mListener != null) {
                        // Set before the call, so a listener that calls setRefreshing(false) at
                        // once keeps it false.
                        mRefreshing = true;
                        mListener.onRefresh(direction);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    showPull(0);
                }
                return true;
        }
        return true;
    }

    private void startTouch(MotionEvent ev) {
        mInitialX = ev.getX();
        mInitialY = ev.getY();
        mIsBeingDragged = false;
        mDragDirection = null;
    }

    /**
     * Starts a pull once the finger has moved past the touch slop, mainly along one axis, in an
     * allowed direction the content cannot scroll to itself.
     */
    private void startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - mInitialX;
        float dy = ev.getY() - mInitialY;
        SwipyRefreshLayoutDirection direction = null;
        // Horizontal is tested first, and each axis must beat both the slop and the other axis
        // strictly. With a slop of 16, dx -30 and dy 10 give FROM_RIGHT, while dx 20 and dy 20
        // start nothing.
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            direction = dx > 0 ? SwipyRefreshLayoutDirection.FROM_LEFT : SwipyRefreshLayoutDirection.FROM_RIGHT;
        } else if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            direction = dy > 0 ? SwipyRefreshLayoutDirection.FROM_TOP : SwipyRefreshLayoutDirection.FROM_BOTTOM;
        }
        // A refused direction starts nothing; later moves try again from the same start point.
        if (direction != null && isAllowed(direction) && !canChildScroll(direction)) {
            mIsBeingDragged = true;
            mDragDirection = direction;
        }
    }

    private boolean isAllowed(SwipyRefreshLayoutDirection direction) {
        if (mDirection == direction) {
            return true;
        }
        if (mDirection == SwipyRefreshLayoutDirection.VERTICAL) {
            return direction == SwipyRefreshLayoutDirection.FROM_TOP || direction == SwipyRefreshLayoutDirection.FROM_BOTTOM;
        }
        if (mDirection == SwipyRefreshLayoutDirection.HORIZONTAL) {
            return direction == SwipyRefreshLayoutDirection.FROM_LEFT || direction == SwipyRefreshLayoutDirection.FROM_RIGHT;
        }
        // FROM_TOP, for example, refuses FROM_BOTTOM.
        return false;
    }

    private boolean canChildScroll(SwipyRefreshLayoutDirection direction) {
        if (getChildCount() == 0) {
            return false;
        }
        // Only the first child is asked.
        View child = getChildAt(0);
        switch (direction) {
            case FROM_TOP:
                // True while the content is not at its top, so a downward drag scrolls it instead
                // of pulling.
                return child.canScrollVertically(-1);
            case FROM_BOTTOM:
                return child.canScrollVertically(1);
            case FROM_LEFT:
                return child.canScrollHorizontally(-1);
            case FROM_RIGHT:
                return child.canScrollHorizontally(1);
            default:
                return false;
        }
    }

    /**
     * Distance the finger has moved in the pull's direction.
     */
    private float getPull(MotionEvent ev) {
        // Positive when the finger moved in the pull's direction, negative when it went back past
        // the start.
        switch (mDragDirection) {
            case FROM_LEFT:
                return ev.getX() - mInitialX;
            case FROM_RIGHT:
                return mInitialX - ev.getX();
            case FROM_TOP:
                return ev.getY() - mInitialY;
            case FROM_BOTTOM:
                return mInitialY - ev.getY();
            default:
                return 0;
        }
    }

    /**
     * Shifts the content along the pull so the user sees it move.
     */
    private void showPull(float offset) {
        float offsetX = 0;
        float offsetY = 0;
        if (mDragDirection == SwipyRefreshLayoutDirection.FROM_LEFT) {
            offsetX = offset;
        } else if (mDragDirection == SwipyRefreshLayoutDirection.FROM_RIGHT) {
            offsetX = -offset;
        } else if (mDragDirection == SwipyRefreshLayoutDirection.FROM_TOP) {
            offsetY = offset;
        } else if (mDragDirection == SwipyRefreshLayoutDirection.FROM_BOTTOM) {
            offsetY = -offset;
        }
        // Every child gets the same shift; showPull(0) clears it.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offsetX);
            getChildAt(i).setTranslationY(offsetY);
        }
    }
}
