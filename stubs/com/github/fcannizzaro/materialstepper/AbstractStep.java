package com.github.fcannizzaro.materialstepper;

import androidx.fragment.app.Fragment;

/**
 * Stands in for com.github.fcannizzaro:material-stepper's AbstractStep (the library is not served
 * by any registry here): one page of a stepper, a Fragment that names itself and says whether the
 * stepper may move on from it and, if not, why.
 */
public abstract class AbstractStep extends Fragment {

    /** The title of the step, shown by the stepper. */
    public abstract String name();

    /** Whether the stepper may leave this step forwards. */
    public boolean nextIf() {
        return true;
    }

    /** The message shown when nextIf() refuses. */
    public String error() {
        return "";
    }

    /** Called when the step becomes the current page. */
    public void onStepVisible() {
    }
}
