/*
 * Feeds submitted Runnables through one unbounded deque to a thread pool. enqueue puts tasks on
 * taskQueue, and a background worker started by the constructor takes them one at a time and hands
 * them to executor. Tasks the pool rejects go back on taskQueue through the rejection handler, so
 * they are retried rather than dropped. Callers reach the single instance through the lazily
 * created getInstance.
 */
package com.tormedex.manager.view;

import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialTaskExecutor {

    String logTag = SerialTaskExecutor.class.getSimpleName();

    private static SerialTaskExecutor instance;

    private LinkedBlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>();

    /**
     * With one core thread and a 100-slot queue, tasks run one after another until the queue
     * fills. Only then does the pool start extra threads, up to 100. For example, with one task
     * running and 100 queued, the next task starts a second thread.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 100, 15, TimeUnit.SECONDS,
            new ArrayBlockingQueue<>(100),
            new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    enqueue(r);
                }
            });

    /**
     * All field initializers, including taskQueue, executor and workerLoop, run before this body,
     * so the worker thread sees them already set.
     */
    private SerialTaskExecutor() {
        new Thread(workerLoop).start();
    }

    public static SerialTaskExecutor getInstance() {

        if (instance == null) {
            instance = new SerialTaskExecutor();
        }
        return instance;
    }

    /**
     * 入队
     */
    public void enqueue(Runnable task) {
        Log.e(logTag, task.getClass().getSimpleName());
        if (task != null) {
            try {
                taskQueue.put(task);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 工作线程（持续工作）
     */
    public Runnable workerLoop = new Runnable() {
        Runnable current = null;

        @Override
        public void run() {
            // Loops forever on a non-daemon thread. take blocks while taskQueue is empty, and an
            // interrupt is printed while the loop carries on.
            while (true) {
                try {
                    current = taskQueue.take();
                    synchronized (this) {
                        executor.execute(current);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

}
