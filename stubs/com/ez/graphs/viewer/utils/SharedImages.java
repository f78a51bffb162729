// Stand-in for the host workbench's image registry (com.ez.graphs.viewer.utils): images loaded from the class path.
package com.ez.graphs.viewer.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SharedImages {
    private static final Map<String, String> PATHS = new HashMap<>();
    private static final Map<String, Image> IMAGES = new HashMap<>();

    public static void registerImage(String key, String path) {
        PATHS.put(key, path);
    }

    public static Image getImage(String key) {
        return IMAGES.computeIfAbsent(key, k -> {
            try (InputStream in = SharedImages.class.getClassLoader().getResourceAsStream(PATHS.get(k))) {
                return new Image(Display.getDefault(), in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
