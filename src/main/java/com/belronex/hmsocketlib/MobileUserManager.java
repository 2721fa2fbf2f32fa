package com.belronex.hmsocketlib;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.mina.core.session.IoSession;

public class MobileUserManager {
    //单例模式，管理移动端
    public static MobileUserManager singleManager = null;
    private IoSession client;
    private String tempBuffer = "";

    public static MobileUserManager getInstance(){
        if (null == singleManager){
            singleManager = new MobileUserManager();
        }
        return singleManager;
    }

    public IoSession getClient() {
        return client;
    }

    public void setClient(IoSession client) {
        this.client = client;
    }

    //发送消息到手机移动端
    public boolean onSendMsgToClient(String msg){
       if (null == this.client || null == msg){
           return false;
       }

       try{
            // Sends and disconnects both lock on the session object, so a write and a close do not
            // interleave.
            synchronized (this.client){
                if (this.client.isClosing() || !this.client.isConnected()){
                     disConnectSession();
                      return false;
                }

                // MINA writes asynchronously, so true means the message was queued, not delivered.
                this.client.write(msg);

                System.out.println("发送消息：" + msg);
                return true;
            }
        }catch(Exception e){
            disConnectSession();
        }
       
       return false;
    }

    //断开通信
    public void disConnectSession(){
        try{
             if (this.client != null && this.client.isConnected()){
                 
                 synchronized(this.client){
                     this.client.close(true);
                 }
             }
             // Clearing the buffer keeps a partial frame from the old session from being
             // prepended to data on the next one.
             this.tempBuffer = "";
         }catch(Exception e){
              e.printStackTrace();
         }
    }

    /*
    * 描述：筛选出完整信息
    * 返回值：如果检测出可能消息粘连问题，就截取主要字符串
    * 参数： input:输入的字符串， outputList：返回的实际完整信息的数组
    * */
    public List<String> GetActualStringByInspect(String input, List<String> outputList){
        List<String> resultList = new ArrayList<>();

        // A chunk holding one framed, terminated message passes through without a length check and
        // leaves tempBuffer untouched. The result is a new list, not outputList.
        if (input.startsWith("[length=") && input.endsWith("%%%%") && input.indexOf("%%%%") == input.length() - 4){
            int index = input.indexOf("%%%%");
            input = input.substring(0, index);
            resultList.add(input);
        }else{
            resultList = GetActualString(input, outputList);
        }

        return resultList;
    }

    /*
    *描述：筛选出完整信息
    * 返回值：返回一组完整的，筛选出未完成的小于设定的长度参数的字符串到临时区域
    * 参数：input ：输入的字符串，如果是缓存，outputList
    * */
    public List<String> GetActualString(String input, List<String> outputList){

        /************只留下[ ]符合要求的字符串**************/
        String rest = "";
        if (input.contains("%%%%")){
            int index = input.indexOf("%%%%");
            rest = input.substring(index + 4);
            input = input.substring(0, index);
        }
        /***************************************************/

        /******把缓存的临时区域内容添加进来*********/
        if (this.tempBuffer != null  && !this.tempBuffer.isEmpty()){
            input  = this.tempBuffer + input;
        }

        /***************************************/

        //正则匹配
        Pattern pattern = Pattern.compile("(?<=^\\[length=)(\\d+)(\\])");
        // The lookbehind anchors the match at index 0. Stray data ahead of a header is dropped;
        // only a header, or the start of one, is kept in tempBuffer to wait for more.
        Matcher matcher = pattern.matcher(input);

        boolean result = matcher.find();
        if (!result){
            int headerIndex = input.indexOf("[length=");
            if (headerIndex < 0){
                int tailIndex = input.lastIndexOf('[');
                headerIndex = (tailIndex >= 0 && "[length=".startsWith(input.substring(tailIndex))) ? tailIndex : input.length();
            }
            if (headerIndex > 0){
                this.tempBuffer = "";
                GetActualString(input.substring(headerIndex), outputList);
            }else{
                this.tempBuffer = input;
            }
        }else{
            int length = 0;
            MatchResult m = matcher.toMatchResult();
            length = Integer.valueOf(m.group(1));

            //截取[]后面的字符串
            int startIndex = input.indexOf(']') + 1;
            String output = "";
            // The first ']' is the header's, since the match begins at index 0 and digits contain
            // none.
            output = input.substring(startIndex);
            // The length counts characters after the header. For example, "[length=3]abcdef"
            // yields "[length=3]abc", and the rest, "def", is scanned again; having no header, it
            // is dropped.
            if (output.length() == length){
                output = "[length=" + output.length() + "]" + output;
                outputList.add(output);
                this.tempBuffer = "";
            }else if(output.length() < length){ //如果不够长度，缓存起来
                // When the data is too short, the whole input, header included, is buffered and
                // joined to the next chunk.
                this.tempBuffer = input;
            }else if (output.length() > length){ //如果多余，再次进行截取
                output = output.substring(0, length);
                output = "[length=" + output.length() + "]" + output;
                outputList.add(output);
                this.tempBuffer = "";
                input = input.substring(startIndex + length);

                //截取第二次
                GetActualString(input, outputList);
            }
        }

        if (!rest.isEmpty()){
            GetActualString(rest, outputList);
        }

        return outputList;
    }
}
