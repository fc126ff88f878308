/*
 * Runs one of two actions on a TaskController chosen by id: id 0 sets its stopRequested flag so
 * the controller can see a stop request, and id 1 calls advance().
 */
package unnamed;

import support.tasks.runner.core.control.TaskController;

public final class ActionRunnable implements Runnable {
    public final int id;
    /**
     * The controller is cast to TaskController on each run, so any other type fails with
     * ClassCastException.
     */
    public final Object controller;

    public ActionRunnable(int id, Object controller) {
        this.id = id;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int id = this.id;
        if (id == 0) {
            ((TaskController) this.controller).stopRequested = true;
        } else if (id == 1) {
            ((TaskController) this.controller).advance();
        } else {
            // Any other id throws NullPointerException, because throw null raises one.
            throw null;
        }
    }
}
