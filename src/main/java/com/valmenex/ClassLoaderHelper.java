/*
 * Static wrappers: one takes no action, the other builds a DelegateLastClassLoader, which searches
 * its own path before the parent for most classes.
 */
package com.valmenex;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaderHelper {
    public static void releaseResources() {}

    public static DelegateLastClassLoader newDelegateLastClassLoader(String path, ClassLoader parent) {
        return new DelegateLastClassLoader(path, parent);
    }
}
