/*
 * Adapts a footer view to the refresh kernel. When the inherited field a is a j, it gets a dynamic
 * proxy of k rather than the real kernel. Three calls made on the proxy while the real kernel is
 * unset are recorded, then rerouted to other kernel methods once it is set, and all remaining
 * calls are forwarded by reflection. Otherwise the view's SmartRefreshLayout layout-params value
 * goes to kernel.b.
 */
package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.a.k;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 底部内核代理类
 */
public class c extends d implements i, InvocationHandler {

    private k b;
    private Method c;
    private Method d;
    private Method e;

    public c(View view) {
        super(view);
    }

    @Override
    public void a(@NonNull k kernel, int height, int maxDragHeight) {
        if (a instanceof j) {
            //动态代理一个，通过kernel 暴露给footer
            k kernelProxy = (k) Proxy.newProxyInstance(k.class.getClassLoader(), new Class[]{k.class}, this);
            // These run while b is null, so invoke records them in order as c, d and e, provided
            // they return k. Assigning b first would skip recording.
            kernelProxy.c(0);
            kernelProxy.e();
            kernelProxy.c(false);
            b = kernel; //真正的kernel
            ((j) a).a(kernelProxy, height, maxDragHeight);   //主要是将footer 的kernel 暴露给footer
        } else {
            ViewGroup.LayoutParams lp = a.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                kernel.b(((SmartRefreshLayout.LayoutParams) lp).a);
            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {

        Object returnVal = null;
        if (b != null) {
            // The recorded calls map to kernel b(int), d() and b(boolean) respectively. args[0] is
            // unboxed directly, so these must be called with non-null arguments.
            if (method.equals(c)) {   //本类实现了InvocationHandler 这个接口,代理对象的方法调用会经过这里
                b.b(((Integer) args[0]));
            } else if (method.equals(d)) {
                b.d();
            } else if (method.equals(e)) {
                b.b((Boolean) args[0]);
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
            // Returning the proxy for k-typed methods keeps chained calls routed through this
            // handler.
            return proxy;
        }
        return returnVal;
    }
}
