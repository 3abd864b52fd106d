/*
 * Builds the bar's three children in code from the constructor, all sized to one 48dp row, and
 * sends both clicks through a single callback field that can be replaced at any time. The back
 * button is a fixed square on the left. The right area shrinks to fit its text. The title fills
 * the width between equal margins, so its text is centred on the bar itself rather than between
 * the two side views. Until setClickCallback is given a non-null value, taps on either side do
 * nothing.
 */
package com.lanvalor.lib.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar built in code: a back arrow on the left, the title in the middle and a right-hand
 * button area (a TextView with no text: no screen here gives it one). Clicks on the arrow and on
 * the right area go to the ClickCallback. A background from the layout is kept, else white.
 */
public class NavigationBar extends RelativeLayout {

    /**
     * Shared by the title, the right-hand text and the arrow's stroke.
     */
    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private ImageView backView;
    private TextView titleView;
    private TextView rightView;
    private ClickCallback clickCallback;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 48dp is the minimum bar height, the side of the square back button and the base of both
        // title margins.
        int barHeight = dp(48);
        setMinimumHeight(barHeight);
        // This runs after super(context, attrs) has applied the layout attributes, so a background
        // set in XML is still present here and is not overwritten.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        backView = new ImageView(context);
        backView.setImageDrawable(createBackArrow());
        backView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 14dp on each side of the 48dp square leaves 20dp, the arrow's intrinsic size, so
        // CENTER_INSIDE draws it without scaling.
        int padding = dp(14);
        backView.setPadding(padding, padding, padding, padding);
        LayoutParams backParams = new LayoutParams(barHeight, barHeight);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        rightView = new TextView(context);
        rightView.setTextColor(TEXT_COLOR);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(dp(12), 0, dp(12), 0);
        // The full bar height makes the whole row height tappable, not just the text.
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);

        titleView = new TextView(context);
        titleView.setTextColor(TEXT_COLOR);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        titleParams.addRule(CENTER_VERTICAL);
        // Reserves the back button's width plus 8dp on each side, e.g. 96 + 16 = 112px at density
        // 2.
        titleParams.leftMargin = barHeight + dp(8);
        titleParams.rightMargin = barHeight + dp(8);
        addView(titleView, titleParams);

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a callback set or replaced after construction takes
                // effect without re-adding listeners.
                if (clickCallback != null) {
                    clickCallback.onBackClicked();
                }
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onRightClicked();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * A "<" chevron stroked in the text colour.
     */
    private ShapeDrawable createBackArrow() {
        // Coordinates are in a 24x24 viewport that PathShape scales to the drawable bounds, so the
        // chevron keeps its shape at any size.
        Path path = new Path();
        path.moveTo(15, 4);
        path.lineTo(7, 12);
        path.lineTo(15, 20);
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 24, 24));
        arrow.setIntrinsicWidth(dp(20));
        arrow.setIntrinsicHeight(dp(20));
        Paint paint = arrow.getPaint();
        paint.setColor(TEXT_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        // PathShape scales the canvas, so the stroke scales too: at 20dp on density 2 (40px) it is
        // 2.5 * 40/24 ≈ 4.2px.
        paint.setStrokeWidth(2.5f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        return arrow;
    }

    /**
     * The cast truncates, e.g. 14dp at density 2.625 is 36.75, giving 36px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface ClickCallback {
        void onRightClicked();

        void onBackClicked();
    }
}
