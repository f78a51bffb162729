// Stand-in for the host workbench's project input (com.ez.internal.analysis.config.inputs).
package com.ez.internal.analysis.config.inputs;

public class EZSourceProjectInputType extends EZObjectType {
}
