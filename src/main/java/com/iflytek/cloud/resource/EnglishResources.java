package com.iflytek.cloud.resource;

/**
 * Fixed English UI text tables. Each array keeps the same order and length as the array of the
 * same name in TraditionalChineseResources, so a new entry goes at the same position in both.
 */
public class EnglishResources {
	
	/**
	 * Entry 0 is a link whose href repeats entry 1, so change both together. Entry 13 is entry 12
	 * without the fourth help item, and it keeps the trailing newline. There are 14 entries in
	 * all.
	 */
	public static String[] dialogTexts = new String[] { "Powered by <a href=\"http://docs.example/msc/help.html\">ExampleVoice</a> ",
	
        	//地址
        	"http://docs.example/msc/help.html", 
        	
        	//我知道了
        	"I know",
        	
        	//详细
        	"Details",
        	
        	//取消
        	"Cancel",
        	
        	//说完了
        	"Done",
        	
        	//设置
        	"Settings",
        	
        	//更多
        	"More",
        	
        	//重新说话
        	"Restart",
        	
        	//重试
        	"Retry",
        	
        	//录音回放
        	"Replay",
        	
        	//重新获取结果
        	"Request result",
        	
        	//帮助内容
        	"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n4.Severel words can be once",
        	
        	//帮助内容（不含第4条）
        	"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n",
        	
        };
	
	/**
	 * Eight status lines, at positions 0 to 7.
	 */
	public static String[] statusMessages = new String[] { "Help", 	//使用帮助
		    "Connecting server...", //正在连接服务器
		    "Speak now",	//请说出内容
		    "Getting result...",	//正在获取内容
		    "Getting audio...",	//正在获取音频
		    "Error",	//错误信息
		    "ExampleVoice TTS",	//语音合成
		    "Uploading data",	//正在上传数据
	};
	
	/**
	 * Entry 0 is blank, so the messages run from 1 to 27, giving 28 entries. Dropping the blank
	 * would shift every message down by one.
	 */
	public static String [] errorMessages = new String[]{
		"",
		"Network failure",	//没有检查到网络
		"Connect timeout",	//连接超时
		"Invalid network connection",	//网络连接发生异常
		"Permission denied",	//未设置有效权限
		"Invalid result",	//无法解析的结果
		"Connect to server failed",	//无法连接服务，请检查网络
		"Invalid parameter",	//无效的参数
		"Unexpected error",	//发生未知错误
		"Recording failed",	//启动录音失败
		"No match",	//没有匹配的内容
		"No speech detected",   //您好像没有说话哦
		"Coding error", //无法支持的编码格式
		"Invalid text",	//无有效的文本信息
		"Open file failed",	//无法读写文件
		"Audioplayer error",	//播放音频错误
		"Out of memory",	//内存不足
		"Text overflow",	//文本过长
		"Login check failed",	//用户校验失败
		"Network is busy",	//网络繁忙，请稍后
		"Invalid data",	//上传数据格式不正确
		"Invalid grammar",	//未找到有效的语法文件
		"Local resource failed",	//无法找到本地资源
		"invalid user",	//无效的用户名
		"invalid password",	//密码错误
		"Permission denied VoiceApp",	//未经授权的语音应用
		"Browser not installed",	//系统未安装浏览器，请安装后再查看
		"Play interrupt",//合成被打断
		
	};
	
	/**
	 * A label and a fallback message. The fallback has the same text as errorMessages[8].
	 */
	public static String[] errorCodeLabels = new String [] {
		"Error code",
	    "Unexpected error",//发生未知错误
	};

}
