// Stand-in for the host workbench's list change event (com.ez.common.ui.listselection).
package com.ez.common.ui.listselection;

public class ListChangeEvent {
}
