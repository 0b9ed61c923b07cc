// Stand-in for androidx RecyclerView (obfuscated b.l.c.s): a small vertical list. setAdapter
// creates and binds one holder per item (all rows are real child views), the adapter's
// notifications rebind rows (adding or removing holders when the count changed), a scroll to a
// position moves that row into view (scrollY of this view), and scroll states go to the
// listeners (1 while dragged by touch, 0 when a scroll ends).
package b.l.c;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class s extends LinearLayout {
    private final ArrayList<z> holders = new ArrayList<>();
    private final ArrayList<q> scrollListeners = new ArrayList<>();
    private final LayoutManager layoutManager = new LayoutManager();
    private final int touchSlop;
    private e adapter;
    private int pendingPosition = -1;
    private boolean pendingMinimal;
    private boolean boundDetached;
    private boolean dragging;
    private float lastY;

    public s(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(e newAdapter) {
        if (adapter != null) {
            adapter.a_3.lists.remove(this);
        }
        removeAllViews();
        holders.clear();
        scrollTo(0, 0);
        adapter = newAdapter;
        if (adapter != null) {
            adapter.a_3.lists.add(this);
            rebind(0, Integer.MAX_VALUE);
        }
    }

    public void setItemAnimator(j animator) {
        // Rows are never animated, so there is nothing to keep.
    }

    public void a(q listener) {
        scrollListeners.add(listener);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void d(int position) {
        scrollToRow(position, true);
    }

    // Rebinds rows [start, start + count); when the item count changed, adds or removes holders
    // first and rebinds every row.
    void rebind(int start, int count) {
        boundDetached |= !isAttachedToWindow();
        int total = adapter.a();
        if (total != holders.size()) {
            while (holders.size() > total) {
                removeView(holders.remove(holders.size() - 1).a_3);
            }
            while (holders.size() < total) {
                z holder = adapter.a(this, 0);
                holders.add(holder);
                addView(holder.a_3);
            }
            start = 0;
            count = total;
        }
        for (int i = Math.max(0, start); i < total && i - start < count; i++) {
            z holder = holders.get(i);
            holder.position = i;
            adapter.a(holder, i);
        }
    }

    private void scrollToRow(int position, boolean minimal) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        if (!isLaidOut() || isLayoutRequested()) {
            pendingPosition = position;
            pendingMinimal = minimal;
            return;
        }
        applyScroll(position, minimal);
    }

    private void applyScroll(int position, boolean minimal) {
        pendingPosition = -1;
        View row = getChildAt(position);
        int top = row.getTop() - getPaddingTop();
        int bottom = row.getBottom() + getPaddingBottom() - getHeight();
        int y = top;
        if (minimal) {
            y = getScrollY() > top ? top : Math.max(getScrollY(), bottom);
        }
        int before = getScrollY();
        scrollClamped(y);
        if (getScrollY() != before) {
            reportState(0);
        }
    }

    private void scrollClamped(int y) {
        int max = 0;
        if (getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            max = Math.max(0, last.getBottom() + getPaddingBottom() - getHeight());
        }
        scrollTo(0, Math.max(0, Math.min(max, y)));
    }

    private void reportState(int state) {
        for (q listener : new ArrayList<>(scrollListeners)) {
            listener.a(this, state);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rows bound before the list was shown are bound again at its first layout, as a
        // RecyclerView binds them then (a row that takes focus in its binding gets it now).
        if (boundDetached && adapter != null) {
            boundDetached = false;
            rebind(0, Integer.MAX_VALUE);
        }
        if (pendingPosition >= 0 && pendingPosition < getChildCount()) {
            applyScroll(pendingPosition, pendingMinimal);
        } else {
            scrollClamped(getScrollY());
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        scrollToRow(indexOfChild(child), true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(event.getY());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(event.getY());
                if (dragging) {
                    scrollClamped(getScrollY() + (int) (lastY - event.getY()));
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    reportState(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfMoved(float y) {
        if (!dragging && Math.abs(y - lastY) > touchSlop) {
            dragging = true;
            lastY = y;
            reportState(1);
        }
    }

    // Layout manager: g(position) scrolls so that the row is at the top (as far as the list allows).
    public class LayoutManager {
        public void g(int position) {
            scrollToRow(position, false);
        }
    }

    // Adapter: item count a(), holder creation a(parent, viewType), binding a(holder, position).
    public abstract static class e {
        public final DataObservable a_3 = new DataObservable();

        public abstract int a();

        public abstract z a(android.view.ViewGroup parent, int viewType);

        public abstract void a(z holder, int position);

        public final void a(int position) {
            a_3.a(position, 1);
        }
    }

    // The adapter's notifications, passed on to the lists that show the adapter.
    public static final class DataObservable {
        final ArrayList<s> lists = new ArrayList<>();

        public void a() {
            a(0, Integer.MAX_VALUE);
        }

        public void a(int positionStart, int itemCount) {
            for (s list : new ArrayList<>(lists)) {
                list.rebind(positionStart, itemCount);
            }
        }
    }

    // View holder: a_3 is the row's view; c() and d() give the row's current position.
    public abstract static class z {
        public final View a_3;
        int position = -1;

        public z(View itemView) {
            a_3 = itemView;
        }

        public int c() {
            return position;
        }

        public int d() {
            return position;
        }
    }

    // Scroll listener: a(list, state) with state 0 = idle, 1 = dragged.
    public abstract static class q {
        public void a(s recyclerView, int newState) {
        }
    }

    // Item animator: accepted and ignored (rows are not animated).
    public abstract static class j {
    }
}
