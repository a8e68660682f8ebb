/*
 * Requests the next page when a RecyclerView is scrolled to its end, and a subclass supplies
 * onLoadMore. onScrolled reads counts from the LinearLayoutManager given at construction. It
 * clears the loading flag once the item count has grown past the last recorded total. If the last
 * item is then in view, it advances the page and calls onLoadMore.
 */
package com.vivo.vhome.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 无限滚动监听器
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
  private int currentPage = 1;
  private int previousTotal = 0;
  private boolean loading = true;
  private int visibleItemCount;
  private int totalItemCount;
  private int firstVisibleItem;
  private LinearLayoutManager layoutManager;

  public EndlessScrollListener(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  public void setCurrentPage(int p) {
    this.currentPage = p;
  }

  public void setPreviousTotal(int previousTotal) {
    this.previousTotal = previousTotal;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    visibleItemCount = recyclerView.getChildCount();
    totalItemCount = layoutManager.getItemCount();
    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
    // Loading starts true with a recorded total of 0, so nothing fires until the first items have
    // arrived.
    if (loading) {
      if (totalItemCount > previousTotal) {
        loading = false;
        previousTotal = totalItemCount;
      }
    }
    int visibleThreshold = 0;
    // With a threshold of 0 this fires when the last item shows: 20 items, 5 children visible and
    // first visible position 15 give 20 - 5 = 15 <= 15.
    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
      currentPage++;
      onLoadMore(currentPage);
      loading = true;
    }
  }

  /**
   * 加载更多回调
   *
   * @param currentPage 当前页
   */
  public abstract void onLoadMore(int currentPage);
}
