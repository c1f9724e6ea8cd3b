/*
 * Wraps a TaskRunner and forwards all submitted tasks to it in one runTasks call; create is a
 * static shorthand for the constructor.
 */
package app.task;

/**
 * 任务加载类
 *
 */
public class TaskLauncher {

    private TaskRunner runner = null;

    public TaskLauncher(TaskRunner runner) {
        this.runner = runner;
    }

    public static TaskLauncher create(TaskRunner runner) {
        return new TaskLauncher(runner);
    }

    public void submit(Task... tasks) {
        this.runner.runTasks(tasks);
    }

}
