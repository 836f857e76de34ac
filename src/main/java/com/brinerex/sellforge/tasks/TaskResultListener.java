package com.brinerex.sellforge.tasks;

/**
 * Both methods default to no-ops, so a listener may handle either one alone.
 */
public interface TaskResultListener {
    
    /**
     * called by task when displaying info is needed 
     * 
     * @param infoType	info type
     * @param infoTxt	info text
     */
    default void onTaskInfo(String infoType, String infoTxt) {
    	//default empty
    }

    /**
     * called by task to return data
     * 
     * @param dataType	data type
     * @param dataTxt	data text
     */
    default void onTaskData(String dataType, String dataTxt) {
    	//default empty
    }

}
