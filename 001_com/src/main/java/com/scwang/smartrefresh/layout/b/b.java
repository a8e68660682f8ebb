/*
 * Adapts a header view to the refresh kernel. When the inherited field a is a j, it gets a dynamic
 * proxy of k in place of the real kernel. Three calls made on the proxy before the real kernel is
 * stored are recorded as markers. Afterwards those three are rerouted to different kernel methods,
 * and every other call passes straight through. When a is not a j, the view's SmartRefreshLayout
 * layout-params value is handed to the kernel instead.
 */
package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.a.k;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 头部内核代理类
 */
public class b extends d implements h, InvocationHandler {

    private k b;
    private Method c;
    private Method d;
    private Method e;

    public b(View view) {
        super(view);
    }

    @Override
    public void a(@NonNull k kernel, int height, int maxDragHeight) {
        if (a instanceof j) {
            //真正的kernel 还未设置时调用，用于记录需要拦截的方法
            k kernelProxy = (k) Proxy.newProxyInstance(k.class.getClassLoader(), new Class[]{k.class}, this);
            // With b still null, invoke records whichever of these three return k, in this order,
            // as c, d and e. They must run before b is assigned, or nothing is recorded.
            kernelProxy.b(0);
            kernelProxy.d();
            kernelProxy.b(false);
            b = kernel;
            ((j) a).a(kernelProxy, height, maxDragHeight);
        } else {
            ViewGroup.LayoutParams lp = a.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                kernel.c(((SmartRefreshLayout.LayoutParams) lp).a);
            }
        }
    }

    @Override
    public boolean a(boolean support) {
        if (a instanceof h) {
            ((h) a).a(support);
        }
        // Forwards to a when it is an h, but returns false in every case.
        return false;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {

        Object returnVal = null;
        if (b != null) {
            // Method.equals matches declaring class, name, parameter types and return type. So
            // only the recorded methods are redirected: c to kernel c(int), d to e(), and e to
            // c(boolean).
            if (method.equals(c)) {
                b.c(((Integer) args[0]));
            } else if (method.equals(d)) {
                b.e();
            } else if (method.equals(e)) {
                b.c((Boolean) args[0]);
            } else {
                returnVal = method.invoke(b, args);
            }
        }
        if (method.getReturnType().equals(k.class)) {
            // kernel 为空时依次记录被调用的方法
            if (b == null && k.class.equals(method.getDeclaringClass())) {
                if (c == null) {
                    c = method;
                } else if (d == null) {
                    d = method;
                } else if (e == null) {
                    e = method;
                }
            }
            // Methods returning k hand back the proxy, not the kernel's result, so chained calls
            // keep passing through this handler.
            return proxy;
        }
        return returnVal;
    }
}
