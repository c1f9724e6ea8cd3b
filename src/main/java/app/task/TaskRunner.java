/*
 * Base type for runners, where each subclass chooses threading in runTasks and may set the shared
 * executor.
 */
package app.task;

import java.util.concurrent.ExecutorService;

/**
 *
 * 任务执行类
 *
 */
public abstract class TaskRunner {

    public ExecutorService executor ;

    public abstract < T> void runTasks(Task<T>... tasks) ;
}
