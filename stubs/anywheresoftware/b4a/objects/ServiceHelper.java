// Stand-in for the B4A runtime's service helper: the starter service runs before any activity is laid out.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    public static void init() {
    }

    public static class StarterHelper {
        /** True once the starter service has handled its first start. */
        private static boolean started;
        private static boolean requested;
        private static final ArrayList<Runnable> layouts = new ArrayList<Runnable>();

        /**
         * Called by each activity's onCreate: true when the starter has run, so the activity goes on; otherwise the
         * starter is asked for and waitForLayout runs once it has started.
         */
        public static boolean startFromActivity(Activity act, BA processBA, Runnable waitForLayout, boolean isService) {
            if (started)
                return true;
            layouts.add(waitForLayout);
            if (!requested) {
                requested = true;
                try {
                    act.startService(new Intent(act, Class.forName(act.getPackageName() + ".starter")));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
            return false;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean keepAwake, Class<?> cls) {
            context.startService(intent);
        }

        /** Runs from the starter's onCreate, after service_create. */
        public static boolean runWaitForLayouts() {
            return true;
        }

        /** The starter's start runs at once; then the activities that waited for it are laid out. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            started = true;
            requested = true;
            for (Runnable r : layouts)
                BA.handler.post(r);
            layouts.clear();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
        }

        public static void removeWaitForLayout() {
        }

        /** The intent the service was started with, unwrapped from the receiver's extra when there is one. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                intent = intent.getParcelableExtra("b4a_internal_intent");
            return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent);
        }
    }
}
