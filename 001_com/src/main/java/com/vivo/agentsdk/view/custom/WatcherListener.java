/*
 * Callback contract for reporting that an item was deleted or updated.
 */
package com.vivo.agentsdk.view.custom;

public interface WatcherListener {
    void deleteItem();  // 删除customer数据
    void update();      // 更新数据
}
