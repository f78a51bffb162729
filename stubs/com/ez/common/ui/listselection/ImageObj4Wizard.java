// Stand-in for the host workbench's list entry image (com.ez.common.ui.listselection).
package com.ez.common.ui.listselection;

public class ImageObj4Wizard {
}
