/*
 * Robolectric shadow for dalvik.system.DexFile. The constructor ignores the file name and collects
 * the class names in ARouter's routes package from every class-path folder. entries returns that
 * list, and close has nothing to release.
 */
package com.pridator.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The host's part of ARouter's start under Robolectric. On a device ARouter's init lists the APK's
 * dex entries to find the generated route classes; Robolectric has no dex, so this shadow lists
 * the classes of that package found in the class-path folders instead.
 */
@Implements(className = "dalvik.system.DexFile", isInAndroidSdk = false)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";
    private final List<String> mEntries = new ArrayList<>();

    @Implementation
    protected void __constructor__(String fileName) throws IOException {
        Enumeration<URL> folders = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (folders.hasMoreElements()) {
            URL folder = folders.nextElement();
            // Only file: URLs are listed; any other protocol, such as a jar, gives null and is
            // skipped, so route classes packed in a jar are not found.
            File[] files = "file".equals(folder.getProtocol()) ? new File(folder.getPath()).listFiles() : null;
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                if (name.endsWith(".class")) {
                    // Drops the six characters of ".class" and prefixes the dotted package, so
                    // Foo.class in that folder becomes com.alibaba.android.arouter.routes.Foo.
                    mEntries.add(ROUTES.replace('/', '.') + '.' + name.substring(0, name.length() - 6));
                }
            }
        }
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(mEntries);
    }

    @Implementation
    protected void close() {
    }
}
