/*
 * Draws a ring-shaped progress arc in one of two modes. In determinate mode, startAnimation swings
 * the arc's start angle once around the circle while animatedProgress rises from 0 to progress,
 * and onDraw sweeps that fraction of maxProgress. In indeterminate mode it chains one step
 * animation per step, each growing and then shrinking the arc while arcOffset advances, and
 * restarts the chain when it ends unless it was cancelled. Attributes are read once in init, and
 * the size from measuring feeds the arc bounds. Animations start on attach when autoStart is set
 * or when the view becomes visible, and stop on detach or when it is hidden.
 */
package com.veldedor.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.iqdelivery.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomCircularProgressView extends View {

    private int color;
    private float progress;
    private float maxProgress;
    private int thickness;
    private boolean indeterminate;

    private boolean autoStart;
    private float currentStartAngle;
    private float startAngle;
    private float arcOffset;
    private int swoopDuration;
    private int steps;
    private int syncDuration;
    private float sweepAngle;

    private Paint paint;
    private RectF arcBounds;


    private AnimatorSet rotationAnimatorSet;
    private ValueAnimator swoopAnimator;
    private ValueAnimator progressAnimator;
    private List listeners;
    private float animatedProgress;
    private int animDuration;
    /**
     * Side of the square drawing area in pixels; set by onMeasure and then overwritten by
     * onSizeChanged.
     */
    private int size = 0;

    /**
     * Builds the animators for one step of the indeterminate animation.
     */
    private AnimatorSet createStepAnimator(final float animStep) {
        // With steps = 3 this gives 360 * 2 / 3 + 15 = 255 degrees, and for step 1 the offset is
        // -90 + 240 * 1 = 150.
        final float toSweep = 360f * (steps - 1) / (float) steps + 15;
        final float offset = -90 + (toSweep - 15) * animStep;

        ValueAnimator sweepAnimator = ValueAnimator.ofFloat(15, toSweep);
        // Each half of a step lasts animDuration / steps / 2 in integer division, so 4000 ms over
        // 3 steps gives 666 ms halves.
        sweepAnimator.setDuration(animDuration / steps / 2);
        sweepAnimator.setInterpolator(new DecelerateInterpolator(1));
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // arcOffset advances half a step's share of 720 degrees. With steps = 3 and step 1 it runs
        // from 240 to 360, and across all steps it climbs from 0 to 720.
        ValueAnimator offsetAnimator1 = ValueAnimator.ofFloat(animStep * 720 / (float) steps, (animStep + 0.5f) * 720 / (float) steps);
        offsetAnimator1.setDuration(animDuration / steps / 2);
        offsetAnimator1.setInterpolator(new LinearInterpolator());
        offsetAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arcOffset = (float) animation.getAnimatedValue();
            }
        });

        // The start angle moves forward by toSweep - 15 while the sweep is recomputed so the arc's
        // end stays put. The sweep therefore shrinks from toSweep back to 15 as the tail catches
        // up.
        ValueAnimator startAngleAnimator = ValueAnimator.ofFloat(offset, offset + toSweep - 15);
        startAngleAnimator.setDuration(animDuration / steps / 2);
        startAngleAnimator.setInterpolator(new DecelerateInterpolator(1));
        startAngleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentStartAngle = (float) animation.getAnimatedValue();
                sweepAngle = (toSweep) - currentStartAngle + offset;
                invalidate();
            }
        });

        ValueAnimator offsetAnimator2 = ValueAnimator.ofFloat((animStep + 0.5f) * 720 / (float) steps, (animStep + 1) * 720 / (float) steps);
        offsetAnimator2.setDuration(animDuration / steps / 2);
        offsetAnimator2.setInterpolator(new LinearInterpolator());
        offsetAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arcOffset = (float) animation.getAnimatedValue();
            }
        });

        // First half: the arc grows alongside offsetAnimator1. Second half, after offsetAnimator1
        // ends: the tail advances alongside offsetAnimator2.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(sweepAnimator).with(offsetAnimator1);
        animatorSet.play(startAngleAnimator).with(offsetAnimator2).after(offsetAnimator1);
        return animatorSet;
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // The TypedArray is recycled at the end of this method once every value has been read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.circularProgressView, defStyle, 0);

        Resources res = getResources();
        // Index numbers refer to positions in R.styleable.circularProgressView and must follow its
        // order.
        this.progress = a.getFloat(8, (float) res.getInteger(R.integer.cpv_default_progress));
        this.maxProgress = a.getFloat(7, (float) res.getInteger(R.integer.cpv_default_max_progress));
        this.thickness = a.getDimensionPixelSize(10, res.getDimensionPixelSize(R.dimen.cpv_default_thickness));
        this.indeterminate = a.getBoolean(6, res.getBoolean(R.bool.cpv_default_is_indeterminate));
        this.autoStart = a.getBoolean(0, res.getBoolean(R.bool.cpv_default_anim_autostart));
        this.startAngle = a.getFloat(9, (float) res.getInteger(R.integer.cpv_default_start_angle));
        // Drawing begins at the configured start angle until an animation moves it.
        this.currentStartAngle = this.startAngle;

        // Color is chosen in order: the explicit attribute at index 5, then the app's own
        // colorAccent theme attribute if the package defines one, then the platform colorAccent,
        // and finally the default color resource.
        final int accentResource = getContext().getResources().getIdentifier("colorAccent", "attr", getContext().getPackageName());
        if (a.hasValue(5)) {
            this.color = a.getColor(5, ResourcesCompat.getColor(res, R.color.cpv_default_color, null));
        } else if (accentResource != 0) {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(accentResource, typedValue, true);
            // resolveAttribute follows references, so data holds the final color value.
            color = typedValue.data;
        } else {
            final TypedArray ta = getContext().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});

            color = ta.getColor(0, ResourcesCompat.getColor(res, R.color.cpv_default_color, null));
            ta.recycle();
        }

        this.animDuration = a.getInteger(1, res.getInteger(R.integer.cpv_default_anim_duration));
        this.swoopDuration = a.getInteger(3, res.getInteger(R.integer.cpv_default_anim_swoop_duration));
        this.syncDuration = a.getInteger(4, res.getInteger(R.integer.cpv_default_anim_sync_duration));
        this.steps = a.getInteger(2, res.getInteger(R.integer.cpv_default_anim_steps));
        a.recycle();
    }

    /**
     * Updated the bounds of the arc.
     */
    private void updateBounds() {
        // The arc is inset by the stroke thickness so the stroke stays inside the view. Only left
        // and top padding are used, for both sides. With size 100, padding 10 and thickness 4, the
        // bounds are 14,14 to 86,86.
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        arcBounds.set(left + thickness,
                top + thickness,
                size - left - thickness,
                size - top - thickness);
    }

    /**
     * Update the paint color and other properties to draw arc
     */
    private void updatePaint() {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        // A butt cap ends the stroke exactly at the arc's angles, with no rounded overhang.
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * Reads the attributes and sets up the paint and arc bounds.
     */
    protected void init(AttributeSet attrs, int defStyle) {
        listeners = new ArrayList();
        readAttributes(attrs, defStyle);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        updatePaint();

        // Stays empty until onSizeChanged calls updateBounds, so nothing visible is drawn before
        // the first layout.
        arcBounds = new RectF();
    }

    public void startAnimation() {
        // Running animators are cancelled first so old and new ones do not both write the same
        // angle fields. Cancelling the rotation set also marks it cancelled, so its end listener
        // does not restart it.
        if (swoopAnimator != null && swoopAnimator.isRunning()) {
            swoopAnimator.cancel();
        }

        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        if (rotationAnimatorSet != null && rotationAnimatorSet.isRunning()) {
            rotationAnimatorSet.cancel();
        }

        if (!this.indeterminate) {
            this.currentStartAngle = this.startAngle;

            // The swoop runs for swoopDuration, independently of the progress fill, which runs for
            // syncDuration.
            this.swoopAnimator = ValueAnimator.ofFloat(this.startAngle, startAngle + 360f);
            this.swoopAnimator.setDuration((long) swoopDuration);
            this.swoopAnimator.setInterpolator(new DecelerateInterpolator(2f));
            this.swoopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentStartAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            this.swoopAnimator.start();

            this.animatedProgress = 0.f;

            this.progressAnimator = ValueAnimator.ofFloat(0.f, progress);
            this.progressAnimator.setDuration((long) syncDuration);
            this.progressAnimator.setInterpolator(new LinearInterpolator());
            this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            this.progressAnimator.start();
        } else {
            // 15 degrees matches the starting value of each step's sweep animator.
            this.sweepAngle = 15f;
            rotationAnimatorSet = new AnimatorSet();
            AnimatorSet previousSet = null;
            // Each step's set is chained after the previous one, so the steps play one after
            // another in a single cycle.
            for (int i = 0; i < steps; i++) {
                AnimatorSet set = createStepAnimator((float) i);
                AnimatorSet.Builder builder = rotationAnimatorSet.play(set);
                if (previousSet != null) {
                    builder.after(previousSet);
                }
                previousSet = set;
            }
            // An animator reports end after cancel too, so the cancelled flag keeps a stopped or
            // replaced cycle from restarting itself. A natural end starts a fresh cycle.
            rotationAnimatorSet.addListener(new AnimatorListenerAdapter() {
                boolean cancelled = false;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) {
                        startAnimation();
                    }
                }
            });
            rotationAnimatorSet.start();

            Iterator iterator = listeners.iterator();

            // registered listeners are not supported: any entry ends in an exception
            if (iterator.hasNext()) {
                throw new UnsupportedOperationException("listener");
            }
        }
    }

    public void restartAnimation() {
        startAnimation();
    }

    /**
     * Fields are nulled so a later startAnimation has nothing left to cancel.
     */
    public void stopAnimation() {
        if (swoopAnimator != null) {
            swoopAnimator.cancel();
            swoopAnimator = null;
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        if (rotationAnimatorSet != null) {
            rotationAnimatorSet.cancel();
            rotationAnimatorSet = null;
        }
    }

    /**
     * Only the XML-inflation constructor exists, and it reads its attributes with no default
     * style.
     */
    public CustomCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs, 0);
    }

    public int getColor() {
        return this.color;
    }

    public float getMaxProgress() {
        return this.maxProgress;
    }

    public float getProgress() {
        return this.progress;
    }

    public int getThickness() {
        return this.thickness;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.autoStart) {
            this.restartAnimation();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Animators do not run in the layout editor, so the preview draws the stored progress
        // directly.
        float currentProgress = this.isInEditMode() ? this.progress : this.animatedProgress;
        // For example, a progress of 25 with a maximum of 100 sweeps 90 degrees.
        float sweep = currentProgress / this.maxProgress * 360f;
        if (!this.indeterminate) {
            canvas.drawArc(this.arcBounds, this.currentStartAngle, sweep, false, this.paint);
        } else {
            // In indeterminate mode the drawn start combines the step's start angle with the
            // steadily growing offset.
            canvas.drawArc(this.arcBounds, this.currentStartAngle + this.arcOffset, this.sweepAngle, false, this.paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int paddingWidth = this.getPaddingLeft() + this.getPaddingRight();
        int paddingHeight = this.getPaddingTop() + this.getPaddingBottom();
        int width = this.getMeasuredWidth() - paddingWidth;
        int height = this.getMeasuredHeight() - paddingHeight;
        // The content area is made square on its smaller side. A measured 200 by 120 with 10 px
        // padding all round gives an inner 180 by 100, so size is 100 and the view measures 120 by
        // 120.
        this.size = width >= height ? height : width;
        this.setMeasuredDimension(this.size + paddingWidth, this.size + paddingHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed from the full view size, padding included, replacing the value from
        // onMeasure.
        this.size = w >= h ? h : w;
        this.updateBounds();
    }

    public void setColor(int color) {
        this.color = color;
        // Paint holds its own copy of the color, so it has to be refreshed before the redraw.
        this.updatePaint();
        this.invalidate();
    }

    public void setIndeterminate(boolean indeterminate) {
        // The old mode is captured before it is overwritten so both checks below compare against
        // it.
        boolean wasIndeterminate = this.indeterminate;
        boolean sameValue = wasIndeterminate == indeterminate;
        this.indeterminate = indeterminate;
        // Only a changed value restarts the animation, in the new mode.
        if (!sameValue) {
            this.startAnimation();
        }

        if (wasIndeterminate != indeterminate) {
            Iterator iterator = this.listeners.iterator();

            if (iterator.hasNext()) {
                throw new UnsupportedOperationException("listener");
            }
        }

    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        this.invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // In determinate mode the fill animates from the currently shown value, not from zero, so
        // 30 moving to 60 continues smoothly. In indeterminate mode the value is only stored until
        // a switch to determinate mode.
        if (!this.indeterminate) {
            if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
                this.progressAnimator.cancel();
            }

            this.progressAnimator = ValueAnimator.ofFloat(this.animatedProgress, progress);
            this.progressAnimator.setDuration((long) syncDuration);
            this.progressAnimator.setInterpolator(new LinearInterpolator());
            this.progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            this.progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Iterator iterator = listeners.iterator();

                    if (iterator.hasNext()) {
                        throw new UnsupportedOperationException("listener");
                    }

                }
            });
            this.progressAnimator.start();
        }

        this.invalidate();
        Iterator iterator = this.listeners.iterator();

        if (iterator.hasNext()) {
            throw new UnsupportedOperationException("listener");
        }

    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
        this.updatePaint();
        // Bounds depend on thickness, so they are recomputed along with the stroke width.
        this.updateBounds();
        this.invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // The old value is read before super replaces it.
        int oldVisibility = this.getVisibility();
        super.setVisibility(visibility);
        // Only real changes act: VISIBLE starts the animation, GONE or INVISIBLE stops it, and
        // setting the same value again does nothing.
        if (visibility != oldVisibility) {
            if (visibility == View.VISIBLE) {
                this.startAnimation();
            } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                this.stopAnimation();
            }
        }

    }

}
