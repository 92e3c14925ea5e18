/*
 * Reports a LoopView's selected item to its loopListener when run; the index comes from
 * LoopView.getSelectItem at run time.
 */
package com.bratador.datapicker;

// 通知监听器当前选中项
final class LoopRunnable implements Runnable {
	final LoopView loopView;

	LoopRunnable(final LoopView loopView) {
		this.loopView = loopView;
	}

	@Override
	public final void run() {
		loopView.loopListener.onItemSelect(LoopView.getSelectItem(loopView));
	}
}
