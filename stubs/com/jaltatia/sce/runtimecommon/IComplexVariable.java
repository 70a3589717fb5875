// Stand-in for the workflow engine's complex variable: only what the step calls.
package com.jaltatia.sce.runtimecommon;

/**
 * A variable made of named fields.
 */
public interface IComplexVariable {

    /**
     * Returns the field of that name, or null.
     */
    IVariableField getField(String name);
}
