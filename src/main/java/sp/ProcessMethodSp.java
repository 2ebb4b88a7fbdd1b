/*
 * Gives one shared instance through the static Companion field: getInstance builds it lazily with
 * double-checked locking on the class, and the volatile field makes the built instance visible to
 * other threads.
 */
package sp;

/**
 * Store of the chosen page process method, handed to ProcessHelper.init.
 */
public final class ProcessMethodSp {
    public static final Companion Companion = new Companion();
    private static volatile ProcessMethodSp instance;

    private ProcessMethodSp() {
    }

    public static final class Companion {
        private Companion() {
        }

        public ProcessMethodSp getInstance() {
            if (instance == null) {
                synchronized (ProcessMethodSp.class) {
                    if (instance == null) {
                        instance = new ProcessMethodSp();
                    }
                }
            }
            return instance;
        }
    }
}
