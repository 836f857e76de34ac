package com.brinerex.sellforge.tasks;

/**
 * Every method has an empty default, so implementers override only what they need.
 */
public interface TaskStatusListener {

    /**
     * called by task when displaying warning is needed 
     * 
     * @param dialogTitle	dialog title
     * @param dialogTxt		dialog text
     */
    default void onTaskWarning(String dialogTitle, String[] dialogTxt) {
    	//default empty
    }

    /**
     * called by task when displaying status is needed
     * 
     * @param status	status line to display
     */
    default void onTaskStatus(String status) {
    	//default empty
    }

    /**
     * called by task when additional text info is needed to be displayed
     * 
     * @param text	info text to display
     */
    default void onTaskMessage(String text) {
    	//default empty
    }
    
}
