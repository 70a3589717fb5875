// Stand-in for the workflow engine: the smallest in-memory session, used by Runner and the tests.
package com.jaltatia.sce.runner;

import com.jaltatia.sce.runtimecommon.IRuntimeSession;
import com.jaltatia.sce.runtimecommon.ITraceInfo;
import com.jaltatia.sce.runtimecommon.IVariable;
import com.jaltatia.sce.runtimecommon.IVariableField;

import java.util.HashMap;
import java.util.Map;

/**
 * A session that holds its parameters and variables in maps, with trace on, written to standard
 * output with its level.
 */
public class MemorySession implements IRuntimeSession, ITraceInfo {

    private final Map<String, String> parameters;

    private final Map<String, IVariable> variables = new HashMap<String, IVariable>();

    public MemorySession(Map<String, String> aParameters) {
        this.parameters = aParameters;
    }

    /**
     * Adds a complex variable with the given fields, all null, and returns its values by field
     * name: the caller fills the inputs there and reads the outputs back.
     */
    public Map<String, Object> addVariable(String aName, String... aFields) {
        final Map<String, Object> values = new HashMap<String, Object>();
        for (String field : aFields) {
            values.put(field, null);
        }
        variables.put(aName, () -> aField -> values.containsKey(aField) ? new IVariableField() {
            @Override
            public String getStringValue() {
                Object value = values.get(aField);
                return value == null ? null : value.toString();
            }

            @Override
            public void setValue(Object aValue, VarDataType aType) {
                values.put(aField, aValue);
            }
        } : null);
        return values;
    }

    @Override
    public String getParameter(String aName) {
        return parameters.get(aName);
    }

    @Override
    public IVariable getVariable(String aName) {
        return variables.get(aName);
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public ITraceInfo getTraceOutput() {
        return this;
    }

    @Override
    public void writeln(int aLevel, String aMessage) {
        System.out.println("[" + aLevel + "] " + aMessage);
    }
}
