// Stand-in for the host workbench's result element types (com.ez.mainframe.data.results).
package com.ez.mainframe.data.results;

public enum ResultElementType {
    TRANSACTION("Transaction");

    private final String displayName;

    ResultElementType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
