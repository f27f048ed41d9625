package com.taobao.weex;

import android.content.Context;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the uni-app (Weex) host: one page over an Android context. It creates plug-in
 * modules for the page and dispatches a script's call to a plug-in's {@link JSMethod} by name.
 * Calls are made on the caller's thread, which the host's users keep the main thread.
 */
public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Creates a module for this page, as the host does when a page first requires it. */
    public <M extends WXModule> M createModule(Class<M> type) {
        try {
            M module = type.getDeclaredConstructor().newInstance();
            module.mWXSDKInstance = this;
            return module;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create module " + type.getName(), e);
        }
    }

    /** Calls the plug-in's script method of that name with the page's arguments. */
    public Object callMethod(Object plugin, String name, Object... args) {
        for (Method method : plugin.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSMethod.class)
                    && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(plugin, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no script method " + name + " on " + plugin.getClass().getName());
    }
}
