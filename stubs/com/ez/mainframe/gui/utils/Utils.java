// Stand-in for the host workbench's GUI utilities (com.ez.mainframe.gui.utils): the resource types a graph can show.
package com.ez.mainframe.gui.utils;

import java.util.Map;
import java.util.TreeMap;

public class Utils {
    public static final Map<String, Integer> resourceTypesLbl = new TreeMap<>(Map.of("CICS Transaction", 14, "IMS", 20));
}
