/*
 * Draws a line chart of integer values against x-axis labels. Each label gets a vertical tick line
 * and a caption, neighbouring visible values are joined by segments, and each visible value gets a
 * dot image with its number above it. Geometry is set up in two steps: onMeasure stores the view
 * size in the shared ChartStyle, then onLayout derives the plot area and builds the paints, so
 * onDraw depends on both having run. Callers set the value scale with computeLabels, which fills
 * valueRange, and pass labels and values to setData, which takes maxValue from the second y label;
 * toPixelY needs both.
 */
package com.jallenia.walke.view.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.csxm.firewalk.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import unnamed.ViewUtils;

/**
 *  折线图
 */
public class LineChartView extends View implements View.OnTouchListener {

    private String[] xLabels;
    private String[] yLabels;
    private int[] dataValues;
    private String topLabel;
    private String bottomLabel;
    private ChartStyle style;
    /**
     * Span from zero to the data maximum, set only by computeLabels.
     */
    private BigDecimal valueRange;
    /**
     * Pixel height of one y row, reset from ySpacing on every draw.
     */
    private BigDecimal pixelsPerValue;
    /**
     * Value of the second y label, set in setData; values below it map into the lowest row.
     */
    private BigDecimal maxValue;
    /**
     * Lets the second draw loop relabel the previous point once, at the first -1 after a drawn
     * value; each drawn value sets it back to true.
     */
    private Boolean showEndLabel = true;
    private Drawable dotDrawable;
    /**
     * Static, and decoded only while null, so later instances reuse the first decoded bitmap.
     */
    private static Bitmap diagramBitmap;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Maps a data value to a canvas y coordinate. Negative values return -1, which the drawing
     * loops treat as "no point". Below maxValue, maxValue sits one ySpacing above chartBottom:
     * maxValue 100, ySpacing 50 and value 40 give chartBottom - 20. Values from maxValue up continue
     * from that row.
     */
    private int toPixelY(float value) {

        if (value < 0)
            return -1;

        try {
            // A zero range would make the division below fail, so every value is placed on the
            // baseline instead.
            if (valueRange.floatValue() == 0 || value == 0)
                return style.chartBottom;

            if (value < maxValue.floatValue())
                return style.chartBottom
                        - new BigDecimal(value).divide(maxValue, new MathContext(4, RoundingMode.HALF_EVEN)).multiply(pixelsPerValue).intValue();
            else
                return style.chartBottom - style.ySpacing - new BigDecimal(value).subtract(maxValue).divide(valueRange, new MathContext(4, RoundingMode.HALF_EVEN))
                        .multiply(new BigDecimal(style.chartHeight - style.ySpacing)).intValue();

        } catch (Exception e) {
            // Any failure, such as a null valueRange or maxValue before computeLabels and setData
            // run, returns the value itself as the y coordinate.
            return (int) value;
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable, int w, int h) {
        //取drawable的颜色格式
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        //建立对应bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        //建立对应bitmap的画布
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints inside its bounds, so the bounds must match the bitmap size before
        // draw.
        drawable.setBounds(0, 0, w, h);
        //把drawable内容画到画布中
        drawable.draw(canvas);
        return bitmap;
    }

    private void initView() {
        style = new ChartStyle();

        // The white dot is used only when the app's package matches the checked name; any other
        // package gets the default circle.
        if (getContext().getPackageName().equals("com.csxm.firewalk")) {
            dotDrawable = getResources().getDrawable(R.drawable.icon_circle_white);
        } else {
            dotDrawable = getResources().getDrawable(R.drawable.circle);
        }

        // diagramBitmap is static, so this load happens only for the first instance.
        if (diagramBitmap == null)
            diagramBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lined_diagram);

        style.density = getResources().getDisplayMetrics().density;

        setBackgroundColor(style.transparentColor);
        setOnTouchListener(this);
    }

    public void setDrawableDot(Drawable drawable) {
        dotDrawable = drawable;
    }

    public void setFormatData(DataFormatter formater) {
    }

    public DataFormatter getFormatData() {
        return null;
    }

