/*
 * Draws a circular progress indicator: a full rim circle, an arc for the progress and a filled
 * inner circle. The constructor sets spinSpeed and delayMillis, then loadAttributes fills every
 * other field from defaults and layout attributes. Bounds and paints are built only in
 * onSizeChanged, so colour and width setters take effect at the next size change, while
 * setProgress redraws at once. animateProgress runs a ValueAnimator from 0 whose updates store the
 * value and post to a Handler that invalidates the view.
 */
package pl.belbefen.plusonline.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import android.animation.ValueAnimator;

import pl.belbefen.plusonline.R;

public class ProgressWheel extends View implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Clamped to zero or more when loaded from attributes; setDelayMillis stores any value
     * unchanged.
     */
    private int delayMillis;
    /**
     * Any message it receives just invalidates the view; built with the no-argument Handler, so it
     * is bound to the looper of the thread that constructs the view.
     */
    private Handler progressHandler;
    private int spinSpeed;
    /**
     * In degrees; 0 draws no bar, and when not spinning it is the sweep clockwise from the top.
     */
    int progress;
    /**
     * When true, onDraw uses progress as the start of a fixed barLength arc instead of as its
     * sweep.
     */
    boolean spinning;

    private int barLength;
    private int barWidth;
    private int circleRadius;
    private int rimWidth;
    private int textSize;
    private float contourWidth;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int width;
    private int height;
    private int barColor;
    private int contourColor;
    private int circleColor;
    private int rimColor;
    private int textColor;
    private int dotColor;
    private int startLineColor;

    private int fillColor;
    private int highlightColor;
    private int shadowColor;
    private Paint barPaint;
    private Paint circlePaint;
    private Paint rimPaint;
    private Paint textPaint;
    private Paint contourPaint;
    private Paint dotStrokePaint;
    private Paint startLinePaint;
    private Paint dotPaint;
    private RectF circleBounds;

    /**
     * Sets defaults, then overrides them from the styled attributes. Recycles the array, so it
     * cannot be used afterwards.
     */
    private void loadAttributes(TypedArray attributes) {
        this.width = 0;
        this.height = 0;
        // Replaced by updateBounds on the first size change.
        this.circleRadius = 80;
        this.barLength = 60;
        this.barWidth = 20;
        this.rimWidth = 20;
        this.textSize = 20;
        this.contourWidth = 0.0F;
        this.paddingTop = 0;
        this.paddingBottom = 0;
        this.paddingLeft = 0;
        this.paddingRight = 0;
        this.barColor = 0xAA000000;
        this.contourColor = 0xAA000000;
        this.circleColor = Color.TRANSPARENT;
        this.rimColor = 0xAADDDDDD;
        this.textColor = Color.BLACK;
        this.dotColor = Color.TRANSPARENT;
        this.fillColor = 0xFFFF6A4C;
        this.highlightColor = 0xFF369CEA;
        this.shadowColor = 0xFF259900;
        this.startLineColor = Color.RED;

        this.barPaint = new Paint();
        this.circlePaint = new Paint();
        this.rimPaint = new Paint();
        this.textPaint = new Paint();
        this.contourPaint = new Paint();
        this.dotStrokePaint = new Paint();
        this.startLinePaint = new Paint();
        this.dotPaint = new Paint();
        this.circleBounds = new RectF();

        // Override the defaults with the values set in the layout
        this.barWidth = (int) attributes.getDimension(R.styleable.ProgressWheel_pwBarWidth, this.barWidth);
        this.rimWidth = (int) attributes.getDimension(R.styleable.ProgressWheel_pwRimWidth, this.rimWidth);
        // spinSpeed and delayMillis fall back to the values the constructor set before calling
        // here, 2 and 0; spinSpeed is read as a dimension, so a dp value is converted to pixels
        // and truncated.
        this.spinSpeed = (int) attributes.getDimension(R.styleable.ProgressWheel_pwSpinSpeed, this.spinSpeed);
        this.delayMillis = attributes.getInteger(R.styleable.ProgressWheel_pwDelayMillis, this.delayMillis);
        if (this.delayMillis < 0) {
            this.delayMillis = 0;
        }
        this.barColor = attributes.getColor(R.styleable.ProgressWheel_pwBarColor, this.barColor);
        this.barLength = (int) attributes.getDimension(R.styleable.ProgressWheel_pwBarLength, this.barLength);
        this.textSize = (int) attributes.getDimension(R.styleable.ProgressWheel_pwTextSize, this.textSize);
        this.textColor = attributes.getColor(R.styleable.ProgressWheel_pwTextColor, this.textColor);
        this.rimColor = attributes.getColor(R.styleable.ProgressWheel_pwRimColor, this.rimColor);
        this.circleColor = attributes.getColor(R.styleable.ProgressWheel_pwCircleColor, this.circleColor);
        this.contourColor = attributes.getColor(R.styleable.ProgressWheel_pwContourColor, this.contourColor);
        this.contourWidth = attributes.getDimension(R.styleable.ProgressWheel_pwContourWidth, this.contourWidth);
        this.dotColor = attributes.getColor(R.styleable.ProgressWheel_pwDotColor, this.dotColor);
        this.fillColor = attributes.getColor(R.styleable.ProgressWheel_pwFillColor, this.fillColor);
        this.highlightColor = attributes.getColor(R.styleable.ProgressWheel_pwHighlightColor, this.highlightColor);
        this.shadowColor = attributes.getColor(R.styleable.ProgressWheel_pwInnerShadowColor, this.shadowColor);
        this.startLineColor = attributes.getColor(R.styleable.ProgressWheel_pwStartLineColor, this.startLineColor);
        attributes.recycle();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These two must be set before loadAttributes, which uses them as fallbacks.
        this.spinSpeed = 2;
        this.delayMillis = 0;
        this.progressHandler = new Handler() {
            public void handleMessage(Message msg) {
                ProgressWheel.this.invalidate();
            }
        };
        this.progress = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        this.loadAttributes(typedArray);
    }

    private void updateBounds() {
        // Uses the layout params' width and height, not the size passed to onSizeChanged, so both
        // must be exact pixel sizes. With width 200, barWidth 20 and no padding, the bounds run
        // from 20 to 180.
        this.circleBounds = new RectF(
                this.paddingLeft + this.barWidth,
                this.paddingTop + this.barWidth,
                this.getLayoutParams().width - this.paddingRight - this.barWidth,
                this.getLayoutParams().height - this.paddingBottom - this.barWidth);

        // Continuing that example: (200 - 0 - 20) / 2 - 20 + 1 = 71, with integer division.
        this.circleRadius = ((getLayoutParams().width - paddingRight) - barWidth) / 2 - barWidth + 1;
    }

    /**
     * Copies the stored colours and widths into the paints; only onSizeChanged calls it, so it
     * runs again only when the size changes.
     */
    private void initPaints() {
        this.barPaint.setColor(this.barColor);
        this.barPaint.setAntiAlias(true);
        this.barPaint.setStyle(Paint.Style.STROKE);
        this.barPaint.setStrokeWidth(this.barWidth);

        this.rimPaint.setColor(this.rimColor);
        this.rimPaint.setAntiAlias(true);
        this.rimPaint.setStyle(Paint.Style.STROKE);
        this.rimPaint.setStrokeWidth(this.rimWidth);

        this.circlePaint.setColor(this.circleColor);
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setStyle(Paint.Style.FILL);

        this.textPaint.setColor(this.textColor);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(this.textSize);

        this.contourPaint.setColor(this.contourColor);
        this.contourPaint.setAntiAlias(true);
        this.contourPaint.setStyle(Paint.Style.STROKE);
        this.contourPaint.setStrokeWidth(this.contourWidth);

        this.dotStrokePaint.setAntiAlias(true);
        this.dotStrokePaint.setColor(this.dotColor);

        this.startLinePaint.setColor(this.startLineColor);
        this.startLinePaint.setAntiAlias(true);
        this.startLinePaint.setStyle(Paint.Style.FILL);

        this.dotPaint.setColor(this.dotColor);
        this.dotPaint.setAntiAlias(true);
        this.dotPaint.setStyle(Paint.Style.FILL);

    }

    public int getBarWidth() {
        return this.barWidth;
    }

    /**
     * Like the other width and colour setters, this only stores the value; paints and bounds pick
     * it up at the next onSizeChanged.
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public int getRimWidth() {
        return this.rimWidth;
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
    }

    public int getDelayMillis() {
        return this.delayMillis;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public int getSpinSpeed() {
        return this.spinSpeed;
    }

    public void setSpinSpeed(int spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public int getBarColor() {
        return this.barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getCircleRadius() {
        return this.circleRadius;
    }

    /**
     * Overwritten by updateBounds at the next size change.
     */
    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public int getRimColor() {
        return this.rimColor;
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
    }

    /**
     * The shader is set on rimPaint directly, so unlike setRimColor it shows on the next draw
     * without a size change.
     */
    public Shader getRimShader() {
        return this.rimPaint.getShader();
    }

    public void setRimShader(Shader shader) {
        this.rimPaint.setShader(shader);
    }

    public int getCircleColor() {
        return this.circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getBarLength() {
        return this.barLength;
    }

    public void setBarLength(int barLength) {
        this.barLength = barLength;
    }

    public int getDotColor() {
        return this.dotColor;
    }

    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
    }

    public int getStartLineColor() {
        return this.startLineColor;
    }

    public void setStartLineColor(int startLineColor) {
        this.startLineColor = startLineColor;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the rim
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);

        //Draw the bar
        if (this.progress != 0) {
            // Spinning with progress 90 and barLength 60 draws from 0 to 60 degrees; otherwise
            // progress 90 sweeps from -90, the top, to 0, a quarter turn clockwise.
            if (this.spinning) {
                canvas.drawArc(this.circleBounds, this.progress - 90, this.barLength, false, this.barPaint);
            } else {
                canvas.drawArc(this.circleBounds, -90, this.progress, false, this.barPaint);
            }
        }
        // Centre is half the bounds size plus rimWidth and padding; with the bounds above and
        // rimWidth 20 this gives 80 + 20 + 0 = 100, matching the bounds' centre only while
        // rimWidth equals barWidth.
        float centerX = this.circleBounds.width()/2f + this.rimWidth + this.paddingLeft;
        float centerY = this.circleBounds.height()/2f + this.rimWidth + this.paddingTop;
        // Draw the inner circle
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
    }

    /**
     * Stores the new size, then rebuilds bounds before paints and redraws.
     */
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        this.width = newWidth;
        this.height = newHeight;
        this.updateBounds();
        this.initPaints();
        this.invalidate();
    }

    /**
     * Animates from 0 each time, not from the current progress, over 1000 ms; without animation
     * the value is set at once.
     */
    public void animateProgress(int newProgress, boolean animate) {
        if (animate) {
            ValueAnimator progressAnimator = ValueAnimator.ofInt(0, newProgress);
            progressAnimator.setDuration(1000L);
            progressAnimator.start();
            progressAnimator.addUpdateListener(this);
        } else {
            this.setProgress(newProgress);
        }

    }

    /**
     * Sets the sweep in degrees and redraws at once.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    public void setText(String text) {
    }

    /**
     * Returns this class's own field, which loadAttributes sets to 0 and updateBounds uses;
     * padding set through XML or setPadding is not reflected, and the same holds for the other
     * three padding getters.
     */
    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }


    /**
     * Stores the animated value and posts a message instead of calling invalidate, so the redraw
     * happens on the handler's looper.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        progress = (int) animator.getAnimatedValue();
        progressHandler.sendEmptyMessage(0);
    }
}
