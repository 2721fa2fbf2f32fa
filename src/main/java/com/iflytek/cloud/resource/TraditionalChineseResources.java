/*
 * Holds traditional Chinese interface text as four public static string arrays, with entries in
 * the same order and counts as the English resource class. Since positions line up, the same index
 * picks the matching message in either language. The text is written as Unicode escapes, and the
 * simplified Chinese comment beside each entry names its meaning.
 */
package com.iflytek.cloud.resource;

public class TraditionalChineseResources {
	
	/**
	 * Fourteen entries: a credit line with an HTML link, the same bare URL, button and action
	 * labels, then two help texts. The last help text matches the one before it but stops after
	 * item 3 and ends with a newline.
	 */
	public static String[] dialogTexts = new String[] {  
        
	"Powered by <a href=\"http://docs.example/msc/help.html\">ExampleVoice</a> ",
	
        //地址
        "http://docs.example/msc/help.html", 
        
        //知道了
        "\u77e5\u9053\u4e86",
        
        //详细
        "\u8a73\u7d30",
        
        //取消
        "\u53d6\u6d88",
        
        //说完了
        "\u8aaa\u5b8c\u4e86",
        
        //设置
        "\u8a2d\u7f6e",
        
        //更多
        "\u66f4\u591a",
        
        //重新说话
        "\u91cd\u65b0\u8aaa\u8a71",
        
        //重试
        "\u91cd\u8a66",
        
        //录音回放
        "\u9304\u97f3\u56de\u653e",
        
        //重新获取结果
        "\u91cd\u65b0\u7372\u53d6\u7d50\u679c",
        
        //帮助内容
        "1.\u8acb\u4fdd\u6301\u8a9e\u901f\u9069\u4e2d\n"+
        		"2.\u8ddd\u96e2\u9ea5\u514b\u98a810\u91d0\u7c73\u5de6\u53f3\n"+
        		"3.\u8acb\u5728\u76f8\u5c0d\u5b89\u975c\u74b0\u5883\u4e0b\u4f7f\u7528\n"+
        		"4.\u4e00\u6b21\u53ef\u4ee5\u8aaa\u5e7e\u53e5\u8a71\u54e6",
        
        //帮助内容（不含第4条）
        "1.\u8acb\u4fdd\u6301\u8a9e\u901f\u9069\u4e2d\n"+
        		"2.\u8ddd\u96e2\u9ea5\u514b\u98a810\u91d0\u7c73\u5de6\u53f3\n"+
        		"3.\u8acb\u5728\u76f8\u5c0d\u5b89\u975c\u74b0\u5883\u4e0b\u4f7f\u7528\n",
    	
    };
	
	/**
	 * Eight status lines at the same positions as the English statusMessages. The speech synthesis
	 * title keeps the Latin name unescaped in front of the translated words.
	 */
	public static String[] statusMessages = new String[] { "\u4f7f\u7528\u5e6b\u52a9", 	//使用帮助
		    "\u6b63\u5728\u9023\u63a5\u670d\u52d9\u5668...", //正在连接服务器
		    "\u8acb\u8aaa\u51fa\u5167\u5bb9",	//请说出内容
		    "\u6b63\u5728\u7372\u53d6\u5167\u5bb9...",	//正在获取内容
		    "\u6b63\u5728\u7372\u53d6\u97f3\u983b...",	//正在获取音频
		    "\u51fa\u932f",	//错误信息
		    "ExampleVoice\u8a9e\u97f3\u5408\u6210",	//语音合成
		    "\u6b63\u5728\u4e0a\u50b3\u6578\u64da",	//正在上传数据
	};
	
	/**
	 * Index 0 is an empty string, so the 27 messages sit at indices 1 to 27 in the English order.
	 * Adding or removing an entry in one language but not the other would pair the same index with
	 * different errors.
	 */
	public static String [] errorMessages = new String[]{
		"",
			"\u6c92\u6709\u6aa2\u67e5\u5230\u7db2\u7d61",	//没有检查到网络
		    "\u7db2\u7d61\u9023\u63a5\u8d85\u6642",	//连接超时
			"\u7db2\u7d61\u9023\u63a5\u767c\u751f\u7570\u5e38",	//网络连接发生异常
		    "\u672a\u8a2d\u7f6e\u6709\u6548\u6b0a\u9650",	//未设置有效权限
			"\u7121\u6cd5\u89e3\u6790\u7684\u7d50\u679c",	//无法解析的结果
			"\u7121\u6cd5\u9023\u63a5\u670d\u52d9\uff0c\u8acb\u6aa2\u67e5\u7db2\u7d61",	//无法连接服务，请检查网络
			"\u7121\u6548\u7684\u53c3\u6578",	//无效的参数
			"\u767c\u751f\u672a\u77e5\u932f\u8aa4",	//发生未知错误
			"\u555f\u52d5\u9304\u97f3\u5931\u6557",	//启动录音失败
			"\u6c92\u6709\u5339\u914d\u7684\u7d50\u679c",	//没有匹配的内容
			"\u60a8\u597d\u50cf\u6c92\u6709\u8aaa\u8a71\u54e6",   //您好像没有说话哦
			"\u7121\u6cd5\u652f\u6301\u7684\u7de8\u78bc\u683c\u5f0f", //无法支持的编码格式
			"\u7121\u6709\u6548\u7684\u6587\u672c\u4fe1\u606f",	//无有效的文本信息
			"\u7121\u6cd5\u8b80\u5beb\u6587\u4ef6",	//无法读写文件
			"\u64ad\u653e\u97f3\u983b\u932f\u8aa4",	//播放音频错误
			"\u5167\u5b58\u4e0d\u8db3",	//内存不足
			"\u6587\u672c\u904e\u9577",	//文本过长
			"\u7528\u6236\u6821\u9a57\u5931\u6557",	//用户校验失败
			"\u7db2\u7d61\u7e41\u5fd9\uff0c\u8acb\u7a0d\u5f8c",	//网络繁忙，请稍后
			"\u4e0a\u50b3\u6578\u64da\u683c\u5f0f\u4e0d\u6b63\u78ba",	//上传数据格式不正确
			"\u672a\u627e\u5230\u6709\u6548\u7684\u8a9e\u6cd5\u6587\u4ef6",	//未找到有效的语法文件
			"\u7121\u6cd5\u627e\u5230\u672c\u5730\u8cc7\u6e90",	//无法找到本地资源
			"\u7121\u6548\u7684\u7528\u6236\u540d",	//无效的用户名
			"\u5bc6\u78bc\u932f\u8aa4",	//密码错误
			"\u672a\u7d93\u6388\u6b0a\u7684\u8a9e\u97f3\u61c9\u7528",	//未经授权的语音应用
			"\u7cfb\u7d71\u672a\u5b89\u88dd\u700f\u89bd\u5668\uff0c\u8acb\u5b89\u88dd\u540e\u518d\u67e5\u770b", //系统未安装浏览器，请安装后再查看
			"\u5408\u6210\u88ab\u6253\u65b7",//合成被打断
	};
	
	/**
	 * A label for the code number, then the generic unknown-error text, which is the same string
	 * as errorMessages index 8.
	 */
	public static String[] errorCodeLabels = new String [] {
		"\u932f\u8aa4\u78bc",
	    "\u767c\u751f\u672a\u77e5\u932f\u8aa4",//发生未知错误
	};

}
