// Stand-in for the workflow engine's base class of steps; nothing of it is called.
package com.jaltatia.sce.runtimecommon;

/**
 * Base class of the engine's steps.
 */
public class Debugging {
}
