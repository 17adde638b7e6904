package com.ch.odi.net;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Listener for requests on a given port
 */
public class PortListener
{
  ServerSocket socket=null;
  ConnectionHandler handler=null;
  int port=0;

  /**
   * A port listener without a ConnectionHandler or a port set
   */
  public PortListener()
  {
  }


  /**
   * @param port a number the port to listen on
   * @param handler instance of the ConnectionHandler to handle the requests
   */
  public PortListener(int port,ConnectionHandler handler)
  {
    setConnectionHandler(handler);
    setPort(port);
  }


  /**
   * @param handler instance of the ConnectionHandler to handle the requests
   */
  public void setConnectionHandler(ConnectionHandler handler)
  {
    this.handler=handler;
  }


  /**
   * @param port a number the port to listen on
   */
  public void setPort(int port)
  {
    this.port=port;
  }


  /**
   * To stop PortListener from listening
   */
  public void stopListening()
  {
    if(socket == null)    // not listening yet, or stopped already
      {
	return;
      }
    try
      {
	socket.close();
      }
    catch(IOException e)    // the IOException thrown is ignored
    {
    }
    socket=null;
  }


  /**
   * this method has to be started in a seperate thread, since it waits for
   * connections on the opened socket.
   * The ConnectionHandler has to be set with setConnectionHandler or with the
   * constructor, else an IOException is thrown.
   * Also the port has to be set before listening
   * It signals the connection to ConnectionHandler with the handler method
   * ConnectionHandler can signal PortListener to stop listening using the
   * isStopped method, which is used after a connection.
   */
  public void listen()
    throws IOException
  {
    if(handler == null)
      {
	throw new IOException("No ConnectionHandler set");
      }
    if(port == 0)
      {
	throw new IOException("No port set");
      }

    try
      {
	socket = new ServerSocket(port);
      }
    catch(Exception e)
      {
	StringWriter sw=new StringWriter();
	PrintWriter pw=new PrintWriter(sw);
	e.printStackTrace(pw);

	pw.flush();
	handler.log(""+sw);
	return;
      }

    handler.log("Listening on port "+port+'\n');

    while(true)
      {
	Socket s = socket.accept();
	try
	  {
	    if(s != null)
	      {
		handler.handle(s);
	      }
	  }
	catch(Exception e)
	  {
	    handler.log(""+e);
	  }

	if(handler.isStopped())
	  {
	    break;
	  }
      }
    socket.close();
    socket=null;
    handler.log("not listening anymore\n");
  }

}
