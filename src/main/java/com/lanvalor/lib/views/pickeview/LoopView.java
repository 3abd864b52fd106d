package com.lanvalor.lib.views.pickeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items of a list stacked vertically, the selected one in the middle between
 * two lines. Dragging moves the list, a fling keeps it going, and when it stops it snaps to the
 * item nearest the middle. If that item differs from the one selected before, it becomes the
 * selection and the LoopChangeListener hears its index. Items are drawn centred, or from the left
 * edge after setIsLeft(true). The list ends at its first and last item (it does not wrap).
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAG = 1;
    private static final int STATE_FLING = 2;
    private static final int STATE_SNAP = 3;

    private List<String> dataList = new ArrayList<>();
    private int selectedIndex;
    private boolean isLeft;
    private LoopChangeListener loopListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final float textPadding;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private int state = STATE_IDLE;
    private float lastY;
    /**
     * Distance scrolled from the first item to the middle, in px: index * itemHeight when settled.
     */
    private float scrollY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#999999"));
        centerPaint.setTextSize(textSize * 1.1f);
        centerPaint.setColor(Color.parseColor("#333333"));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        itemHeight = textSize * 2.4f;
        textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Shows list (kept, not copied). A selection past its end moves to its last item, without
     * calling the listener.
     */
    public void setDataList(List<String> list) {
        dataList = list == null ? new ArrayList<String>() : list;
        stopScrolling();
        selectedIndex = clamp(selectedIndex);
        scrollY = selectedIndex * itemHeight;
        invalidate();
    }

    /**
     * Puts the wheel on position without calling the listener, unless position lies outside the
     * list: then the wheel goes to the nearest end and the listener hears that index, so a caller
     * still holding the old index learns of the change.
     */
    public void setInitPosition(int position) {
        stopScrolling();
        int index = clamp(position);
        selectedIndex = index;
        scrollY = index * itemHeight;
        invalidate();
        if (index != position && !dataList.isEmpty() && loopListener != null) {
            loopListener.onItemChanged(index);
        }
    }

    /**
     * true: items start at the left edge; false (the default): items are centred.
     */
    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
        invalidate();
    }

    public void setLoopListener(LoopChangeListener loopListener) {
        this.loopListener = loopListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float lineTop = centerY - itemHeight / 2;
        float lineBottom = centerY + itemHeight / 2;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
        if (dataList.isEmpty()) {
            return;
        }
        int middle = Math.round(scrollY / itemHeight);
        int range = (int) Math.ceil(getHeight() / itemHeight / 2) + 1;
        for (int i = middle - range; i <= middle + range; i++) {
            if (i < 0 || i >= dataList.size()) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight - scrollY;
            float distance = Math.abs(itemCenter - centerY);
            Paint paint = i == middle ? centerPaint : textPaint;
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (getHeight() / 2f + itemHeight))));
            String text = dataList.get(i);
            float x = isLeft ? textPadding : (getWidth() - paint.measureText(text)) / 2;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = itemCenter - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataList.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                state = STATE_DRAG;
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                scrollY = Math.max(0, Math.min(maxScrollY(), scrollY - dy));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityY = velocityTracker.getYVelocity();
                releaseVelocityTracker();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    state = STATE_FLING;
                    scroller.fling(0, Math.round(scrollY), 0, -Math.round(velocityY), 0, 0, 0, Math.round(maxScrollY()));
                    invalidate();
                } else {
                    startSnap();
                }
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                startSnap();
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            invalidate();
        } else if (state == STATE_FLING) {
            startSnap();
        } else if (state == STATE_SNAP) {
            state = STATE_IDLE;
            settle();
        }
    }

    /**
     * Scrolls to the item nearest the middle; computeScroll settles there.
     */
    private void startSnap() {
        int index = clamp(Math.round(scrollY / itemHeight));
        int from = Math.round(scrollY);
        int to = Math.round(index * itemHeight);
        state = STATE_SNAP;
        scroller.startScroll(0, from, 0, to - from, 200);
        invalidate();
    }

    private void settle() {
        int index = clamp(Math.round(scrollY / itemHeight));
        scrollY = index * itemHeight;
        invalidate();
        if (index != selectedIndex) {
            selectedIndex = index;
            if (loopListener != null) {
                loopListener.onItemChanged(index);
            }
        }
    }

    private void stopScrolling() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        state = STATE_IDLE;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private float maxScrollY() {
        return Math.max(0, dataList.size() - 1) * itemHeight;
    }

    private int clamp(int index) {
        if (dataList.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(dataList.size() - 1, index));
    }
}
