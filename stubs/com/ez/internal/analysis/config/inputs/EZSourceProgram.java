// Stand-in for the host workbench's program (resource) input (com.ez.internal.analysis.config.inputs).
package com.ez.internal.analysis.config.inputs;

public class EZSourceProgram extends EZObjectType {
}
