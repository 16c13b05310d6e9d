/*
 * Service contract that the locator hands out as a proxy; greet reports a rejected result as
 * GeneralServiceException.
 */
package com.prisaza.common.locator;

import com.prisaza.common.locator.agent.AgentService;
import com.prisaza.common.locator.agent.GeneralServiceException;

/** A caller's service interface. */
public interface Greeter extends AgentService {

	Answer greet(String name) throws GeneralServiceException;
}
