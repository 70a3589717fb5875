// Stand-in for the workflow engine's variable field: only what the step calls.
package com.jaltatia.sce.runtimecommon;

/**
 * One field of a complex variable.
 */
public interface IVariableField {

    /**
     * The types a field's value is set with.
     */
    enum VarDataType {
        INT, STRING, OBJECT
    }

    String getStringValue();

    void setValue(Object value, VarDataType type);
}
