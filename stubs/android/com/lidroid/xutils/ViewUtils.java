// Stand-in for xUtils' com.lidroid.xutils.ViewUtils: binds @ViewInject fields and @OnClick methods of the handler's class.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    /**
     * Sets each @ViewInject field to view.findViewById(id), and makes each @OnClick method(View)
     * the click listener of the views with its ids.
     */
    public static void inject(final Object handler, View view) {
        // Only @ViewInject and @OnClick on members declared by the handler's own class are
        // handled; xUtils also binds its other annotations, such as @OnLongClick and @ResInject.
        Class<?> type = handler.getClass();
        try {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    field.set(handler, view.findViewById(inject.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        for (final Method method : type.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View target = view.findViewById(id);
                if (target == null) {
                    continue;
                }
                target.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.invoke(handler, v);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InvocationTargetException e) {
                            throw new RuntimeException(e.getCause());
                        }
                    }
                });
            }
        }
    }
}
