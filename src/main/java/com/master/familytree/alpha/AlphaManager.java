/*
 * Keeps one process-wide manager that collects projects. On start, it runs every task of those
 * projects at once, each on its own daemon thread, with no ordering between tasks.
 */
package com.master.familytree.alpha;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动任务管理：start() 让每个已挂载的任务在自己的后台线程里运行
 */
public class AlphaManager {

    private static AlphaManager instance;
    private final List<Project> projects = new ArrayList<>();

    private AlphaManager() {
    }

    public static synchronized AlphaManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlphaManager();
        }
        return instance;
    }

    public synchronized void addProject(Project project) {
        projects.add(project);
    }

    public synchronized void start() {
        for (Project project : projects) {
            for (final Task task : project.getTasks()) {
                Thread thread = new Thread(() -> {
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        // A RuntimeException from one task is logged and ends only that task's
                        // thread.
                        Log.e("lgr", "task " + task.getName() + " failed", e);
                    }
                }, "alpha-" + task.getName());
                // Daemon threads do not keep the virtual machine running on their own.
                thread.setDaemon(true);
                thread.start();
            }
        }
        // Projects are dropped once started, so a later start runs only the projects added since.
        projects.clear();
    }
}
