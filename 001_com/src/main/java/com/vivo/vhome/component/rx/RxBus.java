/*
 * Runs an in-process event bus on a serialized PublishSubject. post pushes any object to every
 * subscriber. register scans an object's declared methods for @Subscribe and subscribes each one
 * to events of its first parameter's type, on the scheduler its annotation names. The resulting
 * Disposables are stored per object, and unregister disposes and removes them. A PublishSubject
 * keeps no history, so an object only receives events posted after it registers.
 */
package com.vivo.vhome.component.rx;

import android.util.ArrayMap;

import com.vivo.vhome.utils.VHomeLog;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RxBus {
    private static final String TAG = "RxBus";
    private final Subject<Object> mBus;
    private final ArrayMap<Object, List<Disposable>> mSubscriptionArray;

    public RxBus() {
        // toSerialized lets post be called from several threads at once; the subject orders the
        // onNext calls.
        mBus = PublishSubject.create().toSerialized();
        mSubscriptionArray = new ArrayMap<>();
    }

    public static RxBus getInstance() {
        return InstanceHolder.instance;
    }

    public void init() {
        // RxJava 2 reads this property when its scheduler support first loads, so init only has an
        // effect if it runs before any scheduler is used.
        System.setProperty("rx2.purge-period-seconds", "3600");
    }

    public synchronized void register(final Object object) {
        try {
            // Returning early keeps each object to one set of subscriptions, so an event is never
            // delivered twice to the same method.
            if (mSubscriptionArray.containsKey(object)) {
                VHomeLog.logDebug(TAG, "[register] " + object.getClass() + " is already registered.");
                return;
            }
            // Declared methods include private ones but not inherited ones, so a @Subscribe method
            // in a superclass is not picked up; setAccessible below is what allows private
            // handlers to be invoked.
            Method[] methods = object.getClass().getDeclaredMethods();
            boolean hasAddTask = false;
            for (final Method method : methods) {
                if (null == method) {
                    continue;
                }
                if (!method.isAnnotationPresent(Subscribe.class)) {
                    continue;
                }
                final Subscribe annotation = method.getAnnotation(Subscribe.class);
                // A @Subscribe method with no parameters throws here. The outer catch logs it, and
                // methods later in the array are not subscribed, while those already stored stay
                // registered.
                final Class<?> type = method.getParameterTypes()[0];
                Disposable newObject = mBus.ofType(type)
                        .observeOn(getScheduler(annotation.scheduler()))
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object event) {
                                try {
                                    method.setAccessible(true);
                                    // Handler exceptions are caught per event; if they escaped the
                                    // Consumer, RxJava would route them to onError and end this
                                    // subscription for good.
                                    method.invoke(object, event);
                                } catch (Exception e) {
                                    VHomeLog.logErrorWithTag(TAG, "[register] ex:" + method.getName() + ", " + e);
                                }
                            }
                        });
                List<Disposable> subscriptionList;
                if (mSubscriptionArray.containsKey(object)) {
                    subscriptionList = mSubscriptionArray.get(object);
                } else {
                    subscriptionList = new ArrayList<>();
                }
                subscriptionList.add(newObject);
                mSubscriptionArray.put(object, subscriptionList);
                hasAddTask = true;
            }
            // With no annotated methods nothing is stored, so a later unregister of this object
            // only logs "not registered".
            if (!hasAddTask) {
                VHomeLog.logErrorWithTag(TAG, "[register] fail, class:" + object.getClass());
            }
        } catch (VerifyError e) {
            VHomeLog.logErrorWithTag(TAG, "register vex:" + e);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "register ex:" + e);
        }
    }

    private Scheduler getScheduler(RunningThreadType type) {
        switch (type) {
            case trampoline:
                return Schedulers.trampoline();
            case newThread:
                return Schedulers.newThread();
            case computation:
                return Schedulers.computation();
            case io:
                return Schedulers.io();
            case single:
                return Schedulers.single();
            default:
                return Schedulers.trampoline();
        }
    }

    public synchronized void unregister(Object object) {
        if (!mSubscriptionArray.containsKey(object)) {
            VHomeLog.logDebug(TAG, "[unregister] " + object.getClass() + " is not registered.");
            return;
        }
        List<Disposable> subscriptionList = mSubscriptionArray.get(object);
        for (Disposable item : subscriptionList) {
            if (!item.isDisposed()) {
                item.dispose();
            }
        }
        mSubscriptionArray.remove(object);
    }

    public void post(Object object) {
        mBus.onNext(object);
    }

    /**
     * Subscriptions made through this observable are owned by the caller and are not tracked or
     * disposed by unregister.
     */
    public <T> Observable<T> getObservable(Class<T> type) {
        return mBus.ofType(type);
    }

    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, which creates the shared bus
         * lazily. The public constructor still allows separate, independent buses.
         */
        private static RxBus instance = new RxBus();
    }

    public enum RunningThreadType {
        trampoline, //(default) 同步执行
        newThread, //新建线程执行
        computation, //可并发线程执行
        io, //IO线程执行
        single, //单独线程执行
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Subscribe {
        RunningThreadType scheduler() default RunningThreadType.trampoline;
    }
}
