/*
 * Bottom-sheet popup for picking a year, month and optionally day, built only through Builder,
 * which supplies year bounds, button texts, style and a starting date string. The constructor
 * copies the builder fields, parses the start date into three list indices, then inflates the
 * layout and fills three LoopView wheels from those indices. Wheel changes write back into the
 * index fields, and year or month changes rebuild the day list. Confirm turns the indices into
 * year, month and day numbers and a formatted string for DateSelectListener; both buttons slide
 * the content down before dismissing.
 */
package com.lanvalor.lib.views.pickeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.common.R;
import app.base.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener {
    private static final int BASE_YEAR = 1900;
    public View rootView;
    public LoopView yearLoop;
    public LoopView monthLoop;
    public LoopView dayLoop;
    public TextView confirmView;
    public TextView cancelView;
    public View contentView;
    private Context context;
    /**
     * Year shown at wheel position 0; yearIndex is an offset from it, so minYear + yearIndex is
     * the chosen year.
     */
    private int minYear;
    private int maxYear;
    private String cancelText;
    private String confirmText;
    /**
     * 0 picks the full date layout and the "yyyy年MM月dd" parser; any other value picks the month
     * layout and the "yyyy年MM月" parser.
     */
    private int style = 0;
    private DateSelectListener dateSelectListener;
    //当前年份的下标
    private int yearIndex = 0;
    //当前月份的下标
    private int monthIndex = 0;
    //当前日期的下标
    private int dayIndex = 0;

    List<String> years = new ArrayList<>();
    List<String> months = new ArrayList<>();
    List<String> days = new ArrayList<>();

    /**
     * Order matters: minYear and style must be set before setSelectedDate, which uses them to pick
     * the parser and offset the year, and initView comes last so the wheels start at the parsed
     * indices.
     */
    public DatePickerPopup(Builder b) {
        minYear = b.minYear;
        style = b.style;
        maxYear = b.maxYear;
        cancelText = b.cancelText;
        confirmText = b.confirmText;
        context = b.context;
        dateSelectListener = b.listener;
        setSelectedDate(b.selectedDate);
        initView();
    }

    /**
     * Pads only values below 10, so 7 gives "07" and 12 gives "12"; year numbers pass through
     * unchanged.
     */
    public static String formatTwoDigits(int d) {
        return d < 10 ? "0" + d : String.valueOf(d);
    }

    /**
     * Today as "yyyy年MM月dd", the pattern setSelectedDate parses. This is the Builder's default selected date.
     */
    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd", Locale.CHINA);
        return sdf.format(new Date());
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel, e.g. 14 sp at a scaled density of
     * 2.75 gives 38.5 + 0.5 = 39.
     */
    public static int sp2px(Context context, int spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    //刷新当前选中年月情况下的天数
    private void refreshDays() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set so that when the fields are resolved the date stays inside the chosen month
        // instead of spilling into the next one, which a lenient Calendar would do with, say, day
        // 31 in a 30-day month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, minYear + yearIndex);
        calendar.set(Calendar.MONTH, monthIndex);
        // Gives 28 to 31 from the chosen year and month, e.g. monthIndex 1 in a leap year gives 29
        // entries "01日" to "29日".
        int days4Month = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        days.clear();
        for (int i = 0; i < days4Month; i++) {
            days.add(formatTwoDigits(i + 1) + "日");
        }
        dayLoop.setDataList(days);
        dayLoop.setInitPosition(dayIndex);
        Logger.debug("dayPos  " + dayIndex);
    }

    private void initYearMonthData() {
        // The loop runs maxYear - minYear times, so maxYear itself is not listed: minYear 2000 and
        // maxYear 2003 give "2000年", "2001年", "2002年", and equal bounds give an empty list.
        int yearLen = maxYear - minYear;
        for (int i = 0; i < yearLen; i++) {
            String year = formatTwoDigits(minYear + i);
            years.add(year + "年");
        }
        // Month positions 0 to 11 match Calendar.MONTH, so monthIndex is used directly as the
        // Calendar month and plus one as the shown month.
        for (int i = 0; i < 12; i++) {
            months.add(formatTwoDigits(i + 1) + "月");
        }
        yearLoop.setDataList(years);
        yearLoop.setInitPosition(yearIndex);
        monthLoop.setDataList(months);
        if (style == 1) {
            monthLoop.setIsLeft(true);
        }
        monthLoop.setInitPosition(monthIndex);
    }

    /**
     * 向下平移动画退出
     */
    public void animateOutAndDismiss() {
        // Moves the content from its own position down by one full height of itself, sliding it
        // off the bottom.
        TranslateAnimation slideOut = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF, 1f

        );
        slideOut.setDuration(300);
        slideOut.setInterpolator(new AccelerateInterpolator());
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing only at animation end lets the slide finish before the window goes
                // away.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(slideOut);
    }

    /**
     * Returns epoch milliseconds, or -1 when parsing fails; setSelectedDate treats -1 as no date.
     * DateFormat.parse(String) ignores text after the match, so a trailing "日" still parses.
     */
    public long parseFullDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd", Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null)
            return date.getTime();
        return -1;
    }

    /**
     * Month-style counterpart of parseFullDate; the parsed day is the 1st, so dayIndex ends up 0.
     */
    public long parseYearMonth(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null)
            return date.getTime();
        return -1;
    }

    protected void initView() {
        if (style == 0) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_date_picker, null);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_month_picker, null);
        }
        cancelView = rootView.findViewById(R.id.btn_cancel);
        confirmView = rootView.findViewById(R.id.btn_confirm);
        yearLoop = rootView.findViewById(R.id.loop_year);
        monthLoop = rootView.findViewById(R.id.loop_month);
        contentView = rootView.findViewById(R.id.picker_content);
        dayLoop = rootView.findViewById(R.id.loop_day);
        // Year and month changes rebuild the day list because the day count depends on both; day
        // changes only record the position.
        yearLoop.setLoopListener(new LoopChangeListener() {
            @Override
            public void onItemChanged(int pos) {
                yearIndex = pos;
                refreshDays();
            }
        });
        monthLoop.setLoopListener(new LoopChangeListener() {
            @Override
            public void onItemChanged(int pos) {
                monthIndex = pos;
                refreshDays();
            }
        });
        dayLoop.setLoopListener(new LoopChangeListener() {
            @Override
            public void onItemChanged(int pos) {
                dayIndex = pos;
            }
        });
        //初始化年月数据
        initYearMonthData();
        //初始化日数据
        refreshDays();
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // onClick acts only on the two buttons, so taps on the root view do nothing there.
        rootView.setOnClickListener(this);
        if (!TextUtils.isEmpty(confirmText))
            confirmView.setText(confirmText);
        if (!TextUtils.isEmpty(cancelText))
            cancelView.setText(cancelText);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.PickerPopupAnimation);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only the index fields change here; the wheels take these positions when initView fills them.
     * Example: a parsed year 2000 with minYear 1900 gives yearIndex 100, month 5 gives monthIndex
     * 4, day 17 gives dayIndex 16. Empty or unparseable input leaves the indices as they were.
     */
    public void setSelectedDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            long time;
            if (style == 0) {
                time = parseFullDate(date);
            } else {
                time = parseYearMonth(date);
            }
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            if (time != -1) {
                calendar.setTimeInMillis(time);
                yearIndex = calendar.get(Calendar.YEAR) - minYear;
                monthIndex = calendar.get(Calendar.MONTH);
                dayIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            }
        }
    }

    public void showFromActivity(Activity mContext) {
        if (mContext != null) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.f
            );
            // Anchored at the bottom of the activity's decor view; the content then slides up from
            // one full height below over 200 ms. A null activity shows nothing.
            this.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            animation.setDuration(200);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            contentView.startAnimation(animation);
        }
    }

    public void showFromView(View parent) {
        if (parent != null) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.f
            );
            // Same slide-up as showFromActivity but anchored to the given view's window; a null
            // parent shows nothing.
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            animation.setDuration(200);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            contentView.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            animateOutAndDismiss();
        } else if (v == confirmView) {
            if (dateSelectListener != null) {
                // Converts the 0-based indices to calendar numbers, e.g. minYear 1900, yearIndex
                // 100, monthIndex 4, dayIndex 16 give 2000, 5, 17 and "2000年05月17日".
                int y = minYear + yearIndex, m = monthIndex + 1, d = dayIndex + 1;
                StringBuffer sb = new StringBuffer();
                sb.append(y).append("年").append(formatTwoDigits(m)).append("月").append(formatTwoDigits(d)).append("日");
                dateSelectListener.onDateSelected(y, m, d, sb.toString());

            }
            // The popup closes after confirm even when no listener was given.
            animateOutAndDismiss();
        }
    }

    public interface DateSelectListener {
        /**
         * month and day are 1-based; time is the "yyyy年MM月dd日" string built in onClick.
         */
        void onDateSelected(int year, int month, int day, String time);
    }

    public static class Builder {
        protected int minYear = BASE_YEAR;
        /**
         * By default the year wheel ends at the current year, since maxYear itself is excluded
         * from the list.
         */
        protected int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private Context context;
        private DateSelectListener listener;
        private int style = 0;
        private String cancelText = "取消";
        private String confirmText = "确定";
        /**
         * Starts on today, in the full-date pattern; for the month style a caller passes a
         * "yyyy年MM月" string instead.
         */
        private String selectedDate = DatePickerPopup.getCurrentDate();

        public Builder(Context context, DateSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleTextSize(int textSize) {
            return this;
        }

        public Builder setShowDayMonthYear(boolean isShow) {
            return this;
        }

        public Builder setConfirmColor(int confirmColor) {
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            return this;
        }

        public Builder setTextSize(int sp, Context context) {
            return this;
        }

        public Builder setConfirmText(String text) {
            confirmText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMaxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setSelectedDate(String date) {
            selectedDate = date;
            return this;
        }

        public DatePickerPopup create() {
            // Equal bounds are accepted; only a minimum above the maximum is rejected.
            if (minYear > maxYear)
                throw new IllegalArgumentException();
            return new DatePickerPopup(this);
        }
    }

}
