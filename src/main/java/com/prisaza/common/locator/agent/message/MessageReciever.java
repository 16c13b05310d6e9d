/*
 * Holds the state both receivers share: the naming context, the consumer, and the connection
 * factory and queue, which are looked up from the context once and then reused. Subclasses
 * implement recieve with their own receive strategy and pass each result to handOn, which starts
 * the consumer on a fresh thread.
 */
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

  /**
   * Looks up the factory only while the field is null; after a NamingException it returns null and
   * the next call tries the lookup again.
   */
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

  /**
   * Hands the received message to the consumer on a thread of its own; a message that could not
   * be received or read (null) is not handed on.
   */
  protected void handOn(final Object response) {
    if(response != null) {
      logger.debug("Going to call consumer...");
      // Todo here we run consumer.consume in another thread. Should we have a thread pool
      final Thread thread = new Thread(new Runnable() {
        public void run() {
          consumer.consume(response);
        }
      });
      thread.start();
    }
  }

  protected Consumer getConsumer() {
    return consumer;
  }
}
