/*
 * Buffers incoming message strings and hands them, one at a time, to a listener on a background
 * thread. A single shared instance is created on the first getInstance call, and its constructor
 * starts the reader at once. Producers call PushMsgElement, and the reader polls the queue until
 * msgThread becomes false.
 */
package com.belronex.hmsocketlib.message;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageQueueHandler {
    /**
     * Volatile so that a change from another thread is seen by the reader loop, which exits on its
     * next check after the current sleep.
     */
    private volatile boolean msgThread = true;
    private Queue<String> msgCacheList;   //消息缓存队列
    /**
     * Static and set only while still null, so the first non-null listener passed to getInstance
     * is kept and later ones are ignored.
     */
    private static HmMsgListener msgListener;
    public static MessageQueueHandler msgHandler;

    public static MessageQueueHandler getInstance(HmMsgListener listener) {
        if (null == msgHandler) {
            msgHandler = new MessageQueueHandler();
        }
        if (null == msgListener) {
            msgListener = listener;
        }
        return msgHandler;
    }

    MessageQueueHandler() {
        msgCacheList = new ConcurrentLinkedQueue<>();
        openMessageReadService();
    }

    public boolean isMsgThread() {
        return msgThread;
    }


    public void setMsgThread(boolean msgThread) {
        this.msgThread = msgThread;
    }

    //入队列
    public void PushMsgElement(String message) {
        if (null != msgCacheList) {
            msgCacheList.offer(message);
        }
    }

    //从队列取出元素
    public String OutMsgElement() {
        String message = null;
        if (null != msgCacheList) {
            // An empty queue yields null rather than an exception.
            if (msgCacheList.size() > 0) {
                message = msgCacheList.poll();
            }
        }
        return message;
    }

    //开启这线程用于读取消息
    private void openMessageReadService() {
        // The reader loop runs on one dedicated thread; shutdown below only stops new tasks, so
        // the loop keeps running until msgThread is false.
        ExecutorService msgThreadExecutor = Executors.newSingleThreadExecutor();
        msgThreadExecutor.execute( new Runnable() {
            @Override
            public void run() {
                while (msgThread){
                    String message=OutMsgElement();
                    if(null!=message){
                        if(message!=null){
                            msgListener.dealWithReceiveMsg(message);
                        }
                    }
                    try {
                        // At most one message is delivered per cycle, so a backlog of 10 messages
                        // takes about 5 seconds to drain.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        msgThreadExecutor.shutdown();
    }
}
