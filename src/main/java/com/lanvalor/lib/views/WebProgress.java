package com.lanvalor.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Thin page-load progress bar, shaded from the first colour to the second (set with setColor).
 * Wrap_content height is 3dp.
 */
public class WebProgress extends View {

    private static final int DEFAULT_START_COLOR = 0xFF5177F1;
    private static final int DEFAULT_END_COLOR = 0xFF8FA8F7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int startColor = DEFAULT_START_COLOR;
    private int endColor = DEFAULT_END_COLOR;

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the two colours of the bar: startColor at the left edge, endColor at the right.
     */
    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getWidth();
        paint.setShader(new LinearGradient(0, 0, right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
