/*
 * Carries the integer process status of a finished download, set at construction with no setter.
 */
package com.brinerex.sellforge.communication.events;

public class DownloadFinishedEvent {
    private int processStatus;

    public DownloadFinishedEvent(int processStatus) {
        this.processStatus = processStatus;
    }
    public int getProcessStatus() {
        return processStatus;
    }
}
