/*
 * Scheduled with one run's sequence id. When it fires for the current run, it unregisters that
 * run's listener. Kind 0 then fails the run as not focused, while kind 1 clears all regions,
 * pushes a session update and fails the run with an OperationCancelledException.
 */
package camera2;

import cameracore.OperationCancelledException;

/** Ends the focus and metering run of a sequence id: kind 0 on its timeout, kind 1 on its auto-cancel. */
public final class FocusTimeoutTask implements Runnable {
    public final FocusMetering metering;
    public final long sequenceId;
    public final int kind;

    public FocusTimeoutTask(FocusMetering metering, long sequenceId, int kind) {
        this.metering = metering;
        this.sequenceId = sequenceId;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A stale task from a run that has since been replaced returns without touching any state.
        if (sequenceId != metering.sequenceId) {
            return;
        }
        metering.control.listeners.set.remove(metering.sessionListener);
        if (kind == 0) {
            metering.complete(false);
            return;
        }
        metering.afRegions = FocusMetering.EMPTY_RECTANGLES;
        metering.aeRegions = FocusMetering.EMPTY_RECTANGLES;
        metering.awbRegions = FocusMetering.EMPTY_RECTANGLES;
        // Sent after the regions are emptied, so anything that reads them during the update sees
        // them cleared.
        metering.control.submitSessionUpdate();
        if (metering.runningCompleter != null) {
            metering.runningCompleter.setException(new OperationCancelledException("Cancelled by auto-cancel"));
            metering.runningCompleter = null;
        }
    }
}
