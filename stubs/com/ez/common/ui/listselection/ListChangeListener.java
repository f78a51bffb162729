// Stand-in for the host workbench's list change listener (com.ez.common.ui.listselection).
package com.ez.common.ui.listselection;

public interface ListChangeListener {
    void listChangeEventHappend(ListChangeEvent listChangeEv);
}
