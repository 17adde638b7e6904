package com.ch.odi.net;

/** PortListener that can be run in its own thread */
public class PortListenerThread
  extends PortListener
  implements Runnable
{
  public PortListenerThread()
  {
    super();
  }


  public PortListenerThread(int port,ConnectionHandler handler)
  {
    super(port,handler);
  }


  public void run()
  {
    try
      {
	listen();
      }
    catch(Exception e)
      {}
  }
}
