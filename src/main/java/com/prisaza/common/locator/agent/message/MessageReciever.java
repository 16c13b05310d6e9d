package com.prisaza.common.locator.agent.message;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class MessageReciever {
  private static Log logger = LogFactory.getLog(MessageReciever.class);

  protected ConnectionFactory connectionFactory;
  protected Queue queue;
  protected Consumer consumer;
  protected Context context;

  public abstract void recieve();

  protected ConnectionFactory getConnectionFactory() {
    try {
      if (connectionFactory == null)
        connectionFactory = (ConnectionFactory) context.lookup("jms/agentConnectionFactory");
    } catch (final NamingException e) {
      e.printStackTrace();
    }
    return connectionFactory;
  }

  protected Queue getQueue() {
    try {
      if (queue == null)
        queue = (Queue) context.lookup("jms/agentOutQueue");
    } catch (final NamingException e) {
      e.printStackTrace();
    }
    return queue;
  }

  protected void close(final Connection connection) {
    try {
      if (connection != null)
        connection.close();
    } catch (final JMSException e) {
      e.printStackTrace();
    }
  }

  protected Consumer getConsumer() {
    return consumer;
  }
}
