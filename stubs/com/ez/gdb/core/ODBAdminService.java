// Stand-in for the host workbench's OrientDB administration service: whether a project's database exists.
package com.ez.gdb.core;

import com.ez.gdb.core.itf.IODBAdminService;
import com.ez.gdb.core.utils.ConnectionUtils;
import com.orientechnologies.orient.core.db.document.ODatabaseDocumentTx;

public class ODBAdminService implements IODBAdminService {

    @Override
    public boolean hasDatabase(String prjName) {
        return new ODatabaseDocumentTx(ConnectionUtils.getODBSettings(prjName).getProperty("url")).exists();
    }
}
