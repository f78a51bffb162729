// Stand-in for the host workbench's service registry (com.ez.internal.utils.ServiceUtils): a static map of services.
package com.ez.internal.utils;

import java.util.HashMap;
import java.util.Map;

public class ServiceUtils {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
