// Stand-in for the host workbench's graph level key (com.ez.workspace.utils).
package com.ez.workspace.utils;

public class LevelObject {
}
