/*
 * Moves each subdirectory of the sellforge folder at the external storage root into the app's own
 * external files directory as a retained background task. doInBackground runs a shell mv for each
 * subdirectory and publishes progress on the 0 to PROGRESS_MAX scale that onPreExecuteTask
 * returns. onPostExecuteTask then turns the elapsed time into a finished or cancelled message.
 * Plain files in the folder are left where they are.
 */
package com.brinerex.sellforge.main.tasks;

import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.tasks.RetainedTask;
import com.brinerex.sellforge.tasks.TaskCallbacks;

import java.io.File;

public class ScopedStorageTask extends RetainedTask {

    /**
     * Tag for the task.
     */
    public static final String TAG = "ScopedStorageTask";

    /**
     * Progress maximum value.
     */
    private static final int PROGRESS_MAX = 100;

    /**
     * Constructor with arguments and task callbacks.
     *
     * @param args      the arguments.
     * @param callbacks the task callbacks.
     */
    public ScopedStorageTask(Bundle args, TaskCallbacks callbacks) {
        super(callbacks);
    }

    /**
     * Returns true whether or not anything was moved; a failed move is only printed.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        File dir1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sellforge");
        File dir2 = AppGlobal.getAppContext().getExternalFilesDir(null);

        if (dir1.exists() && dir1.isDirectory()) {
            File[] files = dir1.listFiles();

            if (files != null && files.length > 0) {
                int progress = 0;
                // Integer share per entry, so the total can fall short of 100: with 3 entries gap
                // is 33 and the last value published is 99, and above 100 entries gap is 0.
                int gap = PROGRESS_MAX / files.length;

                for (File file : files) {
                    String[] cmd;
                    // Progress advances for every entry, including plain files that are not moved.
                    progress = progress + gap;

                    publishProgress(String.valueOf(progress), "Moving Files...");

                    File file2;
                    Process process;
                    Runtime runtime;

                    if (file.isDirectory()) {
                        // Keeps the relative path under the new root, so <root>/sellforge/photos
                        // becomes <dir2>/photos.
                        file2 = new File(file.getAbsolutePath().replace(dir1.getAbsolutePath(), dir2.getAbsolutePath()));

                        // An existing target is set aside first so the move replaces it rather than
                        // nesting the source inside it; it is deleted only once the move succeeds.
                        File backup = new File(file2.getAbsolutePath() + ".bak");
                        boolean setAside = file2.exists() && file2.renameTo(backup);
                        boolean moved = false;

                        // If the target existed but could not be renamed aside, it still exists
                        // and the move is skipped.
                        if (file.exists() && !file2.exists()) {
                            cmd = new String[]{"mv", "-f", file.getAbsolutePath(), file2.getAbsolutePath()};
                            runtime = Runtime.getRuntime();
                            try {
                                process = runtime.exec(cmd);
                                moved = process.waitFor() == 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // After a successful move the set-aside copy is removed; after a failed
                        // one it is renamed back, which restores the old target.
                        if (setAside) {
                            if (moved) {
                                cmd = new String[]{"rm", "-rf", backup.getAbsolutePath()};
                                runtime = Runtime.getRuntime();
                                try {
                                    process = runtime.exec(cmd);
                                    process.waitFor();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                backup.renameTo(file2);
                            }
                        }

                        // Waits 1.5 seconds after each directory, so the run lasts at least that
                        // long per subdirectory.
                        SystemClock.sleep(1500);
                    }
                }
            }
        }

        return true;
    }

    @Override
    protected int onPreExecuteTask() {
        return PROGRESS_MAX;
    }

    @Override
    protected String onPostExecuteTask(Boolean param) {
        // Both messages take the elapsed seconds from the base task; only the cancellation state
        // picks between them.
        String status;
        if (isCancelled()) {
            status = AppGlobal.getAppContext().getString(R.string.proc_cancelled_after_x_sec,
                    getProcessElapsedTime());
        } else {
            status = AppGlobal.getAppContext().getString(R.string.proc_finished_in_x_sec,
                    getProcessElapsedTime());
        }
        return status;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
