/*
 * Creates the single process-wide receiver on the first call that supplies a context and consumer
 * class, and starts its recieve method on a new thread; later calls leave it unchanged.
 */
package com.prisaza.common.locator.agent.message;

import javax.naming.Context;

public class MessageRecieverFactory {
  private static MessageReciever reciever;

  /**
   * Initializes message reciever
   * @param recieverType BLOCKING type recieves JMS message after the Queue.recieve call.
   *                      Timer type recieves JMS message after the Queue.recieveNoWait call.
   * @param context Java naming Context
   * @param consumerClass Class containing method consume(Object obj)
   * @param interval Inteval time of calling Queue.recieve method. Inteval time is used only in Timer type
   */
  public static void initReciever(String recieverType, final Context context,
      final Class consumerClass, Long interval) {

    // Calls with a null context or class are ignored and leave room for a later call; recieverType
    // must not be null, and any value other than "BLOCKING" selects the timer receiver.
    if ((reciever == null) && (context != null) && (consumerClass != null)) {
      // Todo here we run messagere.recieve in another thread. Should we have a thread pool
      if (recieverType.equals("BLOCKING"))
        reciever = new BlockingMessageReciever(context, consumerClass);
      else
        reciever = new TimerMessageReciever(context, consumerClass, interval);

      final Thread thread = new Thread(new Runnable() {
        public void run() {
          reciever.recieve();
        }
      });
      thread.start();
    }
  }
}
