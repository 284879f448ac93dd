/*
 * Collects startup tasks by name: a Builder resolves each name through an ITaskCreator, and
 * create() fixes the order of additions into a Project.
 */
package com.master.familytree.alpha;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组启动任务，由 Builder 按名字挂载
 */
public class Project {

    private final List<Task> tasks;

    private Project(List<Task> tasks) {
        this.tasks = tasks;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public static class Builder {

        /**
         * Must be set with withTaskCreator before add, because add calls it directly and a null
         * creator throws NullPointerException.
         */
        private ITaskCreator taskCreator;
        private final List<Task> tasks = new ArrayList<>();

        public Builder withTaskCreator(ITaskCreator creator) {
            this.taskCreator = creator;
            return this;
        }

        public Builder add(String taskName) {
            Task task = taskCreator.createTask(taskName);
            if (task == null) {
                // Unknown names fail here instead of leaving a null entry in the task list.
                throw new IllegalArgumentException("no task named " + taskName);
            }
            tasks.add(task);
            return this;
        }

        public Project create() {
            // Copies the list, so adding more names to this Builder afterwards does not change an
            // already created Project.
            return new Project(new ArrayList<>(tasks));
        }
    }
}
