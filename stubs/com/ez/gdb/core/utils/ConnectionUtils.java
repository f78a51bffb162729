// Stand-in for the host workbench's OrientDB connections (com.ez.gdb.core.utils): a project's database lies under
// the URL base given by the system property ez.odb.url.base (for example plocal:/some/folder/).
package com.ez.gdb.core.utils;

import com.tinkerpop.blueprints.impls.orient.OrientBaseGraph;
import com.tinkerpop.blueprints.impls.orient.OrientGraphNoTx;

import java.util.Properties;

public class ConnectionUtils {
    public static final String URL_BASE_PROPERTY = "ez.odb.url.base";

    public static Properties getODBSettings(String prjName) {
        Properties env = new Properties();
        env.setProperty("url", System.getProperty(URL_BASE_PROPERTY, "memory:") + prjName);
        return env;
    }

    public static OrientGraphNoTx getNoTxGraph(Properties env) {
        return new OrientGraphNoTx(env.getProperty("url"), "admin", "admin");
    }

    public static void releaseGraph(OrientBaseGraph graph, Properties env) {
        if (graph != null) {
            graph.shutdown();
        }
    }
}
