/*
 * Serves as an uncaught-exception handler that saves the crash trace to the error log and then
 * calls finishActivity on the CatchExcep object. The handler installed as default when the
 * constructor runs is kept as the fallback. For a non-null throwable the trace is written with a
 * time stamp, the crashing thread sleeps two seconds, and then finishActivity runs.
 */
package com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.WelcomePage.WelcomePageActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类：写入日志文件（debug）
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {

    /** log tag */
    public static final String              TAG             = "CatchExcep";

    /** 系统默认UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /** 程序Application对象 */
    CatchExcep application;


    /**
     * The Constructor. 构造函数.
     *
     * @param catchExcep
     *            the CatchExcep 处理工具
     */
    public UnCeHandler(CatchExcep catchExcep) {

        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.application = catchExcep;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // handleException returns false only for a null throwable, so the saved default handler is
        // reached only then. A null throwable with no saved default falls into the else branch and
        // still sleeps and calls finishActivity.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
        else {
            // The pause runs on the crashing thread, after the log write and before
            // finishActivity.
            try {
                //睡眠2s
                Thread.sleep(2000);
            }
            catch (InterruptedException e) {
                //捕捉错误
                Log.e(TAG, "error : ", e);
            }

            //尝试退出程序
            new Intent(application.getApplicationContext(), WelcomePageActivity.class);
            AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);

            application.finishActivity();
        }
    }

    /**
     * 自定义错误捕获方法,错误收集后保存日志.
     *
     * @param ex
     *            the ex
     *
     * @return true:如果处理了该异常信息;否则返回false
     */
    private boolean handleException(Throwable ex) {

        if (ex == null) {
            return false;
        }

        //保存日志文件
        saveCrashInfoToFile(ex);
        // Returns true even if saving failed, because saveCrashInfoToFile swallows its own
        // exceptions.
        return true;
    }

    /**
     * 保存错误信息到文件中.
     *
     * @param ex
     *            the ex
     */
    private void saveCrashInfoToFile(Throwable ex) {

        Date timeDate = new Date();
        // Uses the device's default time zone and a 24-hour clock.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = df.format(timeDate);

        try {

            //1.封装错误信息为字符串
            Writer writerInfo = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writerInfo);
            ex.printStackTrace(printWriter);

            Throwable cause = ex.getCause();
            // printStackTrace already prints the Caused by chain, so this loop prints each cause's
            // trace once more after it.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            String result = time + "\n" + writerInfo.toString();

            //2记录到日志文件
            LogFileHandler.FileErrorLogOut("程序崩溃日志：", result);

            printWriter.close();
            System.out.println(result);

        }
        catch (Exception e) {
            //捕捉错误
        }
    }
}
