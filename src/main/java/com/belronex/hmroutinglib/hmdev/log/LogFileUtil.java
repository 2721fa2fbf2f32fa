/*
 * Appends log entries to one of three files under <base>/log, chosen by the LogFileType index
 * given at construction: 1 is HmEngineError.log, 2 is HmEngineWatch.log and 3 is HmEngineInfo.log.
 * The constructor sets only the path field for that index, and WriteLogToLocalFile uses the same
 * index to pick it, so the other two paths stay null. Any other index sets no path and writes
 * nothing.
 */
package com.belronex.hmroutinglib.hmdev.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogFileUtil
{
	private LogFileType logType;
	private String logBaseFilePath;
	private String errorFileStr;//崩溃错误信息
	private String watchFileStr;// 所有日志信息
	private String infoFileStr;
	public LogFileUtil(LogFileType logType,String logBaseFilePath)
	{
		super();
		
		this.logType = logType;
		this.logBaseFilePath = logBaseFilePath;
		
		switch(this.logType.getIndex())
		{
			case 1:
			{
				errorFileStr = this.logBaseFilePath+"/log/HmEngineError.log";
			}
			break;
			case 2:
			{
				watchFileStr = this.logBaseFilePath+"/log/HmEngineWatch.log";
			}
			break;
			case 3:
			{
				infoFileStr = this.logBaseFilePath+"/log/HmEngineInfo.log";
			}
			break;
			default:
				;
		}
	}
	public String getErrorFileStr()
	{
		return errorFileStr;
	}
	public String getWatchFileStr()
	{
		return watchFileStr;
	}
	public String getInfoFileStr()
	{
		return infoFileStr;
	}
	
	public void WriteLogToLocalFile(String writeTitle,String writeStr)
	{
		// A null title or message drops the entry silently.
		if(null==writeTitle||null==writeStr)
			return;
		// The log type's name becomes the prefix of every entry.
		String logHead =this.logType.getName();
		
		switch(this.logType.getIndex())
		{
			case 1:
			{
				// Guards the path set up in the constructor; the inner break leaves the switch
				// without writing.
				if(null==errorFileStr)
				{
					break;
				}
				WriteLogOperation(errorFileStr, logHead, writeTitle, writeStr);
			}
			break;
			case 2:
			{
				if(null==watchFileStr)
				{
					break;
				}
				WriteLogOperation(watchFileStr, logHead, writeTitle, writeStr);
			}
			break;
			case 3:
			{
				if(null==infoFileStr)
				{
					break;
				}
				WriteLogOperation(infoFileStr, logHead,writeTitle, writeStr);
			}
			break;
			default:
				;
		}//end switch
	}//end writeLogToFile
	
	private void WriteLogOperation(String filePathStr,String type,String title,String writeStr)
	{
		File logFile = new File(filePathStr);
		try
		{
			if (!logFile.exists())
			{
				logFile.createNewFile();

			}
			// Each entry has the shape <name>:<title>---<message>--- followed by a newline.
			String addStr=type+":"+title+"---"+writeStr+"---"+"\n";

			// The second argument true opens the file in append mode, so earlier entries are kept.
			FileWriter fw = new FileWriter(logFile, true);
			try
			{
				fw.write(addStr);// 写入到内存
			}
			finally
			{
				fw.close();// 关闭流,将内存中信息写入磁盘
			}
		} catch (IOException e)
		{
			// Any IOException from creating or writing the file is printed to standard output and
			// is not passed to the caller.
			System.out.println("创建log文件失败:"+e.getMessage());
		}
	}

}
