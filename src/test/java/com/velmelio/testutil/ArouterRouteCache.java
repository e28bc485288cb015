/*
 * Collects the class names directly inside the ARouter routes package on the test class path and
 * writes them, with the installed package's version name and code, into ARouter's preference
 * cache. seed calls scan first and only then touches the preferences, so a scan failure leaves
 * them unchanged.
 */
package com.velmelio.testutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Real ARouter finds its generated route classes by scanning the APK's dex files, which do not
 * exist under Robolectric. Its non-debug path instead reads the class-name list from
 * SharedPreferences "SP_AROUTER_CACHE"/"ROUTER_MAP" when LAST_VERSION_NAME/LAST_VERSION_CODE
 * equal the installed package's versionName/versionCode (checked in the 1.5.2 bytecode).
 * This helper fills that cache from the JVM class path, before ARouter.init runs.
 */
public final class ArouterRouteCache {
    static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";

    private ArouterRouteCache() {}

    /**
     * Returns the same set it stores. commit writes synchronously, so the cache is in place when
     * this returns, and its boolean result is not checked.
     */
    public static Set<String> seed(Context context) {
        Set<String> names = scan(ArouterRouteCache.class.getClassLoader());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SharedPreferences sp = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
            sp.edit()
                    .putStringSet("ROUTER_MAP", names)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            // A package that PackageManager cannot find throws NameNotFoundException, which
            // surfaces here as an unchecked error and stops the application's start.
            throw new IllegalStateException(e);
        }
        return names;
    }

    static Set<String> scan(ClassLoader loader) {
        // Resource lookups take slash paths, so com.alibaba.android.arouter.routes becomes
        // com/alibaba/android/arouter/routes.
        String path = ROUTES_PACKAGE.replace('.', '/');
        Set<String> out = new HashSet<>();
        try {
            // Every class-path root that has this folder is returned, so classes from several
            // output folders and jars end up in one set; URLs with other protocols are skipped.
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(url.toURI()).listFiles();
                    // listFiles gives null when the URL is not a readable folder. Only direct
                    // children are listed, and subfolders are not entered.
                    if (files == null) continue;
                    for (File f : files) {
                        String n = f.getName();
                        // Removing the six characters of .class turns Foo.class into
                        // com.alibaba.android.arouter.routes.Foo.
                        if (n.endsWith(".class")) out.add(ROUTES_PACKAGE + "." + n.substring(0, n.length() - 6));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        Enumeration<JarEntry> e = jar.entries();
                        while (e.hasMoreElements()) {
                            String n = e.nextElement().getName();
                            // Keeps only class entries directly in the package, meaning no slash
                            // after the package prefix:
                            // com/alibaba/android/arouter/routes/Foo.class passes, and
                            // com/alibaba/android/arouter/routes/sub/Bar.class does not.
                            if (n.startsWith(path + "/") && n.endsWith(".class") && n.indexOf('/', path.length() + 1) < 0) {
                                out.add(n.substring(0, n.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
