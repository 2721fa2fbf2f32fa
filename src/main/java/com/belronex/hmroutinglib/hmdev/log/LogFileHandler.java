/*
 * Static entry points that each build a fresh LogFileUtil for one log type (error, watch or info)
 * under the given base path and append one title and message entry to it. Nothing is kept between
 * calls, so every call opens the file again.
 */
package com.belronex.hmroutinglib.hmdev.log;

public class LogFileHandler
{
	public static void FileErrorLogOut(String exceptionTitle,String exceptionString,String logBaseFilePath)
	{
		LogFileUtil logOperation=new LogFileUtil(LogFileType.LOGENGINEERROR, logBaseFilePath);
		logOperation.WriteLogToLocalFile(exceptionTitle, exceptionString);
	}
	public static void FileWatchLogOut(String exceptionTitle,String exceptionString,String logBaseFilePath)
	{
		LogFileUtil logOperation=new LogFileUtil(LogFileType.LOGENGINEEXE, logBaseFilePath);
		logOperation.WriteLogToLocalFile(exceptionTitle, exceptionString);
		
	}
	public static void FileInfoLogOut(String exceptionTitle,String exceptionString,String logBaseFilePath)
	{
		LogFileUtil logOperation=new LogFileUtil(LogFileType.LOGENGINEINFO, logBaseFilePath);
		logOperation.WriteLogToLocalFile(exceptionTitle, exceptionString);
	}

}
