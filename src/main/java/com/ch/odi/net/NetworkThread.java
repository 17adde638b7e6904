package com.ch.odi.net;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Thread providing communication with a remote client
 * it needs a reader on the socket's input to read input
 */
public abstract class NetworkThread
  implements Runnable
{
  /** used to check if the input stream has been closed */
  boolean end=false;

  /**
   * read a word from the input stream
   * @param input the BufferedReader of the opened socket
   * @return String with the word
   * @exception IOException if some problems occure
   */
  String getWord(BufferedReader input)
    throws IOException
  {
    int value;
    String result="";

    do
      {
	if((value=input.read()) != '\n' && value != ' ' && value != -1)
	  {
	    result+=(char)value;
	  }
      }
    while(value != '\n' && value != ' ' && value != -1);

    if(value == -1)
      {
	end=true;
      }

    return result;
  }


  /**
   * read a line from the input stream
   * @param input the BufferedReader of the opened socket
   * @return String with the line
   * @exception IOException if some problems occure
   */
  String getLine(BufferedReader input)
    throws IOException
  {
    int value;
    String result="";

    do
      {
	if((value=input.read()) != '\n' && value != -1)
	  {
	    result+=(char)value;
	  }
      }
    while(value != '\n' && value != -1);

    if(value == -1)
      {
	end=true;
      }

    return result;
  }


  /**
   * read all following lines from the inputstream till one line contains only
   * a '.'
   * @param input the BufferedReader of the opened socket
   * @return String with all lines
   * @exception IOException if some problems occure
   */
  String getRest(BufferedReader input)
    throws IOException
  {
    String result="";
    String temp;

    do
      {
	temp = getLine(input);

	if(! temp.equals("."))
	  {
	    result+=temp+'\n';
	  }
      }
    while(! temp.equals(".") && ! end);

    return result;
  }


  /**
   * method to handle messages, to be defined by each subclass
   */
  public void run()
  {
  }
}
