/*
 * Callback the receivers call, on its own thread, with each unmarshalled message.
 */
package com.prisaza.common.locator.agent.message;

public interface Consumer {
  public Object consume(Object response);
}
