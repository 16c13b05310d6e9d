/*
 * Contract for an agent that supplies a service to a client: a name, a map of string properties
 * and a local flag. ServiceExceptionInterceptor reads the code.method, success.value and
 * message.method entries from getProperties.
 */
package com.prisaza.common.locator.agent;

import java.util.Map;

/**
 * Client wants to initNode service. Therefore, the corresponding agent will be called to bring the object back to client.
 * Some properties should be informed to this instance which will instruct it how to do its job.
 */
public interface AgentService {
    public void setProperties(Map<String, String> properties);
    public void setName(String name);
    public String getName();
    public Map<String,String> getProperties();

    public boolean isLocal();
    public void setLocal(boolean isLocal);
}
