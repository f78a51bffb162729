// Stand-in for the host workbench's list entry (com.ez.common.ui.listselection).
package com.ez.common.ui.listselection;

public interface Listable {
    String getListableName();
}
