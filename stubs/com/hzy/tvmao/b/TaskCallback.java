package com.hzy.tvmao.b;

/**
 * Stand-in for the IR code library's task callback (the library's task classes are not in the
 * tree and no registry serves them); it receives nothing while the IR code server is not reachable.
 */
public interface TaskCallback {
}
