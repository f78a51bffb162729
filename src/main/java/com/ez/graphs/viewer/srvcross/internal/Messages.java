/*
 * Supplies localized strings for this package by delegating to the inherited ExternalizeMessages
 * lookup. Every lookup is given one shared builder that loads bundles through the standard
 * ResourceBundle.getBundle.
 */
package com.ez.graphs.viewer.srvcross.internal;

import com.ez.mu.utils.ExternalizeMessages;

import java.util.ResourceBundle;

public class Messages extends ExternalizeMessages {

    private Messages() {
    }

    /**
     * Shared by both getString overloads; resolves a bundle path with the JVM default locale.
     */
    static ResourceBundleBuilder builder = new ResourceBundleBuilder() {		
		@Override
		public ResourceBundle getBundle(String bundlePath) {
			return ResourceBundle.getBundle(bundlePath);
		}
	};

	public static String getString(Class resourceClass, String key) {
		// Passes null message arguments, for keys whose text takes no placeholders.
		return getString(resourceClass, key, null, builder);
	}
	 
	public static String getString(Class resourceClass, String key,	Object[] messageArguments) {
		return getString(resourceClass, key, messageArguments, builder);
	}
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Sample Vendor\n5737-B16\n\u00A9 Copyright Sample Vendor 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Sample Vendor.\n\n"; //$NON-NLS-1$
}