    public void setData(String[] xLabels, String[] yLabels, int[] values) {
        this.xLabels = xLabels;
        this.yLabels = yLabels;
        dataValues = values;
        // yLabels needs at least two entries, and the second must parse as a number, or this line
        // throws. With labels from computeLabels("100", ...), maxValue is 20.00.
        maxValue = new BigDecimal(this.yLabels[1]);
        invalidate();
    }


    /**
     * dataMin is only checked for null, and the scale always starts at zero. For dataMax "100",
     * tickSpacing is 20.00000 and the labels become 0.00, 20.00, 40.00, 60.00, 80.00, 100.00. If
     * either argument is null, the fixed defaults are returned and valueRange is left as it was.
     */
    public String[] computeLabels(String dataMax, String dataMin) {
        String[] labels = {"0.00", "2", "3", "4", "5", "6"};
        if (dataMax != null && dataMin != null) {
            BigDecimal max = new BigDecimal(dataMax);
            BigDecimal min = new BigDecimal(0.0);
            valueRange = max.subtract(min);
            BigDecimal tickSpacing = max.subtract(min).divide(new BigDecimal(5), 5, BigDecimal.ROUND_HALF_UP);
            for (int i = 0; i < 5; i++)
                labels[i] = min.add(tickSpacing.multiply(new BigDecimal(i + "")), new MathContext(5, RoundingMode.HALF_EVEN)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            // The top label uses max itself rather than 5 × tickSpacing, so rounding in the step
            // cannot shift it.
            labels[5] = max.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
        return labels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (xLabels != null && yLabels != null) {
            // Integer division plus 10dp: with chartWidth 600 px, seven labels and density 2, this
            // gives 85 + 20 = 105 px per column.
            style.xSpacing = (style.chartWidth / xLabels.length) + ViewUtils.dp2px(getContext(), 10);
            // With chartHeight 490 and six y labels this gives 81 px rows, and the same value
            // becomes pixelsPerValue.
            style.ySpacing = style.chartHeight / yLabels.length;
            pixelsPerValue = new BigDecimal(style.ySpacing);
            // The first column sits 20dp left of leftPadding, so x positions are offsets from this
            // start.
            int startX = style.leftPadding - ViewUtils.dp2px(getContext(), 20);
            // The width of "0" stands in for the text height, placing captions below chartBottom.
            float xLabelsYCoord = style.chartBottom + style.xLabelPaint.measureText("0") + ViewUtils.dp2px(getContext(), 10);
            Rect r = new Rect(startX, style.chartBottom - yLabels.length * style.ySpacing, style.leftPadding + style.chartWidth, style.chartHeight);
            for (int i = 0; i < yLabels.length && style.ySpacing * i < (style.chartHeight); i++) {
            }

            // Columns that would start past the measured width are skipped.
            for (int i = 0; i < xLabels.length && i * style.xSpacing < style.measuredWidth; i++) {
                if (i == 0)
                    canvas.drawLine(startX, style.chartBottom, startX, style.chartBottom - style.chartHeight, style.tickPaint);
                else
                    canvas.drawLine(i * style.xSpacing + startX, style.chartBottom, i * style.xSpacing + startX, style.chartBottom - style.chartHeight, style.tickPaint);
                // If dataValues is shorter than xLabels, the index throws here after the caption
                // is drawn; the catch lets the remaining captions still draw.
                try {
                    canvas.drawText(xLabels[i], i * style.xSpacing + startX - ViewUtils.dp2px(getContext(), 8), xLabelsYCoord, style.xLabelPaint);
                    int y = toPixelY(dataValues[i]);
                    // A segment is drawn only when both ends map to a real point, so a negative
                    // value on either side leaves a gap.
                    if (i > 0 && toPixelY(dataValues[i - 1]) != -1 && y != -1) {
                        canvas.drawLine((i - 1) * style.xSpacing + startX, toPixelY(dataValues[i - 1]), i * style.xSpacing + startX, y, style.linePaint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This runs after every segment is drawn, so dots and numbers sit on top of the lines.
            for (int i = 0; i < xLabels.length && i * style.xSpacing < style.measuredWidth; i++) {
                try {
                    // The caption is drawn again at the same spot as in the first loop.
                    canvas.drawText(xLabels[i], i * style.xSpacing + startX - ViewUtils.dp2px(getContext(), 8), xLabelsYCoord, style.xLabelPaint);
                    int y = toPixelY(dataValues[i]);
                    // Only exactly -1 counts as "no point" here.
                    if (dataValues[i] != -1) {
                        showEndLabel = true;
                        canvas.drawCircle(i * style.xSpacing + startX, y, 0, style.dotPaint);


                        String text = dataValues[i] + "";

                        Paint paint = style.pointLabelPaint;
                        String start = text.charAt(0) + "";
                        // Text width is estimated from the first character: "123" with a 7 px wide
                        // "1" gives 21, so x starts 10.5 px left of the column.
                        float width = paint.measureText(start) * (text.length());
                        float x = style.xSpacing * i + startX - (width / 2);

                        // The number sits 5dp + textGap + 7dp above the point. A value of 0 lies
                        // on the baseline, so its number is lifted 4 px more.
                        canvas.drawText(text, x, y - ViewUtils.dp2px(getContext(), 5) - (dataValues[i] == 0 ? style.textGap + 4 : style.textGap) - (ViewUtils.dp2px(getContext(), 7)), style.pointLabelPaint);
                        // A fresh 15dp bitmap is made for every point on every draw. It is offset
                        // 8dp left and up so that it roughly centres on the point.
                        canvas.drawBitmap(drawableToBitmap(dotDrawable, ViewUtils.dp2px(getContext(), 15), ViewUtils.dp2px(getContext(), 15)), style.xSpacing * i + startX - ViewUtils.dp2px(getContext(), 8), y - ViewUtils.dp2px(getContext(), 8), style.dotPaint);
                    } else if (i == xLabels.length - (xLabels.length - i) && showEndLabel) {
                        y = toPixelY(dataValues[i - 1]);

                        String text = dataValues[i - 1] + "";

                        Paint paint = style.pointLabelPaint;
                        String start = text.charAt(0) + "";
                        float width = paint.measureText(start) * (text.length());
                        float x = style.xSpacing * (i - 1) + startX - (width / 2);

                        canvas.drawText(text, x, y - ViewUtils.dp2px(getContext(), 5) - (dataValues[i - 1] == 0 ? style.textGap + 4 : style.textGap) - (ViewUtils.dp2px(getContext(), 8)),
                                style.pointLabelPaint);
                        canvas.drawBitmap(drawableToBitmap(dotDrawable, ViewUtils.dp2px(getContext(), 15), ViewUtils.dp2px(getContext(), 15)), style.xSpacing * (i - 1) + startX - ViewUtils.dp2px(getContext(), 10), y - ViewUtils.dp2px(getContext(), 8), style.dotPaint);
                        // Blocks a repeat for the following -1 entries until a value is drawn
                        // again.
                        showEndLabel = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!ViewUtils.isEmpty(topLabel))
                canvas.drawText(topLabel, style.leftPadding - ViewUtils.dp2px(getContext(), 20), style.topPadding, style.valuePaint);

        } else if (!ViewUtils.isEmpty(topLabel) && !ViewUtils.isEmpty(bottomLabel)) {
            // Without data, the two labels are drawn only when both are non-empty.
            canvas.drawText(topLabel, style.leftPadding - ViewUtils.dp2px(getContext(), 20), style.topPadding + ViewUtils.dp2px(getContext(), 6), style.valuePaint);
            canvas.drawText(bottomLabel, style.leftPadding - ViewUtils.dp2px(getContext(), 18), style.topPadding + ViewUtils.dp2px(getContext(), 22), style.valuePaint);
        } else
            return;

        // Reached only after drawing; with nothing to draw, the bare else returns before this
        // line.
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch unconsumed, so it passes on to other handlers.
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // initPaints reads the sizes stored by onMeasure. It runs only when the bounds change, so
        // otherwise the paints and geometry from the last layout stay in use.
        if (changed)
            style.initPaints();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stored for initPaints and for the column limit in onDraw.
        style.measuredHeight = getMeasuredHeight();
        style.measuredWidth = getMeasuredWidth();
    }

    public interface DataFormatter {
    }

    /**
     * An inner class, so its constructor can use the view's context and resources. Fixed spacings
     * are converted from dp here, while sizes that depend on the view's measurements are computed
     * in initPaints.
     */
    private class ChartStyle {

        public int chartBottom;
        public int chartWidth;
        public int measuredHeight;
        public int measuredWidth;
        public int chartHeight;

        public float density;

        public int leftPadding;
        public int xSpacing;
        public int ySpacing;
        public int bottomPadding;
        public int topPadding;

        public int textGap;

        public int transparentColor;
        public int grayColor;
        public int lineColor;
        public int pointColor;
        public int dotColor;

        public int scaleColor;
        public int gridLineColor;

        public Paint tickPaint;
        public Paint pointLabelPaint;
        public Paint xLabelPaint;
        public Paint linePaint;
        public Paint valuePaint, gridPaint, dotPaint;

        public ChartStyle() {
            leftPadding = ViewUtils.dp2px(getContext(), 35);
            xSpacing = ViewUtils.dp2px(getContext(), 27);
            ySpacing = ViewUtils.dp2px(getContext(), 30);
            bottomPadding = ViewUtils.dp2px(getContext(), 25);
            topPadding = ViewUtils.dp2px(getContext(), 15);

            textGap = ViewUtils.dp2px(getContext(), 5);

            transparentColor = getResources().getColor(R.color.transparent);
            grayColor = getResources().getColor(R.color.common_text_gray);
            lineColor = getResources().getColor(R.color.c20cf89);
            pointColor = getResources().getColor(R.color.c20cf89);
            dotColor = lineColor;

            scaleColor = getResources().getColor(R.color.common_line_chartview_scal);
            gridLineColor = getResources().getColor(R.color.common_point_line);

        }

        public void initPaints() {

            // At density 2, bottomPadding is 50 px, so a 600 px tall view gives 600 - 50 = 550.
            chartBottom = measuredHeight - bottomPadding;
            // Leaves leftPadding on the left and 20dp on the right.
            chartWidth = measuredWidth - leftPadding - ViewUtils.dp2px(getContext(), 20);

            valuePaint = new Paint();
            if (getContext().getPackageName().equals("com.csxm.firewalk")) {
                valuePaint.setColor(Color.WHITE);
            } else {
                valuePaint.setColor(grayColor);
            }
            valuePaint.setAntiAlias(true);
            valuePaint.setTextSize(ViewUtils.sp2px(getContext(), 15));

            // The plot height. Continuing the example, 550 - 30 - 30 = 490, so gridlines run from y
            // 550 up to y 60.
            chartHeight = chartBottom - (int) valuePaint.getTextSize() - topPadding;

            pointLabelPaint = new Paint();

            if (getContext().getPackageName().equals("com.csxm.firewalk")) {
                pointLabelPaint.setColor(Color.WHITE);
            } else {
                pointLabelPaint.setColor(pointColor);
            }
            pointLabelPaint.setAntiAlias(true);
            pointLabelPaint.setTextSize(ViewUtils.sp2px(getContext(), 13));

            xLabelPaint = new Paint();
            if (getContext().getPackageName().equals("com.csxm.firewalk")) {
                xLabelPaint.setColor(Color.WHITE);
            } else {
                xLabelPaint.setColor(scaleColor);
            }
            xLabelPaint.setAntiAlias(true);
            xLabelPaint.setTextSize(ViewUtils.sp2px(getContext(), 10));
            xLabelPaint.setTypeface(Typeface.DEFAULT_BOLD);

            linePaint = new Paint();
            if (getContext().getPackageName().equals("com.csxm.firewalk")) {
                linePaint.setColor(Color.parseColor("#FFAFC6FE"));
            } else {
                linePaint.setColor(lineColor);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(5f);

            dotPaint = new Paint();
            if (getContext().getPackageName().equals("com.csxm.firewalk")) {
                dotPaint.setColor(Color.parseColor("#FFAFC6FE"));
            } else {
                dotPaint.setColor(dotColor);
            }
            dotPaint.setStyle(Paint.Style.STROKE);
            dotPaint.setAntiAlias(true);
            dotPaint.setStrokeWidth(10f);

            gridPaint = new Paint();
            gridPaint.setColor(scaleColor);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setAntiAlias(true);
            gridPaint.setStrokeWidth(4f);

            tickPaint = new Paint();
            tickPaint.setColor(gridLineColor);
            tickPaint.setStyle(Paint.Style.STROKE);
            tickPaint.setAntiAlias(true);
            tickPaint.setStrokeWidth(2f);
        }
    }
}
