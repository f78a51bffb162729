// Stand-in for the commercial graph library's graph object (com.tomsawyer.graph): a name and attributes.
package com.tomsawyer.graph;

import java.util.HashMap;
import java.util.Map;

public class TSGraphObject {
    private final Map<String, Object> attributes = new HashMap<>();
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getAttributeValue(String key) {
        return attributes.get(key);
    }

    public boolean hasAttribute(String key) {
        return attributes.containsKey(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }
}
