// Stand-in for the host workbench's entity id (com.ez.internal.id.EZEntityID): a list of segments.
package com.ez.internal.id;

import java.util.ArrayList;
import java.util.List;

public class EZEntityID {
    private final List<Object> segments = new ArrayList<>();

    public void addSegment(Object segment) {
        segments.add(segment);
    }

    public <T> T getSegment(Class<T> type) {
        for (Object segment : segments) {
            if (type.isInstance(segment)) {
                return type.cast(segment);
            }
        }
        return null;
    }
}
