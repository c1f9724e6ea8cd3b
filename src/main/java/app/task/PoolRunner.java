/*
 * Routes each task either to a shared SerialTaskRunner or to a fixed thread pool. For pooled
 * tasks, compute runs on a pool thread, and deliverResult is then posted to the handler's thread.
 * The no-argument Handler binds to the Looper of the thread constructing this runner, so that
 * thread must have one, normally the main thread.
 */
package app.task;

import android.os.Handler;

import java.util.concurrent.Executors;

/**
 * 线程池任务执行实例
 *
 */
public class PoolRunner extends TaskRunner {

    private Handler handler = new Handler();
    SerialTaskRunner serialRunner = new SerialTaskRunner();

    public PoolRunner(int threadNumber) {
        // At most threadNumber pooled tasks compute at once; for example, with 3 threads a fourth
        // task queues until a thread frees.
        executor = Executors.newFixedThreadPool(threadNumber);
    }


    private < T> void runInBackground(Task<T> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {

                //后台任务完成体
                task.setResult(task.compute());
                //前台主线程
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            task.deliverResult(task.getResult());
                        } catch(Exception e) {

                        }
                    }
                });
            }
        });
    }

    @Override
    public <T> void runTasks(Task<T>... tasks) {
        for(Task<T> task : tasks) {
            if(task.isSerial()) {
                // Serial tasks go one by one to the same serial runner, which queues them behind
                // each other in submission order.
                serialRunner.runTasks(task);
            } else {
                runInBackground(task);
            }
        }
    }
}
