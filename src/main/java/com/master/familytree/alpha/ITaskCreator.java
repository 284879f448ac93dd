/*
 * Turns a task name into a Task; Project.Builder.add treats a null return as an unknown name.
 */
package com.master.familytree.alpha;

/**
 * 根据任务名创建启动任务
 */
public interface ITaskCreator {
    Task createTask(String taskName);
}
