/*
 * Runs tasks one after another on a single worker thread. Each task's compute runs there, and its
 * deliverResult is posted to the handler's thread. The worker then blocks until that delivery
 * finishes. So task B's compute starts only after task A's result has been delivered.
 */
package app.task;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 串行任务类
 *
 */
public class SerialTaskRunner extends TaskRunner {

    private ExecutorService executor2 = Executors.newSingleThreadExecutor();
    private Handler handler = new Handler();

    @Override
    public < T> void runTasks(final Task<T>... tasks) {

        for(final Task<T> task: tasks) {

            executor2.execute(new Runnable() {

                public void run() {

                    //子线程操作
                    task.setResult(task.compute());

                    // A one-element array lets the posted Runnable, which can only capture final
                    // locals, set a flag the worker can see.
                    final boolean[] delivered = {false};

                    //刷新ui
                    handler.post(new Runnable() {

                        public void run() {

                            task.deliverResult(task.getResult());

                            // Setting the flag under the same lock the worker waits on means a
                            // delivery that finishes before the worker starts waiting is not
                            // missed.
                            synchronized (executor2) {
                                delivered[0] = true;
                                executor2.notify();
                            }

                        }
                    });

                    try {
                        synchronized (executor2) {
                            // 等待主线程回调完成，回调早于等待时不再阻塞
                            while (!delivered[0]) {
                                executor2.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        // On interruption the worker stops waiting and moves on to the next queued
                        // task before this delivery is confirmed.
                        e.printStackTrace();
                    }

                }
            });
        }

    }

}
