/*
 * Checks the readers of NetworkThread on fixed text: single words, the rest of a line, and blocks
 * that end at a lone dot line or at the end of input, along with the end flag.
 */
package com.ch.odi.net;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;
import org.junit.Test;

/**
 * Tests of the readers of NetworkThread
 */
public class NetworkThreadTest
{
  /**
   * An empty anonymous subclass is enough, since these tests call only the inherited readers and
   * the end field.
   */
  NetworkThread thread=new NetworkThread()
    {
    };


  @Test
  public void readsWordsLinesAndBlocksTillTheInputEnds()
    throws Exception
  {
    BufferedReader input=new BufferedReader(
      new StringReader("LINE a b\nTEXT\none\n\ntwo\n.\nEND"));
    assertEquals("LINE",thread.getWord(input));
    assertEquals("a b",thread.getLine(input));
    assertEquals("TEXT",thread.getWord(input));
    // The lone "." line closes the block and is left out, while the blank line inside it is kept.
    assertEquals("one\n\ntwo\n",thread.getRest(input));
    assertFalse(thread.end);
    assertEquals("END",thread.getWord(input));
    assertTrue(thread.end);
  }


  @Test(timeout=5000)
  public void getRestStopsAtTheEndOfTheInput()
    throws Exception
  {
    BufferedReader input=new BufferedReader(new StringReader("one\ntwo"));
    // With no closing dot line, the block runs to the end of input and its last line still gets a
    // newline.
    assertEquals("one\ntwo\n",thread.getRest(input));
    assertTrue(thread.end);
  }
}
