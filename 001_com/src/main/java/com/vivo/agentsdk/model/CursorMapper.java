package com.vivo.agentsdk.model;

import android.content.Context;
import android.database.Cursor;

/**
 * cursor到对象的映射
 */
public interface CursorMapper<T> {
    /**
     * 映射cursor到对象
     * @param context 上下文
     * @param cursor 数据库指针
     * @return 返回对象
     */
    public T readFromCursor(Context context, Cursor cursor);
}
