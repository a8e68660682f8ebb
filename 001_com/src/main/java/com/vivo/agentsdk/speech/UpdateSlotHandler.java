/*
 * Holds recognizer update tasks until a recognizer process is given, then sends each one to it.
 * Tasks are keyed by type, so a newer task of a type replaces the waiting one; handleCache sends
 * each task whose kind fits the process's engine type and then empties the whole cache. A second
 * cache keeps EngineSlots per RecognizeProcess until that process reports isInit. All public
 * methods synchronize on the handler, so the two caches are never changed by two threads at once.
 */
package com.vivo.agentsdk.speech;

import com.vivo.agentsdk.speech.iflyoffline.recognize.IUpdateSlotListener;
import com.vivo.agentsdk.speech.recognizeprocess.BaseRecognizeProcess;
import com.vivo.agentsdk.speech.recognizeprocess.IHotWordUpdateListener;
import com.vivo.agentsdk.util.Logit;
import com.vivo.aisdk.asr.recognize.RecognizeProcess;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class UpdateSlotHandler {
    private String TAG = "UpdateSlotHandler";

    /**
     * Hot-word and slot tasks share this key space, so a hot-word task and a slot task with the
     * same type replace each other.
     */
    private ConcurrentMap<Integer, UpdateSlotTask> mTaskCache = new ConcurrentHashMap<>();

    /**
     * A null process leaves the cache untouched; each task's exception is caught and printed so
     * the remaining tasks still go out, and results come back through listeners that only log
     * them.
     */
    public synchronized void handleCache(BaseRecognizeProcess process) {
        if (process != null){
            Iterator<Integer> iterator = mTaskCache.keySet().iterator();
            while (iterator.hasNext()) {
                int slotType = iterator.next();
                UpdateSlotTask task = mTaskCache.get(slotType);
                if (task != null) {
                    Logit.d(TAG, "handleCache # SlotType = " + slotType);
                    try {
                        if (task instanceof UpdateHotwordTask) {
                            // hot words only go to engine types 0 and 1
                            if (process != null && (process.getEngineType() == 0 || process.getEngineType() == 1)) {
                                process.updateHotWord(task, new IHotWordUpdateListener() {
                                    @Override
                                    public void onUpdateSuccess() {
                                        Logit.i(TAG, "updateHotWord success");
                                    }

                                    @Override
                                    public void onUpdateFailed(int code, String msg) {
                                        Logit.i(TAG, "onUpdateHotWord : " + code + " ; " + msg);
                                    }
                                });
                            }
                        } else {
                            // slots only go to engine type 2
                            if (process != null && process.getEngineType() == 2) {
                                process.updateSlot(task, new IUpdateSlotListener() {
                                    @Override
                                    public void onUpdateSlot(int type, int code, String msg) {
                                        Logit.i(TAG, "onUpdateSlot : " + type + " ; " + code + " ; " + msg);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The cache is emptied whether or not each task was sent, so a task that does not fit
            // the engine type is dropped; for example, a plain slot task handled while the engine
            // type is 0 is discarded.
            mTaskCache.clear();
        }
    }


    /**
     * With a null process the task only waits in the cache; the nested handleCache call works
     * because synchronized locks are reentrant.
     */
    public synchronized void sumitUpdateTask( BaseRecognizeProcess process, UpdateSlotTask task){
        //add Task to cache
        if (task != null) {
            mTaskCache.put(task.getType(), task);
        }
        // handle cached tasks
        if (process != null) {
            handleCache(process);
        }
    }


    /**
     * Does the same as sumitUpdateTask; the subclass type is what makes handleCache send the task
     * as a hot word.
     */
    public synchronized void sumitHotwordTask(BaseRecognizeProcess process, UpdateHotwordTask task){
        //add Task to cache
        if (task != null) {
            mTaskCache.put(task.getType(), task);
        }
        // handle cached tasks
        if (process != null) {
            handleCache(process);
        }
    }

    /**
     * Slots waiting for a recognizer that is not initialised yet, per recognizer and slot type; a
     * newer list of a type replaces the waiting one.
     */
    private final Map<RecognizeProcess, Map<Integer, EngineSlots>> mSlotCache = new HashMap<>();

    /**
     * Uploads the slots, with those waiting for the same recognizer, once it is initialised;
     * until then they wait.
     */
    public synchronized void cacheSlot(RecognizeProcess process, EngineSlots slots) {
        Map<Integer, EngineSlots> pending = mSlotCache.get(process);
        if (pending == null) {
            pending = new HashMap<>();
            mSlotCache.put(process, pending);
        }
        // A second list with the same slot type replaces the waiting one before any upload.
        pending.put(slots.getSlotType(), slots);
        // While the process is not initialised the entry stays; the next call for that process
        // uploads every list of a slot type that waited.
        if (process.isInit()) {
            for (EngineSlots item : pending.values()) {
                Logit.d(TAG, "cacheSlot # SlotType = " + item.getSlotType());
                item.uploadTo(process);
            }
            // The entry is removed only after all its lists have been uploaded.
            mSlotCache.remove(process);
        }
    }
}
