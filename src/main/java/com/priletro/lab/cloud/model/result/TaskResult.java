/*
 * Maps a response whose data object wraps a page of tasks, read as getData().getTasks().
 */
package com.priletro.lab.cloud.model.result;

import com.priletro.lab.cloud.model.Task;
import com.priletro.lab.global.model.Result;

import java.util.List;

/**
 * One page of tasks, under data.tasks.
 */
public class TaskResult extends Result {

    private TaskData data;

    public TaskData getData() {
        return data;
    }

    /**
     * A non-static inner class of the result.
     */
    public class TaskData {
        private List<Task> tasks;

        public List<Task> getTasks() {
            return tasks;
        }
    }
}
