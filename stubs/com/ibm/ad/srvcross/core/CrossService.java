// Stand-in for the cross service CrossService (com.ibm.ad.srvcross.core): asks the cross repository whether it knows a project.
package com.ibm.ad.srvcross.core;

import com.ibm.ad.srvcross.core.itf.ICrossService;
import com.ibm.ad.srvcross.core.utils.CrossUtils;
import java.util.Set;

public class CrossService implements ICrossService {
    @Override
    public boolean hasCross(String projectName) {
        try {
            return !CrossUtils.getCrossPrjs(Set.of(projectName)).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
