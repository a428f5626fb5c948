// Stand-in for AndroidX SwipeRefreshLayout: a FrameLayout that, while enabled, calls its listener
// once when the user drags down and its child is at the top.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context) { super(context); }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setOnRefreshListener(OnRefreshListener listener) { this.listener = listener; }

    public void setRefreshing(boolean refreshing) { this.refreshing = refreshing; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) { return pulled(event); }

    /** Gets the touches no child took; keeps them coming while enabled. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pulled(event);
        return isEnabled();
    }

    /** Starts the refresh once a drag from the top passes the touch slop. */
    private boolean pulled(MotionEvent event) {
        if (!isEnabled() || refreshing
                || (getChildCount() > 0 && getChildAt(0).canScrollVertically(-1))) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > touchSlop) {
            // Fires during the move as soon as the drag passes touch slop; AndroidX fires on
            // release after a longer pull and shows a spinner, which this layout never draws.
            refreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
            return true;
        }
        return false;
    }
}
