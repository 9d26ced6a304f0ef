/*
 * Process-wide task runner. a() lazily creates the single instance under the class lock. a(task)
 * hands tasks to a pool of exactly one thread over an unbounded queue, so tasks run one at a time
 * in submission order. A submission that throws, such as a rejected task, is printed and the task
 * is dropped.
 */
package cn.thinkingdata.analytics.i;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class a_2 {
    private static a_2 b;
    private final ExecutorService a;

    private a_2() {
        new LinkedBlockingQueue<Runnable>();
        a =
                new ThreadPoolExecutor(
                        1,
                        1,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                // A fixed thread name makes this worker easy to spot in thread
                                // dumps.
                                return new Thread(r, "TD.TaskExecuteThread");
                            }
                        });
    }

    public static synchronized a_2 a() {
        try {
            if (b == null) {
                b = new a_2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    public void a(Runnable task) {
        try {
            a.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
