package support.tasks.runner.core.control;

import java.util.Iterator;
import java.util.List;

/**
 * Runs a task runner's steps one at a time: each advance() runs the next step, until the steps run
 * out or a stop was requested (unnamed/ActionRunnable posts both).
 */
public class TaskController {

    public volatile boolean stopRequested;

    private final Iterator<? extends Runnable> steps;

    public TaskController(List<? extends Runnable> steps) {
        this.steps = steps.iterator();
    }

    public void advance() {
        if (!stopRequested && steps.hasNext()) {
            steps.next().run();
        }
    }
}
