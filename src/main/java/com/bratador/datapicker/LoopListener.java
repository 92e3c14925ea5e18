/*
 * Callback through which a scrolling picker reports the item index where a scroll came to rest.
 */
package com.bratador.datapicker;

public interface LoopListener {
	// Loop滚动结束时的监听
	public void onItemSelect(int index);
}
