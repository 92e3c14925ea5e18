/*
 * Timer-driven fling for a LoopView. Each run moves totalScrollY by an amount that follows the
 * current velocity, lowers the speed by 20 and posts message 1000 to the view's handler. Once the
 * speed is 20 or less, it cancels the timer and posts 2000 instead. The first run clamps the
 * starting velocity to ±2000. When isLoop is off, the scroll is pinned at the first or last item.
 */
package com.bratador.datapicker;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {
	float velocity;
	final float initialVelocity;
	final Timer timer;
	final LoopView loopView;

	LoopTimerTask(final LoopView loopView, final float initialVelocity,
			final Timer timer) {
		this.loopView = loopView;
		this.initialVelocity = initialVelocity;
		this.timer = timer;
		// 标记值，首次运行时再按初速度计算
		this.velocity = 2.147484E09F;
	}

	@Override
	public final void run() {

		if (velocity == 2.147484E09F){
			// 限制最大速度
			if ((Math.abs(initialVelocity)) > 2000.0F) {
				if (initialVelocity > 0.0F) {
					velocity = 2000.0F;
				} else {
					velocity = -2000.0F;
				}
			} else {
				velocity = initialVelocity;
			}
		}

		// The stop test comes before any move, so a starting velocity of ±20 or less ends the
		// fling on the first run without scrolling.
		if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20.0F) {
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
			return;
		}
		// With velocity 1500 the step is 1500*10/1000 = 15, and it is subtracted, so a positive
		// velocity lowers totalScrollY.
		final int i = (int) ((velocity * 10F) / 1000F);
		loopView.totalScrollY -= i;
		if (!loopView.isLoop) {
			// 非循环模式下在首尾处回弹
			if (loopView.totalScrollY <= (int) ((-loopView.positon)
					* (loopView.l * loopView.h))) {
				// The 40 set here drops to 20 below, so the next run meets the stop test and the
				// fling ends at the bound.
				velocity = 40.0F;
				loopView.totalScrollY = (int) ((-loopView.positon) * (loopView.l * loopView.h));
			} else if (loopView.totalScrollY >= (int) ((loopView.arrayList
					.size() - 1 - loopView.positon) * (loopView.l * loopView.h))) {
				loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.l * loopView.h));
				velocity = -40.0F;
			}
		}
		// 逐步减速
		if (velocity < 0.0F) {
			velocity = velocity + 20.0F;
		} else {
			velocity = velocity - 20.0F;
		}
		loopView.handler.sendEmptyMessage(1000);
	}
}
