// Stand-in for the host workbench's data utilities (com.ez.mainframe.data.utils).
package com.ez.mainframe.data.utils;

import com.ez.mainframe.model.ProgramType;

public class Utils {

    /** The program type name for a program type id. */
    public static String getPrgType(String typeId) {
        for (ProgramType type : ProgramType.values()) {
            if (String.valueOf(type.getProgramTypeId()).equals(typeId)) {
                return type.name();
            }
        }
        return typeId;
    }
}
