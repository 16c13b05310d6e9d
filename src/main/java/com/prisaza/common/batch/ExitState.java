/*
 * Exit status values: started, failed, completed, stopped or unknown.
 */
package com.prisaza.common.batch;

public enum ExitState {
    STARTED,
    FAILED,
    COMPLETED,
    STOPPED,
    UNKNOWN
}
