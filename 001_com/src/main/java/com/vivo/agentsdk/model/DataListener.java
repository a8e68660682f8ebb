package com.vivo.agentsdk.model;

/**
 * Callbacks of AbstractDataModel's asynchronous calls, one per kind of call. The payload type is
 * chosen by the model that answers.
 */
public interface DataListener {

    interface LoadListener {
        <T> void onDataLoaded(T data);

        void onDataLoadFail();
    }

    interface InsertListener {
        <T> void onDataAdded(T data);

        void onDataAddFail();
    }

    interface UpdateListener {
        <T> void onDataUpdated(T data);

        void onDataUpdateFail(int code);
    }

    interface DeleteListener {
        <T> void onDataDeleted(T data);

        void onDataDeleteFail();
    }

    interface CountListener {
        void getCount(int count);
    }
}
