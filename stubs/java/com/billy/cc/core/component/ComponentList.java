// Stand-in for CC 2.1: finds the components, without a code generator, from a list of class names.
package com.billy.cc.core.component;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads every class-path resource named {@link #RESOURCE} (one fully qualified IComponent class
 * name per line; blank lines and lines starting with '#' are ignored), loads and instantiates each
 * class once, and files it under its getName(). A listed class that is missing from the class
 * path, cannot be created or is no IComponent is skipped.
 */
final class ComponentList {

    static final String RESOURCE = "cc/components.txt";
    private static final String TAG = "CC";

    private static volatile ComponentList sInstance;

    private final Map<String, IComponent> byName = new HashMap<>();

    private ComponentList() {
    }

    static ComponentList get() {
        if (sInstance == null) {
            synchronized (ComponentList.class) {
                if (sInstance == null) {
                    ComponentList list = new ComponentList();
                    list.load();
                    sInstance = list;
                }
            }
        }
        return sInstance;
    }

    IComponent find(String name) {
        return name == null ? null : byName.get(name);
    }

    private void load() {
        ClassLoader loader = ComponentList.class.getClassLoader();
        try {
            Enumeration<URL> urls = loader.getResources(RESOURCE);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (InputStream in = url.openStream()) {
                    readList(in, loader);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + RESOURCE, e);
        }
    }

    private void readList(InputStream in, ClassLoader loader) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            String className = line.trim();
            if (className.isEmpty() || className.startsWith("#")) {
                continue;
            }
            IComponent component = create(className, loader);
            if (component != null) {
                IComponent earlier = byName.put(component.getName(), component);
                if (earlier != null && earlier.getClass() != component.getClass()) {
                    Log.w(TAG, "component name " + component.getName() + " of "
                            + earlier.getClass().getName() + " taken over by " + className);
                }
            }
        }
    }

    private static IComponent create(String className, ClassLoader loader) {
        try {
            Class<?> cls = Class.forName(className, true, loader);
            if (!IComponent.class.isAssignableFrom(cls)) {
                Log.w(TAG, className + " is no IComponent, skipped");
                return null;
            }
            return (IComponent) cls.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException | LinkageError e) {
            Log.i(TAG, className + " is not on the class path, skipped");
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, className + " cannot be created, skipped", e);
        }
        return null;
    }
}
