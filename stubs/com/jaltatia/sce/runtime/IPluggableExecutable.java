// Stand-in for the workflow engine that loads this step: only what PdcExecutable uses.
package com.jaltatia.sce.runtime;

import com.jaltatia.sce.runtimecommon.IRuntimeSession;

/**
 * A step that the workflow engine runs.
 */
public interface IPluggableExecutable {

    /**
     * Runs the step in the given session.
     */
    void execute(IRuntimeSession runtimeSession);
}
