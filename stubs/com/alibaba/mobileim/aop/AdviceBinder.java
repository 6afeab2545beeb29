/* Stand-in for the Alibaba OpenIM (YW) SDK, not served by any registry: only the members this app calls; the IM work is done locally in the app process. */
package com.alibaba.mobileim.aop;

import java.lang.reflect.Constructor;
import java.util.EnumMap;
import java.util.Map;

/**
 * Static binding of customisation classes. A bound class needs a public constructor taking a
 * Pointcut; the host creates a fresh instance each time it needs one.
 */
public final class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> sBindings = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

    private AdviceBinder() {
    }

    public static synchronized void bindAdvice(PointCutEnum pointcut, Class<?> adviceClass) {
        sBindings.put(pointcut, adviceClass);
    }

    /** The class bound to the point, or null. */
    public static synchronized Class<?> getAdviceClass(PointCutEnum pointcut) {
        return sBindings.get(pointcut);
    }

    /** New instance of the bound class, or of base itself when nothing is bound. */
    public static <T> T createAdvice(PointCutEnum pointcut, Class<T> base) {
        Class<?> cls = getAdviceClass(pointcut);
        if (cls == null) {
            cls = base;
        }
        if (!base.isAssignableFrom(cls)) {
            throw new IllegalStateException(cls.getName() + " bound to " + pointcut + " does not extend " + base.getName());
        }
        try {
            Constructor<?> constructor = cls.getConstructor(Pointcut.class);
            return base.cast(constructor.newInstance(pointcut));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls.getName() + "(Pointcut)", e);
        }
    }
}
