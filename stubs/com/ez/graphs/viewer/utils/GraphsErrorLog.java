// Stand-in for the host workbench's error log view (com.ez.graphs.viewer.utils): messages go to the log.
package com.ez.graphs.viewer.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GraphsErrorLog {
    private static final Logger L = LoggerFactory.getLogger(GraphsErrorLog.class);

    public static void warn(String message, Throwable error) {
        L.warn(message, error);
    }
}
