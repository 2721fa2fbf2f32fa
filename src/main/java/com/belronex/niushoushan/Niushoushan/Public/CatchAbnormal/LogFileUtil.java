/*
 * Appends entries without time stamps to text files under the nss folder of the storage root,
 * choosing the file by the LogFileType index given at construction. The constructor fills only the
 * path field for that index. WriteLogToLocalFile switches on the same index to pick that field, so
 * the two switches must keep the same numbering.
 */
package com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal;

import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 类：写入日志文件（非debug模式输出记录到文件）
 */
public class LogFileUtil {


    private String            errorFileStr;

    private String            watchFileStr;

    private String            infoFileStr;

    private LogFileType       logType;

    public String getErrorFileStr() {
        return errorFileStr;
    }

    public String getWatchFileStr() {
        return watchFileStr;
    }

    public String getInfoFileStr() {
        return infoFileStr;
    }

    /**
     * Only one path field is set and the other two stay null, so their getters return null on this
     * instance. An index outside 1 to 3 leaves all three null, and every later write does nothing.
     */
    public LogFileUtil(LogFileType type) {
        logType = type;
        // 1: 错误日志, 2: 执行日志, 3: 信息日志
        switch (logType.getIndex()) {
            case 1:
                errorFileStr = PublicUtil.getSDRootPath() + "nss/nssError.txt";
                break;
            case 2:
                watchFileStr = PublicUtil.getSDRootPath() + "nss/NssWatch.txt";
                break;
            case 3:
                infoFileStr = PublicUtil.getSDRootPath() + "nss/NssInfo.txt";
                break;
            default:
                break;
        }
    }

    /**
     * @param titleText
     *            日志标题内容
     * @param contentText
     *            日志详细内容
     */
    public void WriteLogToLocalFile(String titleText, String contentText) {
        // A null title or body is dropped rather than written as the text null.
        if (null == titleText || null == contentText) {
            return;
        }
        String logHeader = logType.getName();
        switch (logType.getIndex()) {
            case 1:
                if (null != errorFileStr) {
                    WriteLogOperation(errorFileStr, logHeader, titleText, contentText);
                }
                break;
            case 2:
                if (null != watchFileStr) {
                    WriteLogOperation(watchFileStr, logHeader, titleText, contentText);
                }
                break;
            case 3:
                if (null != infoFileStr) {
                    WriteLogOperation(infoFileStr, logHeader, titleText, contentText);
                }
                break;
            default:
                break;
        }
    }

    // 写入log操作
    private void WriteLogOperation(String logPath, String logHeader, String logTitle, String logBody) {
        File logFile = new File(logPath);
        try {
            if (!logFile.exists()) {
                // createNewFile does not make the nss directory. If that folder is absent it
                // throws IOException, the catch below takes it, and the entry is lost.
                logFile.createNewFile();
            }
            // For header H, title T and body B the line reads H:T---B--- followed by a newline. A
            // body that holds newlines spreads over several lines.
            String addStr = logHeader + ":" + logTitle + "---" + logBody + "---" + "\n";
            // The true flag appends rather than truncates, so the file grows with every call.
            FileWriter fw = new FileWriter(logFile, true);
            try {
                fw.write(addStr);
            } finally {
                fw.close();
            }
        }
        catch (IOException e) {
            // Errors are printed only and never rethrown, so callers cannot tell whether the write
            // happened.
            System.out.println("创建log文件失败:" + e.getMessage());
        }
    }

}
