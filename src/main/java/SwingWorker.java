import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own, then finished() on the event thread.
 * A worker marked failed (the stop button, a closed dialog) tells finished() to skip its work.
 */
public abstract class SwingWorker {

    private Thread thread;
    private boolean failed = false;

    public abstract Object construct();

    public void finished() {
    }

    public synchronized void setFailed() {
        failed = true;
    }

    public synchronized boolean getFailed() {
        return failed;
    }

    public void interrupt() {
        if (thread != null)
            thread.interrupt();
    }

    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        });
        thread.start();
    }
}
