/*
 * Subclasses provide parseData and may override onError. execute sends this object through
 * RequestExecutor, passes the returned bytes to parseData, and retries on AMapException or
 * HttpResponseException2; other exceptions are not caught. The no-arg constructor runs for both
 * constructors and sets one attempt with a two-second delay, so by default a failure is thrown at
 * once without waiting.
 */
package com.amap.api.mapcore2d;

import com.amap.api.maps2d.AMapException;

/**
 * 负责Android端获取网络数据相关逻辑的类。<br>
 * 请求失败时按设定的次数重试，请求执行后，数据由子类的解析方法生成指定类型的结果
 */
abstract class ProtocolHandler<T, V> extends AbstractRequest {
  /**
   * 请求次数
   */
  private int retryCount = 1;
  /**
   * 每次失败重试的间隔（秒）
   */
  private int retryDelaySeconds = 0;
  /**
   * 具体请求
   */
  protected T request;
  public ProtocolHandler(T request) {
    // Sets the retry defaults before the request is stored.
    this();
    this.request = request;
  }

  public ProtocolHandler() {
    this.retryCount = 1;
    this.retryDelaySeconds = 2;
  }

  protected abstract V parseData(byte[] data) throws AMapException;

  /**
   * 网络请求或响应失败的处理
   * @return 对于网络请求失败，返回的数据，目前简单的返回了null
   */
  protected V onError() {
    return null;
  }

  /**
   * 启动请求
   * @return 解析后的请求结果，请求为空时返回null
   * @throws AMapException 请求或数据解析失败
   */
  public V execute() throws AMapException {
    return null != request ? executeWithRetry() : null;
  }
  /**
   * 根据配置的次数执行请求<br>
   * 每次失败后等待设定的间隔再重试，次数用尽时调用onError()并抛出AMapException
   */
  private V executeWithRetry() throws AMapException {
    V result = null;
    int count = 0;
    // Example with retryCount 3: the first two failures each sleep the delay, and the third calls
    // onError and throws an AMapException carrying the error message.
    while (count < retryCount) {
      try {
        byte[] data = RequestExecutor.getInstance(false).request(this);
        result = parseResponse(data);
        // On success the counter jumps to the limit to leave the loop.
        count = retryCount;
      } catch (AMapException e1) {
        ErrorLogger.log(e1, "ProtocalHandler", "GetDataMaythrow");
        count++;
        if (count >= retryCount) {
          e1.printStackTrace();
          // The value from onError is discarded; the caller gets the exception.
          onError();
          throw new AMapException(e1.getErrorMessage());
        } else {
          try {
            Thread.sleep(retryDelaySeconds * 1000);
          } catch (InterruptedException interruptedException) {
            // An interrupt during the wait ends the retries with an AMapException.
            throw new AMapException(interruptedException.getMessage());
          }
        }
      } catch (HttpResponseException2 e2) {
        count++;
        if (count >= retryCount) {
          e2.printStackTrace();
          onError();
          throw new AMapException(e2.getErrorMessage());
        } else {
          try {
            Thread.sleep(retryDelaySeconds * 1000);
          } catch (InterruptedException interruptedException) {
            throw new AMapException(e2.getMessage());
          }
          // HTTP failures are logged only after the wait, and only when another attempt follows.
          ErrorLogger.log(e2, "ProtocalHandler", "GetDataMaythrow");
        }
      }
    }
    return result;

  }

  /**
   * 解析返回的数据
   */
  private V parseResponse(byte[] data) throws AMapException {
    return parseData(data);
  }
}
