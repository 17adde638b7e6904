package com.ch.odi.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Example service: answers LINE and TEXT on the port given as argument,
 * until standard input ends
 */
public class Example
  implements ConnectionHandler
{
  public void handle(Socket socket)
  {
    Thread thread=new Thread(new ExampleThread(socket));
    thread.setDaemon(true);    // open connections do not keep the program up
    thread.start();
  }


  public boolean isStopped()
  {
    return false;
  }


  public void log(String message)
  {
    System.out.print(message);
  }


  public static void main(String[] args)
    throws IOException
  {
    PortListenerThread listener=
      new PortListenerThread(Integer.parseInt(args[0]),new Example());
    Thread thread=new Thread(listener);
    thread.setDaemon(true);    // ends with main, even before the port is open
    thread.start();

    while(System.in.read() != -1)
      {
      }
    listener.stopListening();
  }


  /** dialog with one client */
  static class ExampleThread
    extends NetworkThread
  {
    Socket socket;

    ExampleThread(Socket socket)
    {
      this.socket=socket;
    }


    public void run()
    {
      try
	{
	  BufferedReader input=new BufferedReader(
	    new InputStreamReader(socket.getInputStream()));
	  PrintWriter output=new PrintWriter(socket.getOutputStream(),true);

	  while(! end)
	    {
	      String word=getWord(input);

	      if(word.equals("LINE"))
		{
		  output.println(getLine(input));
		}
	      else if(word.equals("TEXT"))
		{
		  output.println(getRest(input)+".");
		}
	      else if(! end)
		{
		  output.println("Unknown command: "+word);
		}
	    }
	  socket.close();
	}
      catch(IOException e)
	{
	}
    }
  }
}
