/*
 * Keeps one ServiceController per service class name, created on first need, so binding and
 * starting reach the same instance. registerBinders must run before any bindService: it creates
 * each service of the app's process and hands its onBind binder to the shadow application.
 * startPendingServices drains the shadow's queue of started intents and runs onStartCommand with
 * rising start ids; destroyAll destroys the services and forgets them.
 */
package com.dorvefen.lxyplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part for services: Robolectric records startService/bindService but creates no
 * service. This creates every service of the app's own process, as Android would on demand,
 * hands their binders to bindService, and delivers the started intents.
 */
public class ServiceBridge {
    private final Application app;
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Raised before each use, so the first start id is 1.
     */
    private int startId;

    public ServiceBridge(Application app) {
        this.app = app;
    }

    /** Call before any bindService. */
    public ServiceBridge registerBinders() throws Exception {
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo si : pi.services) {
            // A null processName counts as the app's own process; others are skipped.
            if (si.processName != null && !si.processName.equals(app.getApplicationInfo().processName)) {
                continue;
            }
            ComponentName cn = new ComponentName(app.getPackageName(), si.name);
            Intent intent = new Intent().setComponent(cn);
            IBinder binder = service(si.name, intent).get().onBind(intent);
            // Only a non-null binder is registered.
            if (binder != null) {
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, cn, binder);
            }
        }
        return this;
    }

    /** Delivers the intents passed to startService since the last call. */
    public void startPendingServices() throws Exception {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            // The intent's component picks the controller; a service not created by
            // registerBinders is created here first.
            service(i.getComponent().getClassName(), i).withIntent(i).startCommand(0, ++startId);
        }
    }

    public void destroyAll() {
        for (ServiceController<? extends Service> c : services.values()) {
            c.destroy();
        }
        // Cleared so later calls build new instances.
        services.clear();
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> service(String name, Intent intent) throws Exception {
        ServiceController<? extends Service> c = services.get(name);
        if (c == null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
            c = Robolectric.buildService(cls, intent).create();
            services.put(name, c);
        }
        return c;
    }
}
