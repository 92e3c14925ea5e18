/*
 * Draws a vertical wheel of strings and turns touches into scrolling. Drags add to totalScrollY,
 * which is clamped at the ends when isLoop is false. onDraw maps totalScrollY to the items around
 * the centre, and a release without a fling calls snap. Timer-based work reaches the view through
 * the main-looper handler, and getSelectItem turns the current scroll into an item index.
 */
package com.bratador.datapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A wheel of strings. Item positon sits in the centre when totalScrollY is 0; scrolling by one
 * item height (l * h) moves the next item there. A fling runs LoopTimerTask, which hands over to
 * MTimer (snap to an item), which hands over to LoopRunnable (tell loopListener).
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    LoopListener loopListener;
    List<String> arrayList = new ArrayList<>();
    boolean isLoop = true;
    int positon;
    int totalScrollY;
    /** line spacing: an item is l times the text height h */
    float l = 2.0F;
    int h;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private final GestureDetector gestureDetector;
    private Timer timer;
    private boolean flinging;

    /**
     * java.util.Timer tasks run on the Timer's own thread, so routing requests through this
     * main-looper handler keeps invalidate, snap and the listener post on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                invalidate();
            } else if (msg.what == 2000) {
                snap();
            } else if (msg.what == 3000 && loopListener != null) {
                post(new LoopRunnable(LoopView.this));
            }
        }
    };

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 sp is converted to pixels with scaledDensity, so the text follows the user's
        // font-size setting; h takes the same size truncated to whole pixels.
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(0xFFAFAFAF);
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(0xFF313131);
        paintLine.setColor(0xFFD6D6D6);
        h = (int) textSize;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops any running fling or snap timer, so the wheel halts under
                // the finger.
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous finger position minus the current one, so dragging up
                // makes it positive and moves later items toward the centre.
                totalScrollY += (int) distanceY;
                if (!isLoop) {
                    // Without looping, the scroll is kept between the first and last item: with
                    // positon 2, 5 items and an item height of 96 px, it stays in -192..192.
                    int top = (int) (-positon * l * h);
                    int bottom = (int) ((arrayList.size() - 1 - positon) * l * h);
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Set while gestureDetector handles the up event, so onTouchEvent reads it
                // afterwards and skips the snap; the fling timer takes over instead.
                flinging = true;
                cancelTimer();
                timer = new Timer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0, 10);
                return true;
            }
        });
    }

    /** The index of the centred item. */
    static int getSelectItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        // Float division, rounded to the nearest item: totalScrollY 150 with an item height of 96
        // gives 1.5625, which rounds to 2.
        int index = loopView.positon + Math.round(loopView.totalScrollY / (loopView.l * loopView.h));
        if (loopView.isLoop) {
            // Negative indexes wrap too: -1 in a list of 5 becomes ((-1 % 5) + 5) % 5 = 4. An
            // empty list would divide by zero here, and DataPickerDialog checks for empty before
            // calling.
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    private void snap() {
        // The earlier timer is cancelled first, so only one timer is scheduled at a time.
        cancelTimer();
        timer = new Timer();
        // The remainder keeps the sign of totalScrollY: 150 with an item height of 96 gives 54,
        // and -150 gives -54.
        timer.schedule(new MTimer(this, (int) (totalScrollY % (l * h)), timer), 0, 10);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is five item heights whatever the spec asks, e.g. h 48 gives 5 * 2.0 * 48 =
        // 480 px; the width takes the spec's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (VISIBLE_ITEMS * l * h));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            flinging = false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // Checked after the detector has run, because onFling sets flinging while handling this
        // same up event.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
            snap();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        float itemH = l * h;
        // floor rather than truncation keeps offset in 0..itemH for negative scrolls: totalScrollY
        // -40 with itemH 96 gives change -1 and offset 56.
        int change = (int) Math.floor(totalScrollY / itemH);
        float offset = totalScrollY - change * itemH;
        float centerY = getHeight() / 2F;
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // k runs from -3 to 3, one row beyond the five visible ones on each side, so rows sliding
        // in at the edges are drawn during a scroll.
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = positon + change + k;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + k * itemH - offset;
            Paint paint = Math.abs(y - centerY) < itemH / 2 ? paintCenter : paintOuter;
            String text = arrayList.get(index);
            // The text is centred horizontally by its measured width; subtracting half of ascent
            // plus descent (ascent is negative) centres the glyphs vertically on y.
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y - (fm.ascent + fm.descent) / 2, paint);
        }
        canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, paintLine);
        canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, paintLine);
    }
}
