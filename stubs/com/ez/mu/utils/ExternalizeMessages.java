// Stand-in for the host workbench's message lookup (com.ez.mu.utils.ExternalizeMessages): bundle
// <package of the class>.messages, key <SimpleName>.<key>, MessageFormat with arguments, !key! when missing.
package com.ez.mu.utils;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ExternalizeMessages {

    public interface ResourceBundleBuilder {
        ResourceBundle getBundle(String bundlePath);
    }

    protected ExternalizeMessages() {
    }

    public static String getString(Class resourceClass, String key, Object[] messageArguments, ResourceBundleBuilder builder) {
        String fullKey = resourceClass.getSimpleName() + "." + key;
        try {
            String text = builder.getBundle(resourceClass.getPackageName() + ".messages").getString(fullKey);
            return messageArguments == null ? text : MessageFormat.format(text, messageArguments);
        } catch (MissingResourceException e) {
            return "!" + fullKey + "!";
        }
    }
}
