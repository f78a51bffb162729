// Stand-in for the commercial graph library's SVG image support (com.tomsawyer.graphicaldrawing.awt); nothing is
// rendered here, so initialising it only sets a flag.
package com.tomsawyer.graphicaldrawing.awt;

public class TSESVGImage {
    private static boolean batikInitialized;

    public static boolean isBatikInitialized() {
        return batikInitialized;
    }

    public static void initBatik() {
        batikInitialized = true;
    }
}
