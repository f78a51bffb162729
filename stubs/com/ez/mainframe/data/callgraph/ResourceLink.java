// Stand-in for the host workbench's resource link (com.ez.mainframe.data.callgraph).
package com.ez.mainframe.data.callgraph;

public class ResourceLink {
    public static final String FAKE_STMT_TYPE_FOR_EXT_CALL_STRING = "EXTERNAL CALL";
}
