// Stand-in for androidx RecyclerView: a small vertical list. setAdapter
// creates and binds one holder per item (all rows are real child views), the adapter's
// notifications rebind rows (adding or removing holders when the count changed), a scroll to a
// position moves that row into view (scrollY of this view), and scroll states go to the
// listeners (1 while dragged by touch, 0 when a scroll ends).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RecyclerView extends LinearLayout {
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    private final LayoutManager layoutManager = new LayoutManager();
    private final int touchSlop;
    private Adapter adapter;
    private int pendingPosition = -1;
    private boolean pendingMinimal;
    private boolean boundDetached;
    private boolean dragging;
    private float lastY;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.observable.lists.remove(this);
        }
        removeAllViews();
        holders.clear();
        scrollTo(0, 0);
        adapter = newAdapter;
        if (adapter != null) {
            adapter.observable.lists.add(this);
            rebind(0, Integer.MAX_VALUE);
        }
    }

    public void setItemAnimator(ItemAnimator animator) {
        // Rows are never animated, so there is nothing to keep.
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void smoothScrollToPosition(int position) {
        scrollToRow(position, true);
    }

    // Rebinds rows [start, start + count); when the item count changed, adds or removes holders
    // first and rebinds every row.
    void rebind(int start, int count) {
        boundDetached |= !isAttachedToWindow();
        int total = adapter.getItemCount();
        if (total != holders.size()) {
            while (holders.size() > total) {
                removeView(holders.remove(holders.size() - 1).itemView);
            }
            while (holders.size() < total) {
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                addView(holder.itemView);
            }
            start = 0;
            count = total;
        }
        for (int i = Math.max(0, start); i < total && i - start < count; i++) {
            ViewHolder holder = holders.get(i);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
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
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, state);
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

    // Layout manager: scrollToPosition puts the row at the top (as far as the list allows).
    public class LayoutManager {
        public void scrollToPosition(int position) {
            scrollToRow(position, false);
        }
    }

    // Adapter: its notifications rebind the rows of the lists that show it.
    public abstract static class Adapter {
        final DataObservable observable = new DataObservable();

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public final void notifyDataSetChanged() {
            observable.notifyItemRangeChanged(0, Integer.MAX_VALUE);
        }

        public final void notifyItemChanged(int position) {
            observable.notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            observable.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    // The adapter's notifications, passed on to the lists that show the adapter.
    static final class DataObservable {
        final ArrayList<RecyclerView> lists = new ArrayList<>();

        void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (RecyclerView list : new ArrayList<>(lists)) {
                list.rebind(positionStart, itemCount);
            }
        }
    }

    // View holder: itemView is the row's view; both positions are the row's current position.
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getAdapterPosition() {
            return position;
        }

        public int getLayoutPosition() {
            return position;
        }
    }

    // Scroll listener: state 0 = idle, 1 = dragged.
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    // Item animator: accepted and ignored (rows are not animated).
    public abstract static class ItemAnimator {
    }
}
