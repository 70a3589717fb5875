// Stand-in for the workflow engine's trace output: only what the step calls.
package com.jaltatia.sce.runtimecommon;

/**
 * The trace output of a session.
 */
public interface ITraceInfo {

    /**
     * Writes one trace line at the given level.
     */
    void writeln(int level, String message);
}
