/*
 * Kinds of service an agent can supply: a local or remote session bean, or a plain object.
 */
package com.prisaza.common.locator.agent;

public enum AgentServiceType {
    LOCAL_SESSION_BEAN,
    REMOTE_SESSION_BEAN,
    POJO,
}
