/*
 * Draws one dot per ViewPager page, highlighting the current page, and while running advances a
 * page every three seconds. setViewPager must come before startAnimation, because nextPage reads
 * the pager. Every page change, manual or automatic, redraws the dots and restarts the delay. On
 * the last page the pending run stops the timer and calls onFinish. Pending runs are dropped when
 * the view leaves the window.
 */
package com.belmevia.futurearkpersonal.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页指示器：为ViewPager画页码圆点，定时自动翻页，最后一页停留后回调onFinish
 */
public class GuideIndicator extends View {

    private static final long PAGE_TIME = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private onFinishListener finishListener;
    private boolean running;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Runs on the UI thread through postDelayed; the pager must have an adapter by now.
            int current = viewPager.getCurrentItem();
            if (current < viewPager.getAdapter().getCount() - 1) {
                viewPager.setCurrentItem(current + 1);
            } else {
                // Clearing running stops onPageSelected from scheduling another turn.
                running = false;
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }
    };

    public GuideIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // 手动滑动时跟随当前页，并重新计时
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
                if (running) {
                    schedule();
                }
            }
        });
        invalidate();
    }

    public void startAnimation() {
        running = true;
        schedule();
    }

    public void setFinishListener(onFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private void schedule() {
        // Removing first keeps at most one page turn pending, so a manual swipe restarts the full
        // three seconds.
        removeCallbacks(nextPage);
        postDelayed(nextPage, PAGE_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Radius is 4 dp and dot centres are 16 dp apart. With 3 pages at density 2, gap is 32 px
        // and the first centre is at (width - 64) / 2, which centres the row.
        float radius = 4 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? Color.parseColor("#1E88E5") : Color.parseColor("#BDBDBD"));
            canvas.drawCircle(startX + gap * i, getHeight() / 2f, radius, paint);
        }
    }

    public interface onFinishListener {
        void onFinish();
    }
}
