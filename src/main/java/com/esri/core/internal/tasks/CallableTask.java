/*
 * Base for background requests. Subclasses implement compute, and call runs it, maps the outcome
 * to a TaskListener state and reports that state through onCompletion in a finally block.
 * Interrupt and execution failures become cancel (0) without onError. Other throwables become
 * error (-1) after onError, unless the thread is interrupted. Success keeps the initial OK (1).
 * The url, credentials and request are held for compute, and getRequestHandler builds a
 * ServiceEndpoint from the url and credentials.
 */
package com.esri.core.internal.tasks;

import com.esri.core.internal.io.handler.ResponseListener;
import com.esri.core.internal.io.handler.ServiceEndpoint;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;

import java.io.InterruptedIOException;
import java.io.Serializable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public abstract class CallableTask<V>
  implements Callable<V>, Serializable
{
  private static final long serialVersionUID = 1L;
  TaskListener<V> listener;
  ResponseListener responseListener;
  protected RequestParams request;
  protected final String url;
  /**
   * Starts at ON_OK (1) and is changed only in the catch blocks of call.
   */
  short state = 1;
  protected UserCredentials credentials;

  public abstract V compute()
    throws Exception;

  protected CallableTask(RequestParams request, String url, UserCredentials credentials)
  {
    this(request, url, credentials, null);
  }

  protected CallableTask(RequestParams request, String url, UserCredentials credentials, TaskListener<V> listener) {
    this.credentials = credentials;
    this.url = url;
    // A null listener is replaced by one that prints errors and ignores completion, so call can
    // notify without a null check.
    if (listener != null) {
      this.listener = listener;
    } else
      this.listener = new TaskListener<V>()
      {
        public void onError(Throwable th) {
          th.printStackTrace();
        }

        public void onCompletion(short taskState, V result)
        {
        }
      };
    this.request = request;
  }

  public TaskListener<V> getListener()
  {
    return this.listener;
  }

  public void setListener(TaskListener<V> listener)
  {
    this.listener = listener;
  }

  public ResponseListener getResponseListener()
  {
    return this.responseListener;
  }

  public void setResponseListener(ResponseListener responseListener)
  {
    this.responseListener = responseListener;
  }

  public String getUrl()
  {
    return this.url;
  }

  public UserCredentials getCredentials()
  {
    return this.credentials;
  }

  public void setCredentials(UserCredentials credentials)
  {
    this.credentials = credentials;
  }

  protected ServiceEndpoint getRequestHandler() throws EsriSecurityException
  {
    // A new endpoint is built on each call from the current url and credentials, so setCredentials
    // before compute runs takes effect.
    return ServiceEndpoint.create(this.url, this.credentials);
  }

  public RequestParams getRequest()
  {
    return this.request;
  }

  public void setRequest(RequestParams request)
  {
    this.request = request;
  }

  public final V call()
  {
    V result = null;
    try {
      try {
        result = compute();
      }
      catch (InterruptedException e1)
      {
        this.state = 0;
      } catch (InterruptedIOException e) {
        this.state = 0;
      }
      catch (ExecutionException e)
      {
        this.state = 0;
      } catch (Throwable th) {
        // Any other throwable still counts as cancel when the interrupt flag is set. Only
        // otherwise is onError called, before onCompletion.
        if (Thread.currentThread().isInterrupted()) {
          this.state = 0;
        } else {
          this.state = -1;
          this.listener.onError(th);
        }
      }
    }
    finally {
      // the listener always gets the final state: ON_OK, ON_CANCEL or ON_ERROR
      this.listener.onCompletion(this.state, result);
    }

    // The result is null whenever compute threw.
    return result;
  }
}
