package android.support.shadow;

import android.support.shadow.d.ApiServiceProvider;
import android.support.shadow.d.DeviceInfoProvider;
import android.support.shadow.d.ExecutorProvider;
import android.support.shadow.interfaces.AdServiceProvider;
import android.support.shadow.interfaces.ReportParams;
import android.support.shadow.interfaces.TaskQueueProvider;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {

    private static Map<Class, Object> services;

    static {
        services = new HashMap<>();
        services.put(AdServiceProvider.class, new ApiServiceProvider());
        services.put(TaskQueueProvider.class, new ExecutorProvider());
        services.put(ReportParams.class, new DeviceInfoProvider());
    }

    public static <T> T get(Class<T> clazz) {
        return (T) services.get(clazz);
    }
}
