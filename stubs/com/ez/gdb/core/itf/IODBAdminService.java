// Stand-in for the host workbench's OrientDB administration service (com.ez.gdb.core.itf).
package com.ez.gdb.core.itf;

public interface IODBAdminService {
    boolean hasDatabase(String prjName);
}
