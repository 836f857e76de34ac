package android.device;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the Urovo/Unitech device SDK's ScanManager (part of those handhelds' firmware,
 * served by no registry): the built-in scanner with its table of parameters, read and written
 * by id. This machine has no such scanner; the stand-in keeps the table in memory and starts
 * with no parameter set (a string parameter never set reads as "", an int one as 0).
 */
public class ScanManager {
    private final Map<Integer, String> strings = new HashMap<>();
    private final Map<Integer, Integer> ints = new HashMap<>();
    private boolean open;

    public boolean openScanner() {
        open = true;
        return true;
    }

    public boolean closeScanner() {
        open = false;
        return true;
    }

    public boolean getScannerState() {
        return open;
    }

    public String[] getParameterString(int[] ids) {
        String[] values = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            String value = strings.get(ids[i]);
            values[i] = value != null ? value : "";
        }
        return values;
    }

    public int setParameterString(int[] ids, String[] values) {
        for (int i = 0; i < ids.length && i < values.length; i++) {
            strings.put(ids[i], values[i]);
        }
        return 0;
    }

    public int[] getParameterInts(int[] ids) {
        int[] values = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Integer value = ints.get(ids[i]);
            values[i] = value != null ? value : 0;
        }
        return values;
    }

    public int setParameterInts(int[] ids, int[] values) {
        for (int i = 0; i < ids.length && i < values.length; i++) {
            ints.put(ids[i], values[i]);
        }
        return 0;
    }
}
