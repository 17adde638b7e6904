/*
 * Runs PortListener and PortListenerThread on loopback sockets, with this test object as the
 * handler. handle records each accepted socket, isStopped turns true once stopAfter sockets have
 * arrived, and log collects the listener's messages. Client connections come from a helper thread
 * that waits for the listening message, so they are only made once the port is open.
 */
package com.ch.odi.net;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;
import org.junit.Test;

/**
 * Tests of PortListener and PortListenerThread on 127.0.0.1, the test being
 * the ConnectionHandler
 */
public class PortListenerTest
  implements ConnectionHandler
{
  /**
   * Shared between the listener thread and the test thread, so a synchronized Vector is used.
   */
  List<Socket> sockets=new Vector<Socket>();
  StringBuffer log=new StringBuffer();
  /**
   * Each test sets this to the number of connections it makes, so listen returns after the last
   * one.
   */
  int stopAfter=1;
  /**
   * When set, handle records the first socket and then throws, to show that the listener keeps
   * serving.
   */
  boolean failFirst=false;

  public void handle(Socket socket)
  {
    sockets.add(socket);
    if(failFirst && sockets.size() == 1)
      {
	throw new RuntimeException("handle failed");
      }
  }


  public boolean isStopped()
  {
    return sockets.size() >= stopAfter;
  }


  public void log(String message)
  {
    log.append(message);
  }


  static int freePort()
    throws IOException
  {
    // Binding port 0 lets the system pick a free port, and closing it frees that number for the
    // listener.
    ServerSocket s=new ServerSocket(0);
    s.close();
    return s.getLocalPort();
  }


  void awaitListening()
    throws InterruptedException
  {
    // Polls every 10 ms until the listener reports that its port is open.
    while(log.indexOf("Listening on port") < 0)
      {
	Thread.sleep(10);
      }
  }


  /** connects count times from another thread, once the port listens */
  void connectLater(final int port,final int count)
  {
    new Thread(() -> {
	try
	  {
	    awaitListening();
	    for(int i=0;i<count;i++)
	      {
		// The socket is closed at once, because the test only checks that the listener accepted
		// it.
		new Socket("127.0.0.1",port).close();
	      }
	  }
	catch(Exception e)
	  {
	  }
    }).start();
  }


  @Test(timeout=10000)
  public void listenHandsEachConnectionToTheHandlerTillItIsStopped()
    throws Exception
  {
    int port=freePort();
    stopAfter=2;
    connectLater(port,2);
    new PortListener(port,this).listen();
    assertEquals(2,sockets.size());
    // The log holds exactly these two messages, in this order.
    assertEquals("Listening on port "+port+"\nnot listening anymore\n",""+log);
  }


  @Test(timeout=10000)
  public void listenFailsWithoutHandlerOrPortAndSurvivesAFailingHandler()
    throws Exception
  {
    try
      {
	// A missing handler is reported before the port is looked at.
	new PortListener(1,null).listen();
	fail();
      }
    catch(IOException e)
      {
	assertEquals("No ConnectionHandler set",e.getMessage());
      }
    try
      {
	// Port 0 counts as unset.
	new PortListener(0,this).listen();
	fail();
      }
    catch(IOException e)
      {
	assertEquals("No port set",e.getMessage());
      }

    int port=freePort();
    failFirst=true;
    stopAfter=2;
    connectLater(port,2);
    new PortListener(port,this).listen();
    assertEquals(2,sockets.size());
    // The thrown exception appears in the log, and the second connection is still handled.
    assertTrue(log.indexOf("RuntimeException: handle failed") > 0);
  }


  @Test(timeout=10000)
  public void listenOnABusyPortLogsTheFailureAndReturns()
    throws Exception
  {
    ServerSocket busy=new ServerSocket(0);
    // On a busy port, listen returns instead of throwing.
    new PortListener(busy.getLocalPort(),this).listen();
    busy.close();
    assertTrue(log.indexOf("BindException") >= 0);
    assertTrue(log.indexOf("Listening") < 0);
  }


  @Test(timeout=10000)
  public void portListenerThreadServesInItsOwnThread()
    throws Exception
  {
    int port=freePort();
    Thread thread=new Thread(new PortListenerThread(port,this));
    thread.start();
    connectLater(port,1);
    thread.join();
    assertEquals(1,sockets.size());
  }


  @Test(timeout=10000)
  public void stopListeningClosesThePortAndEndsTheThread()
    throws Exception
  {
    int port=freePort();
    PortListenerThread listener=new PortListenerThread();
    listener.setPort(port);
    listener.setConnectionHandler(this);
    Thread thread=new Thread(listener);
    thread.start();
    awaitListening();
    listener.stopListening();
    thread.join();
    // Binding the port again shows that stopListening released it.
    new ServerSocket(port).close();
    assertTrue(sockets.isEmpty());
  }
}
