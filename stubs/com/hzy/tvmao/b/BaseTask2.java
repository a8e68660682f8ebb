package com.hzy.tvmao.b;

/**
 * Stand-in for the IR code library's base of its task helpers (the library's task classes are not
 * in the tree and no registry serves them); a helper owns the tasks it starts.
 */
public class BaseTask2 {
}
