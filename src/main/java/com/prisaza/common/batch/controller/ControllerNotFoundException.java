/*
 * Checked exception for asking a controller about a batch job it does not have; four constructors
 * cover message, cause, both or neither.
 */
package com.prisaza.common.batch.controller;

/**
 * Checked exception. The constructors without a message use a fixed text saying the controller has
 * no running batch job.
 */
public class ControllerNotFoundException extends Exception {
    
    /**
     * Uses the fixed text, which the cause-only constructor repeats, so both read the same.
     */
    public ControllerNotFoundException() {
        super("The requested controller has no running batch job");
    }
    
    public ControllerNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public ControllerNotFoundException(String message) {
        super(message);
    }
    
    public ControllerNotFoundException(Throwable cause) {
        super("The requested controller has no running batch job", cause);
    }
}
