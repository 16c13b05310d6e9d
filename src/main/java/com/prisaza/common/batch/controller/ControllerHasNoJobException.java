package com.prisaza.common.batch.controller;

/**
 * Checked exception. The constructors without a message use a fixed text saying the controller has
 * no running batch job.
 */
public class ControllerHasNoJobException extends Exception {
    
    public ControllerHasNoJobException() {
        super("The requested controller has no running batch job");
    }
    
    public ControllerHasNoJobException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public ControllerHasNoJobException(String message) {
        super(message);
    }
    
    public ControllerHasNoJobException(Throwable cause) {
        super("The requested controller has no running batch job", cause);
    }
}
