// Stand-in for the host workbench's graph messages (com.ez.graphs.internal.Messages), like the plug-in's own Messages.
package com.ez.graphs.internal;

import com.ez.mu.utils.ExternalizeMessages;

import java.util.ResourceBundle;

public class Messages extends ExternalizeMessages {
    private static final ResourceBundleBuilder BUILDER = ResourceBundle::getBundle;

    public static String getString(Class resourceClass, String key) {
        return getString(resourceClass, key, null, BUILDER);
    }

    public static String getString(Class resourceClass, String key, Object[] messageArguments) {
        return getString(resourceClass, key, messageArguments, BUILDER);
    }
}
