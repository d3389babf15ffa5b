// Stand-in for the recycler-fast-scroll library (com.pluscubed.recyclerfastscroll), which no
// registry here serves: a View usable from layouts, placed beside a RecyclerView. It draws a
// handle at the place matching the list's scroll position (at its right edge), is hidden while
// the list cannot scroll, and dragging the handle scrolls the list by the same proportion.
package com.pluscubed.recyclerfastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerFastScroller extends View {

    private static final int DEFAULT_HANDLE_COLOR = 0xFF9E9E9E;
    private static final int HANDLE_WIDTH_DP = 8;
    private static final int MIN_HANDLE_HEIGHT_DP = 48;
    private static final int TOUCH_WIDTH_DP = 24;

    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF handleBounds = new RectF();
    private RecyclerView recyclerView;
    private boolean dragging = false;
    private float grabOffsetY;

    public RecyclerFastScroller(Context context) {
        super(context);
        init();
    }

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        handlePaint.setColor(DEFAULT_HANDLE_COLOR);
        setVisibility(INVISIBLE);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateHandle();
            }
        });
        recyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateHandle();
            }
        });
        updateHandle();
    }

    /**
     * Only one colour exists in this stub. The library also lets the handle take another colour
     * while it is pressed, and it colours a bar along which the handle runs. No bar is drawn here
     * at all.
     */
    public void setHandleNormalColor(int color) {
        handlePaint.setColor(color);
        invalidate();
    }

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private boolean canScroll() {
        return recyclerView != null
                && recyclerView.computeVerticalScrollRange() > recyclerView.computeVerticalScrollExtent();
    }

    /**
     * Visibility here depends only on whether the list can scroll, so the handle stays shown for
     * as long as it can. The library's fast scroller also hides itself after a short pause in
     * scrolling and shows again on the next scroll, which this stub never does.
     */
    private void updateHandle() {
        int visibility = canScroll() ? VISIBLE : INVISIBLE;
        if (getVisibility() != visibility) {
            setVisibility(visibility);
        }
        invalidate();
    }

    private float trackTop() {
        return getPaddingTop();
    }

    private float trackHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float handleHeight() {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        float height = trackHeight() * extent / range;
        return Math.min(trackHeight(), Math.max(dp(MIN_HANDLE_HEIGHT_DP), height));
    }

    /** Places handleBounds for the list's current scroll offset; false when there is no handle. */
    private boolean computeHandleBounds() {
        if (!canScroll() || trackHeight() <= 0) {
            return false;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        float handleHeight = handleHeight();
        float fraction = Math.max(0f, Math.min(1f, (float) offset / (range - extent)));
        float top = trackTop() + fraction * (trackHeight() - handleHeight);
        float right = getWidth() - getPaddingRight();
        float left = Math.max(getPaddingLeft(), right - dp(HANDLE_WIDTH_DP));
        handleBounds.set(left, top, right, top + handleHeight);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(dp(TOUCH_WIDTH_DP)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (computeHandleBounds()) {
            float radius = handleBounds.width() / 2f;
            canvas.drawRoundRect(handleBounds, radius, radius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!computeHandleBounds()
                        || event.getY() < handleBounds.top || event.getY() > handleBounds.bottom) {
                    return false;
                }
                dragging = true;
                grabOffsetY = event.getY() - handleBounds.top;
                recyclerView.stopScroll();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging || !canScroll()) {
                    return dragging;
                }
                float travel = trackHeight() - handleHeight();
                if (travel <= 0) {
                    return true;
                }
                float fraction = (event.getY() - grabOffsetY - trackTop()) / travel;
                fraction = Math.max(0f, Math.min(1f, fraction));
                int range = recyclerView.computeVerticalScrollRange();
                int extent = recyclerView.computeVerticalScrollExtent();
                int target = Math.round(fraction * (range - extent));
                int delta = target - recyclerView.computeVerticalScrollOffset();
                if (delta != 0) {
                    recyclerView.scrollBy(0, delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return dragging;
        }
    }
}
