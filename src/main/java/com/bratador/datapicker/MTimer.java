/*
 * Snaps a LoopView to an item boundary after a scroll, using a timer. The first run picks the
 * remaining distance from offset. Each run then moves totalScrollY by a tenth of what is left, and
 * by at least 1, and posts message 1000. When nothing is left, it cancels the timer and posts
 * 3000.
 */
package com.bratador.datapicker;

import java.util.Timer;
import java.util.TimerTask;

final class MTimer extends TimerTask {
	int distance;
	final int offset;
	final Timer timer;
	final LoopView loopView;
	int step;

	MTimer(final LoopView loopView, final int offset, final Timer timer) {
		this.loopView = loopView;
		this.offset = offset;
		this.timer = timer;
		// 标记值，首次运行时再计算需要滚动的距离
		this.distance = Integer.MAX_VALUE;
		this.step = 0;
	}

	@Override
	public final void run() {
		if (distance == Integer.MAX_VALUE){
			// 超过半个条目高度则滚到下一项，否则退回
			if (this.offset < 0) {
				// Past half of l*h the target is the neighbouring boundary, otherwise the current
				// one.
				if ((-offset) > (loopView.l * loopView.h / 2F)) {
					distance = (int) ((-loopView.l * loopView.h) - offset);
				} else {
					distance = -offset;
				}
			} else if (offset > (loopView.l * loopView.h / 2F)) {
				distance = (int) ((loopView.l * loopView.h) - offset);
			} else {
				distance = -offset;
			}
		}

		// The truncation makes progress slow down. A distance of 25 gives a step of 2, leaving 23.
		// Near the end the step of 0 is forced to ±1 so that distance reaches exactly 0.
		step = (int) (distance * 0.1F);
		if (step == 0) {
			if (distance < 0) {
				step = -1;
			} else {
				step = 1;
			}
		}

		if (Math.abs(distance) <= 0) {
			timer.cancel();
			loopView.handler.sendEmptyMessage(3000);
			return;
		}
		loopView.totalScrollY += step;
		loopView.handler.sendEmptyMessage(1000);
		distance -= step;
	}
}
