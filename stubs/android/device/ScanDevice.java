package android.device;

/**
 * Stands in for the Alps handhelds' ScanDevice (device firmware, served by no registry): the
 * built-in scanner, which delivers its reads as broadcasts in the chosen output mode (0 sends
 * them as intents). This machine has no such scanner, so no scan ever runs; the stand-in keeps
 * the mode and the scanning state.
 */
public class ScanDevice {
    private int outScanMode;
    private boolean scanning;

    public boolean setOutScanMode(int mode) {
        outScanMode = mode;
        return true;
    }

    public int getOutScanMode() {
        return outScanMode;
    }

    public boolean startScan() {
        scanning = true;
        return true;
    }

    public boolean stopScan() {
        scanning = false;
        return true;
    }

    public boolean isScanning() {
        return scanning;
    }
}
