/*
 * Polls the agent queue on a java.util.Timer, taking at most one waiting message per run,
 * unmarshalling its byte payload with JAXB and passing it to handOn. recieve only schedules the
 * task and returns at once; the Timer's own thread then repeats the work, opening and closing a
 * JMS connection each time.
 */
package com.prisaza.common.locator.agent.message;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.naming.Context;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class TimerMessageReciever extends MessageReciever {

  /**
   * Delay in milliseconds before the first poll and between polls.
   */
  private Long interval;

  public TimerMessageReciever(final Context context, final Class consumerClass, Long interval) {
    this.context = context;
    try {
      consumer = (Consumer) consumerClass.newInstance();
    } catch (final InstantiationException e) {
      e.printStackTrace();
    } catch (final IllegalAccessException e) {
      e.printStackTrace();
    }
    // A null interval falls back to 2 * 60 * 1000 = 120000 ms, that is two minutes.
    if(interval != null)
      this.interval = interval;
    else
      this.interval = 2 * 60 * 1000L;
  }

  @Override
  public void recieve() {
    final Timer timer = new Timer();
    // schedule with a period runs at a fixed delay, measured from the actual start of the previous
    // run; the first run comes after one interval, not at once.
    timer.schedule( new TimerTask() {
      @Override
      public void run() {

        Object response = null;
        Connection connection = null;
        try {
          connectionFactory = getConnectionFactory();
          connection = connectionFactory.createConnection();
          connection.start();
          final Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
          final MessageConsumer consumer = session.createConsumer(getQueue());
          System.out.println("Here is before calling receive  ...");
          final ObjectMessage objectMessage = (ObjectMessage) consumer.receiveNoWait(); //non-blocking call
          System.out.println("Here is after calling receive ...");
          // no message waiting in the queue
          if (objectMessage == null) {
            // Returning inside try still runs the finally block, so the connection is closed, but
            // handOn is skipped.
            return;
          }
          final InputStream inputStream = new ByteArrayInputStream((byte[]) objectMessage.getObject());
          final JAXBContext context = JAXBContext.newInstance("com.prisaza.core.gl.data");
          final Unmarshaller u = context.createUnmarshaller();
          response = u.unmarshal(inputStream);
          inputStream.close();
        } catch (final JMSException e) {
          e.printStackTrace();
        } catch (final JAXBException e) {
          e.printStackTrace();
        } catch (final IOException e) {
          e.printStackTrace();
        } finally {
          close(connection);
        }
        handOn(response);

      }
    }, interval, interval);
  }
}
