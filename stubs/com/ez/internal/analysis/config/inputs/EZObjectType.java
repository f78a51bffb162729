// Stand-in for the host workbench's analysis input (com.ez.internal.analysis.config.inputs.EZObjectType): name, id, properties.
package com.ez.internal.analysis.config.inputs;

import com.ez.internal.id.EZEntityID;

import java.util.HashMap;
import java.util.Map;

public abstract class EZObjectType {
    protected Object context;
    protected String name;
    private EZEntityID entID;
    private final Map<String, Object> properties = new HashMap<>();

    public void setContext(Object context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EZEntityID getEntID() {
        return entID;
    }

    public void setEntID(EZEntityID entID) {
        this.entID = entID;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void addProperty(String key, Object value) {
        properties.put(key, value);
    }
}
