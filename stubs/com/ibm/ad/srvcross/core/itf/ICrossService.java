// Stand-in for the cross service interface ICrossService (com.ibm.ad.srvcross.core.itf).
package com.ibm.ad.srvcross.core.itf;

public interface ICrossService {
    boolean hasCross(String projectName);
}
