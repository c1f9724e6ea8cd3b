/*
 * Holds one unit of work for the runners. They call compute on a worker thread and store its
 * return value with setResult. They then read it back with getResult and pass it to deliverResult
 * on the handler thread.
 */
package app.task;

/**
 * 封装了Android的异步线程，你可以使用Task类，对Android的异步线程进行一次简单的封装。
 * <p/>
 * 必须实现compute方法和deliverResult方法。
 * <p/>
 * 其中compute方法用于实现子线程的工作，比如处理数据库操作。
 * <p/>
 * deliverResult方法用于实现主线程刷新ui的操作。
 * <p/>
 *
 * 任务类
 *
 */
public abstract class Task<T> {

    /**
     * PoolRunner reads this through isSerial to choose between its serial runner and its pool.
     */
    private boolean serial = false;

    private T result;

    private String message;

    public T getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 子线程工作,返回的值将被传给deliverResult
     */
    public abstract T compute();

    /**
     * 主线程刷新ui
     */
    public abstract void  deliverResult(T result) ;

    public Task() {

    }

    public boolean isSerial() {
        return serial;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
