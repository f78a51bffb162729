// Stand-in for the host workbench's preferences (com.ez.workspace.preferences): an in-memory JFace store.
package com.ez.workspace.preferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class WorkspacePrefUtils {
    private static final PreferenceStore STORE = new PreferenceStore();

    public static IPreferenceStore getPreferenceStore() {
        return STORE;
    }
}
