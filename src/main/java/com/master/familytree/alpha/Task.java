/*
 * Base for a named startup task: the name is fixed at construction, and subclasses supply the work
 * in run().
 */
package com.master.familytree.alpha;

/**
 * 启动任务：在自己的后台线程里执行 run()
 */
public abstract class Task {

    private final String name;

    public Task(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void run();
}
