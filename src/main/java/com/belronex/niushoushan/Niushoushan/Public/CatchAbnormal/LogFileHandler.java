/*
 * Gives three static entry points that send a title and body to one of three local log files:
 * error, execution and info. Each builds a fresh LogFileUtil for the matching LogFileType and asks
 * it to append one entry. No state is kept between calls, so every call works out the path again
 * and opens and closes the file itself.
 */
package com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal;

/**
 * 类：日志输出操作类
 */
public class LogFileHandler {

    /**
     * 说明：输出写入error文件错误异常log日志
     *
     * @param LogTitle
     * @param LogContent
     */
    public static void FileErrorLogOut(String LogTitle, String LogContent) {

        // A null title or body makes the append a silent no-op inside LogFileUtil, and write
        // failures are only printed there, so this method never throws for them.
        LogFileUtil errorLogOperation = new LogFileUtil(LogFileType.LOGENGINEERROR);//创建日志文件操作对象
        errorLogOperation.WriteLogToLocalFile(LogTitle, LogContent);
    }

    /**
     * 说明：输出写入程序执行过程中的文件日志
     * 
     * @param LogTitle
     * @param LogContent
     */
    public static void FileWatchLogOut(String LogTitle, String LogContent) {

        LogFileUtil watchLogOperation = new LogFileUtil(LogFileType.LOGENGINEEXE);//创建日志文件操作对象
        watchLogOperation.WriteLogToLocalFile(LogTitle, LogContent);
    }

    /**
     * 说明：输出写入统计消息错误异常log日志
     * 
     * @param LogTitle
     * @param LogContent
     */
    public static void FileInfoLogOut(String LogTitle, String LogContent) {

        LogFileUtil infoLogOperation = new LogFileUtil(LogFileType.LOGENGINEINFO);//创建日志文件操作对象
        infoLogOperation.WriteLogToLocalFile(LogTitle, LogContent);
    }

}
