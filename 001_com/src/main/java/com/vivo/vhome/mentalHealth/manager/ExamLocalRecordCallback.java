package com.vivo.vhome.mentalHealth.manager;

/**
 * 心理健康数据（测验记录、文章、音乐、测验结果）加载与保存的回调
 */
public interface ExamLocalRecordCallback {

    /**
     * 数据加载完成
     */
    interface ArticleTypeCallback<T> {
        void onResult(T result);
    }

    /**
     * 操作完成
     */
    interface SimpleCallback {
        void onComplete();
    }

    /**
     * 清除记录完成
     */
    interface ClearCallback {
        void onCleared(boolean success);
    }

    /**
     * 删除记录完成
     */
    interface DeleteCallback {
        void onDeleted(boolean success);
    }
}
