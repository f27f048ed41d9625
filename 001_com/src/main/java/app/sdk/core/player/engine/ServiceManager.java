/*
 * A process-wide set of service classes: register adds one and isRegistered checks for it. Both
 * are synchronized on the class, so threads see one consistent set.
 */
package app.sdk.core.player.engine;

import java.util.HashSet;
import java.util.Set;

/**
 * The player services switched on for this process.
 */
public final class ServiceManager {
    private static final Set<Class<?>> SERVICES = new HashSet<>();

    private ServiceManager() {
    }

    public static synchronized void register(Class<?> service) {
        SERVICES.add(service);
    }

    public static synchronized boolean isRegistered(Class<?> service) {
        return SERVICES.contains(service);
    }
}
