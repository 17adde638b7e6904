package com.ch.odi.net;

import java.net.Socket;

/**
 * Interface to be implemented by the service which uses PortListener
 */
public interface ConnectionHandler
{
  /**
   * this signals the ConnectionHandler that a request needs to be handled
   * The Handler is responsible for handling the complete dialog or thread
   * setup. This method should finish as fast as possible as it blocks the
   * listener while it is running.
   * @param socket a Socket to communicate with the requester
   */
  public void handle(Socket socket);

  /**
   * PortListener checks after each connection if the service should still
   * listen on the designated port.
   * @return true, if PortListener should stop listening
   */
  public boolean isStopped();

  /**
   * PortListener uses this methode to log messages
   * @param message a String containing the message
   */
  public void log(String message);

}
