/*
 * Downloads one URL with HTTP GET on the thread that runs it and saves the body into a directory,
 * under the text after the URL's last slash. A file already there whose size equals the reported
 * content length is reused without downloading. Every outcome goes to the callback: true with the
 * absolute path on success, false with an empty path on a non-200 status or any exception. Streams
 * opened for the copy are closed in the finally block whatever happens.
 */
package cn.jpush.android.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class FileDownloadTask
  implements Runnable
{
  final DownloadCallback callback;
  final String directory;
  final String url;

  FileDownloadTask(String url, String directory, DownloadCallback callback)
  {
    this.url = url;
    this.directory = directory;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    DefaultHttpClient client = HttpHelper.createClient();
    HttpGet request = new HttpGet(this.url);
    InputStream content = null;
    BufferedInputStream input = null;
    FileOutputStream output = null;
    try
    {
      HttpResponse response = client.execute(request);
      if (response.getStatusLine().getStatusCode() != 200)
      {
        this.callback.onDownloadFinished(false, "");
        return;
      }
      // HttpEntity reports a negative length when the size is unknown, and such a value never
      // matches an existing file.
      long contentLength = response.getEntity().getContentLength();
      int slashIndex = this.url.lastIndexOf("/");
      String fileName = this.url.substring(slashIndex + 1);
      File file = new File(this.directory, fileName);
      if (file.exists())
      {
        // an existing file of the expected size counts as already downloaded
        if (file.length() == contentLength && contentLength != 0L)
        {
          this.callback.onDownloadFinished(true, file.getAbsolutePath());
          return;
        }
        file.delete();
        file.createNewFile();
      }
      else
      {
        File dir = new File(this.directory);
        // mkdirs also creates any missing parent directories.
        if (!dir.exists())
          dir.mkdirs();
        file.createNewFile();
      }
      content = response.getEntity().getContent();
      input = new BufferedInputStream(content);
      output = new FileOutputStream(file);
      // Copies in 1024-byte chunks until read returns -1 at end of stream.
      byte[] buffer = new byte[1024];
      while (true)
      {
        int read = input.read(buffer);
        if (read == -1)
          break;
        output.write(buffer, 0, read);
      }
      output.flush();
      this.callback.onDownloadFinished(true, file.getAbsolutePath());
    }
    catch (Exception e)
    {
      Logger2.logError();
      // A partly written file stays on disk; a later run finds its length differs from the content
      // length and downloads again.
      this.callback.onDownloadFinished(false, "");
    }
    finally
    {
      // Each close has its own try so one failure does not skip the others.
      if (output != null)
      {
        try
        {
          output.close();
        }
        catch (IOException e)
        {
          // ignored
        }
      }
      if (input != null)
      {
        try
        {
          input.close();
        }
        catch (IOException e)
        {
          // ignored
        }
      }
      if (content != null)
      {
        try
        {
          content.close();
        }
        catch (IOException e)
        {
          // ignored
        }
      }
    }
  }
}
