// Stand-in for the workflow engine's variable: only what the step calls.
package com.jaltatia.sce.runtimecommon;

/**
 * A workflow variable.
 */
public interface IVariable {

    IComplexVariable getComplexVariable();
}
