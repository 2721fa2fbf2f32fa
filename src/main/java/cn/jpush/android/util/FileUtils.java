/*
 * Static file helpers: read trimmed non-blank lines from a stream, delete a path and everything
 * under it, write text or bytes over a file, and take the extension or name from a path. Text is
 * read and written with the charset named by entry 0 of the table the static block builds, so both
 * directions use the same encoding. The write helpers create the file but not its parent
 * directories.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class FileUtils
{
  private static final String[] strings;

  static
  {
    // strings are XOR-masked with a rolling five-value key
    String[] masked = { "", "", "", "" };
    char[] key = { 78, 62, 26, 87, 124 };
    String[] decoded = new String[masked.length];
    for (int n = 0; n < masked.length; n++)
    {
      char[] chars = masked[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
        chars[i] = (char)(chars[i] ^ key[i % 5]);
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }

  /**
   * Returns trimmed, non-blank lines in input order; on any error it logs and returns the lines
   * read so far.
   */
  public static ArrayList<String> readLines(InputStream stream)
  {
    ArrayList<String> lines = new ArrayList<String>();
    try
    {
      InputStreamReader streamReader = new InputStreamReader(stream, strings[0]);
      // Buffers 2048 characters at a time.
      BufferedReader bufferedReader = new BufferedReader(streamReader, 2048);
      while (true)
      {
        String line = bufferedReader.readLine();
        if (line == null)
          break;
        String trimmed = line.trim();
        if (!"".equals(trimmed))
          lines.add(trimmed);
      }
      // Closing the readers also closes the caller's stream on success.
      streamReader.close();
      bufferedReader.close();
    }
    catch (Exception e)
    {
      e.getMessage();
      Logger2.logWarning();
    }
    return lines;
  }

  /**
   * Depth-first: children are removed before their directory, which must be empty to be deleted; a
   * missing path does nothing.
   */
  public static void deleteRecursively(String path)
  {
    File file = new File(path);
    if (file.exists())
    {
      if (file.isDirectory())
      {
        File[] children = file.listFiles();
        int count = children.length;
        for (int i = 0; i < count; i++)
        {
          File child = children[i];
          String childPath = child.getAbsolutePath();
          deleteRecursively(childPath);
          child.delete();
        }
      }
      file.delete();
    }
  }

  /**
   * Throws IllegalArgumentException for a null context. Returns true only when path and content
   * are non-empty and the write succeeds, replacing earlier content; an IOException is logged and
   * gives false.
   */
  public static boolean writeTextFile(String path, String content, Context context)
  {
    if (context == null)
    {
      throw new IllegalArgumentException(strings[3]);
    }
    new StringBuilder(strings[1]).append(path).append(strings[2]).append(content).toString();
    Logger2.logDebug();
    if (!TextUtils.isEmpty(path))
    {
      boolean contentEmpty = TextUtils.isEmpty(content);
      try
      {
        if (!contentEmpty)
        {
          File file = new File(path);
          // createNewFile does not make parent directories; a missing parent raises IOException
          // and returns false.
          if (!file.exists())
            file.createNewFile();
          FileOutputStream output = null;
          try
          {
            output = new FileOutputStream(file);
            output.write(content.getBytes(strings[0]));
            output.flush();
          }
          finally
          {
            if (output != null)
              output.close();
          }
          return true;
        }
      }
      catch (IOException e)
      {
        Logger2.logError();
      }
    }
    return false;
  }

  /**
   * Unlike writeTextFile, IOExceptions reach the caller. Returns false for an empty path or
   * zero-length data, after the external directories have been created.
   */
  public static boolean writeBytesFile(String path, byte[] data, Context context)
    throws IOException
  {
    StorageUtils2.createExternalDirs(context);
    if (TextUtils.isEmpty(path) || data.length <= 0)
    {
      return false;
    }
    File file = new File(path);
    if (!file.exists())
    {
      file.createNewFile();
    }
    FileOutputStream output = null;
    try
    {
      output = new FileOutputStream(file);
      output.write(data);
      output.flush();
    }
    finally
    {
      if (output != null)
        output.close();
    }
    return true;
  }

  public static String getFileExtension(String path)
  {
    if (!StringUtils.isEmpty(path))
    {
      int index = path.lastIndexOf("");
      int length = path.length();
      if (index > 0 && index + 1 != length)
        return path.substring(index, path.length());
    }
    return "";
  }

  public static String getFileName(String path)
  {
    return StringUtils.isEmpty(path) ? "" : path.substring(path.lastIndexOf("") + 1, path.length());
  }
}
