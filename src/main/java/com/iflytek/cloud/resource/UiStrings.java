/*
 * Holds fixed UI text in public static arrays, which the static initializer fills once when the
 * class is first used. Callers pick a string by array index, so each index works as a fixed key
 * and must keep its meaning.
 */
package com.iflytek.cloud.resource;

public class UiStrings {
    /**
     * Sized 14 at declaration, so only indexes 0 to 13 are valid, and a new entry needs a larger
     * size here.
     */
    public static String[] dialogStrings = new String[14];
    public static String[] statusStrings;
    public static String[] errorStrings;
    public static String[] errorCodeStrings;

    static {
        // Entry 0 carries HTML anchor markup, so it is meant for a view that renders HTML. Entry 1
        // holds the same link target as plain text.
        dialogStrings[0] = "语音核心技术由 <a href=\"http://help.example/msc/help.html\">示例公司</a>提供 ";
        dialogStrings[1] = "http://help.example/msc/help.html";
        dialogStrings[2] = "知道了";
        dialogStrings[3] = "详细";
        dialogStrings[4] = "取消";
        dialogStrings[5] = "说完了";
        dialogStrings[6] = "设置";
        dialogStrings[7] = "更多";
        dialogStrings[8] = "重新说话";
        dialogStrings[9] = "重试";
        dialogStrings[10] = "录音回放";
        dialogStrings[11] = "重新获取结果";
        // Entries 12 and 13 are the same tips list, except that 13 omits the last tip. Both use \n
        // to break lines.
        dialogStrings[12] = "1.请保持语速适中\n2.距离麦克风10厘米左右\n3.请在相对安静环境下使用\n4.一次可以说几句话哦";
        dialogStrings[13] = "1.请保持语速适中\n2.距离麦克风10厘米左右\n3.请在相对安静环境下使用\n";
        statusStrings = new String[8];
        statusStrings[0] = "使用帮助";
        statusStrings[1] = "正在连接服务器...";
        statusStrings[2] = "倾听中";
        statusStrings[3] = "识别中";
        statusStrings[4] = "正在获取音频...";
        statusStrings[5] = "错误码";
        statusStrings[6] = "示例公司语音合成";
        statusStrings[7] = "正在上传数据";
        // Sized 28 for indexes 0 to 27. Reading past 27 throws ArrayIndexOutOfBoundsException.
        errorStrings = new String[28];
        errorStrings[0] = "";
        errorStrings[1] = "没有检查到网络";
        errorStrings[2] = "网络连接超时";
        errorStrings[3] = "网络连接发生异常";
        errorStrings[4] = "未设置有效权限";
        errorStrings[5] = "无法解析的结果";
        errorStrings[6] = "无法连接服务,请检查网络";
        errorStrings[7] = "无效的参数";
        errorStrings[8] = "发生未知错误";
        errorStrings[9] = "启动录音失败";
        errorStrings[10] = "没有匹配的结果";
        errorStrings[11] = "您好像没有说话哦";
        errorStrings[12] = "无法支持的编码格式";
        errorStrings[13] = "无有效的文本信息";
        errorStrings[14] = "无法读写文件";
        errorStrings[15] = "播放音频错误";
        errorStrings[16] = "内存不足";
        errorStrings[17] = "文本过长";
        errorStrings[18] = "用户校验失败";
        errorStrings[19] = "网络繁忙，请稍候";
        errorStrings[20] = "上传数据格式不正确";
        errorStrings[21] = "未找到有效的语法文件";
        errorStrings[22] = "无法找到本地资源";
        errorStrings[23] = "无效的用户名";
        errorStrings[24] = "密码错误";
        errorStrings[25] = "未经授权的语音应用";
        errorStrings[26] = "系统未安装浏览器，请安装后再查看";
        errorStrings[27] = "合成被打断";
        // errorCodeStrings[0] repeats statusStrings[5], and errorCodeStrings[1] repeats
        // errorStrings[8]. Editing one copy leaves the other unchanged.
        errorCodeStrings = new String[2];
        errorCodeStrings[0] = "错误码";
        errorCodeStrings[1] = "发生未知错误";
    }

    public UiStrings() {
    }
}
