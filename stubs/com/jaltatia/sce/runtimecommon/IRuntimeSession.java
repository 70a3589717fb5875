// Stand-in for the workflow engine's session: only what the step calls.
package com.jaltatia.sce.runtimecommon;

/**
 * The session a step runs in: the host's parameters, the workflow's variables and the trace.
 */
public interface IRuntimeSession {

    /**
     * Returns the host parameter of that name, or null.
     */
    String getParameter(String name);

    /**
     * Returns the workflow variable of that name, or null.
     */
    IVariable getVariable(String name);

    boolean isTraceEnabled();

    ITraceInfo getTraceOutput();
}
