/*
 * Callback interface whose single method is invoked to request loading more items.
 */
package com.vivo.hybrid.common.view;

public interface ILoadMoreListener {
	void onLoadMore();
}
