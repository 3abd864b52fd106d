/*
 * Stand-in for com.alibaba:arouter-api's ARouter. The real arouter-api finds the generated route
 * classes by scanning the APK's dex files, which do not exist on a JVM (Robolectric), so there it
 * finds no route at all. This one keeps the same calls and finds the classes
 * ARouter$$Root$$*, ARouter$$Interceptors$$* and ARouter$$Providers$$* of the package
 * com.alibaba.android.arouter.routes in the directories and jars of the class path; each group is
 * loaded from the root map the first time one of its paths is asked for. Navigation finds the
 * route, runs the interceptors in priority order (each initialised once, at init) and starts the
 * route's activity with the postcard's extras. Only activity routes are navigated, and only the
 * members the app calls are here; the annotations and RouteMeta come from the real
 * com.alibaba:arouter-annotation jar.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.jar.JarEntry;

public final class ARouter {

    private static final String TAG = "ARouter::";
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    private static final String ROOT_PREFIX = "ARouter$$Root$$";
    private static final String INTERCEPTORS_PREFIX = "ARouter$$Interceptors$$";
    private static final String PROVIDERS_PREFIX = "ARouter$$Providers$$";

    private static volatile ARouter instance;
    private static volatile boolean debuggable = false;
    private static volatile boolean logOn = false;

    /** Group name to group class, from the root classes; a group leaves it once loaded into routes. */
    private final Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Map<String, RouteMeta> providersIndex = new HashMap<>();
    /** Sorted by priority: the lower number runs first. */
    private final Map<Integer, Class<? extends IInterceptor>> interceptorsIndex = new TreeMap<>();
    private final List<IInterceptor> interceptors = new ArrayList<>();

    private ARouter() {
    }

    /**
     * Loads the route, interceptor and provider classes and initialises the interceptors. Later
     * calls do nothing.
     */
    public static synchronized void init(Application application) {
        if (instance != null) {
            return;
        }
        ARouter router = new ARouter();
        try {
            for (String className : routeClassNames()) {
                String simpleName = className.substring(ROUTES_PACKAGE.length() + 1);
                if (simpleName.startsWith(ROOT_PREFIX)) {
                    ((IRouteRoot) newInstance(className)).loadInto(router.groupsIndex);
                } else if (simpleName.startsWith(INTERCEPTORS_PREFIX)) {
                    ((IInterceptorGroup) newInstance(className)).loadInto(router.interceptorsIndex);
                } else if (simpleName.startsWith(PROVIDERS_PREFIX)) {
                    ((IProviderGroup) newInstance(className)).loadInto(router.providersIndex);
                }
            }
            for (Class<? extends IInterceptor> interceptorClass : router.interceptorsIndex.values()) {
                IInterceptor interceptor = interceptorClass.getConstructor().newInstance();
                interceptor.init(application);
                router.interceptors.add(interceptor);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(TAG + "ARouter init logistics center exception! [" + e + "]", e);
        }
        if (logOn) {
            Log.i(TAG, "ARouter init over: " + router.groupsIndex.size() + " groups, "
                    + router.interceptors.size() + " interceptors, " + router.providersIndex.size() + " providers");
        }
        instance = router;
    }

    /**
     * Shows a toast for each path that has no route.
     */
    public static void openDebug() {
        debuggable = true;
    }

    /**
     * Logs the loading and each navigation.
     */
    public static void openLog() {
        logOn = true;
    }

    public static ARouter getInstance() {
        if (instance == null) {
            throw new IllegalStateException(TAG + "Init::Invoke init(context) first!");
        }
        return instance;
    }

    /**
     * The group is the path's first segment: "/feetotaldata/settingpage" is in group "feetotaldata".
     */
    public Postcard build(String path) {
        return new Postcard(path, path.substring(1, path.indexOf('/', 1)));
    }

    /**
     * Finds the route, runs the interceptors, then starts the activity: for a result when a
     * requestCode >= 0 is given from an activity, in a new task from any other context. Returns null,
     * as activity routes give nothing back.
     */
    public Object navigation(final Context context, final Postcard postcard, final int requestCode,
                             final NavigationCallback callback) {
        RouteMeta routeMeta = findRoute(postcard);
        if (routeMeta == null) {
            if (logOn) {
                Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "], in group [" + postcard.getGroup() + "]");
            }
            if (debuggable) {
                Toast.makeText(context, "There's no route matched!\n Path = [" + postcard.getPath()
                        + "]\n Group = [" + postcard.getGroup() + "]", Toast.LENGTH_LONG).show();
            }
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        postcard.setDestination(routeMeta.getDestination());
        postcard.setType(routeMeta.getType());
        postcard.setPriority(routeMeta.getPriority());
        postcard.setExtra(routeMeta.getExtra());
        if (callback != null) {
            callback.onFound(postcard);
        }
        runInterceptors(0, postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                startActivity(context, postcard, requestCode, callback);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                if (logOn) {
                    Log.i(TAG, "Navigation to [" + postcard.getPath() + "] interrupted: " + exception);
                }
                if (callback != null) {
                    callback.onInterrupt(postcard);
                }
            }
        });
        return null;
    }

    /**
     * Looks the path up, loading its group from the root map the first time.
     */
    private synchronized RouteMeta findRoute(Postcard postcard) {
        RouteMeta routeMeta = routes.get(postcard.getPath());
        if (routeMeta == null) {
            Class<? extends IRouteGroup> groupClass = groupsIndex.remove(postcard.getGroup());
            if (groupClass == null) {
                return null;
            }
            try {
                groupClass.getConstructor().newInstance().loadInto(routes);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(TAG + "Fatal exception when loading group meta. [" + e + "]", e);
            }
            routeMeta = routes.get(postcard.getPath());
        }
        return routeMeta;
    }

    /**
     * Hands the postcard to the interceptor at index; its onContinue goes on with the next one, and
     * after the last, done.onContinue runs.
     */
    private void runInterceptors(final int index, Postcard postcard, final InterceptorCallback done) {
        if (index == interceptors.size()) {
            done.onContinue(postcard);
            return;
        }
        interceptors.get(index).process(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard postcard) {
                runInterceptors(index + 1, postcard, done);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                done.onInterrupt(exception);
            }
        });
    }

    /**
     * Starts on the main thread, since an interceptor may continue from another one.
     */
    private void startActivity(final Context context, final Postcard postcard, final int requestCode,
                               final NavigationCallback callback) {
        final Intent intent = new Intent(context, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1 && context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                }
                if (logOn) {
                    Log.i(TAG, "Navigated to [" + postcard.getPath() + "]");
                }
                if (callback != null) {
                    callback.onArrival(postcard);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
    }

    private static Object newInstance(String className) throws ReflectiveOperationException {
        return Class.forName(className, true, ARouter.class.getClassLoader()).getConstructor().newInstance();
    }

    /**
     * The names of the classes directly in the routes package, in every directory and jar of the
     * class path that holds that package, sorted so the load order does not depend on the file system.
     */
    private static Set<String> routeClassNames() throws IOException {
        String packagePath = ROUTES_PACKAGE.replace('.', '/');
        Set<String> classNames = new TreeSet<>();
        Enumeration<URL> urls = ARouter.class.getClassLoader().getResources(packagePath);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("jar".equals(url.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(packagePath + "/") && name.endsWith(".class")
                            && name.indexOf('/', packagePath.length() + 1) < 0) {
                        classNames.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                    }
                }
            } else if ("file".equals(url.getProtocol())) {
                File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                if (files != null) {
                    for (File file : files) {
                        String name = file.getName();
                        if (file.isFile() && name.endsWith(".class")) {
                            classNames.add(ROUTES_PACKAGE + "." + name.substring(0, name.length() - ".class".length()));
                        }
                    }
                }
            }
        }
        return classNames;
    }
}
