/*
 * Builds outgoing frames and parses incoming ones over a stream that can split or join frames.
 * makeSendMessage joins the fields with "%%", prefixes the body's character length and appends the
 * end marker. decodeMessage and GetActualString share the static tempStr, which holds unconsumed
 * text between calls. GetActualString cuts length-prefixed bodies out of that text, and
 * decodeMessage turns each body into a Message.
 */
package com.belronex.hmteamservice;

import com.belronex.hmsocketlib.message.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TeamMessageUtils {
    //制作上传的消息格式
    public static String makeSendMessage(List<String> contentList) {
        String returnMessage = null;
        if (null == contentList || contentList.size() == 0) {
            returnMessage = null;
        } else {
            String s = "";
            for (int i = 0; i < contentList.size(); i++) {
                if (i == contentList.size() - 1) {
                    s += contentList.get(i);
                } else {
                    s += contentList.get(i) + "%%";
                }
            }
            returnMessage = encryptInfo(s);
        }
        return returnMessage;
    }

    private static String encryptInfo(String content) {
        // The length counts only the joined body, not the prefix or the trailing end marker.
        content = "[length=" + content.length() + "]" + content;
        content += "%%%%\n";
        return content;
    }

    /**
     * Shared by all callers of this class; holds leftover text from earlier chunks until a
     * complete body can be cut from it.
     */
    private static String tempStr = "";

    /**
     * Returns null unless the carry-over plus this chunk contains both [length= and %%. Otherwise it returns every
     * complete frame that has at least a head and a function code.
     */
    public static List<Message> decodeMessage(String dMsgContent) {
        // Stays null when the input is null, when no "[length=" has arrived, or when "%%" is still
        // missing.
        List<Message> teamMessages = null;
        String msgContent = dMsgContent;
        if (null != msgContent) {
            String pending = tempStr + msgContent;
            if (pending.contains("[length=")) {
                if (pending.contains("%%")) {
                    List<String> strings = null;
                    // Only the new chunk is passed here, because GetActualString prepends tempStr
                    // itself.
                    strings = GetActualString(msgContent, strings);
                    teamMessages = new ArrayList<>();
                    for (String s : strings) {
                        // Bodies without any separator are skipped.
                        if (s.contains("%%")) {
                            List<String> contentList = new ArrayList<>();
                            String[] contents = s.split("%%");
                            for (int i = 0; i < contents.length; i++) {
                                contentList.add(contents[i]);
                            }
                            // split drops trailing empty strings, so "A%%" gives a single part and
                            // is dropped. "H%%F%%x%%y" gives head H, function code F and content
                            // [x, y].
                            if (null != contentList && contentList.size() >= 2) {
                                Message message = new Message();
                                message.setMsgHead(contentList.get(0));
                                message.setMsgFuncode(contentList.get(1));
                                contentList.remove(0);
                                contentList.remove(0);
                                message.setMsgContent(contentList);
                                teamMessages.add(message);
                            }
                        }
                    }
                } else {
                    // The combined text is kept until a separator arrives. A chunk arriving with
                    // no "[length=" anywhere in the combined text is dropped, and tempStr is left
                    // as it was.
                    tempStr = pending;
                }
            }
        }
        return teamMessages;
    }


    private static List<String> GetActualString(String input, List<String> outputList) {
        if (null == outputList) {
            outputList = new ArrayList<>();
        }
        if (tempStr != null && !tempStr.isEmpty()) {
            input = tempStr + input;
        }
        // The lookbehind anchors "[length=" at the very start of the input. Group 1 is the digits
        // and group 2 the closing bracket.
        Pattern patte = Pattern.compile("(?<=^\\[length=)(\\d+)(\\])");
        Matcher matcher = patte.matcher(input);
        if (matcher.find()) {
            MatchResult m = matcher.toMatchResult();
            // A digit run too large for an int throws NumberFormatException.
            int length = Integer.valueOf(m.group(1));
            // The first ']' is the one closing the prefix, because only digits sit between it and
            // "[length=".
            int index = input.indexOf(']');
            String temp = input.substring(index + 1);
            if (temp.length() == length) {
                outputList.add(temp);
                tempStr = "";
            } else if (temp.length() < length) {
                // The body is still incomplete, so the whole input, prefix included, is kept for
                // the next call.
                tempStr = input;
            } else if (temp.length() > length) {
                String s = temp.substring(0, length);
                outputList.add(s);
                tempStr = "";
                // index + length + 1 is where the next frame starts. For
                // "[length=2]ab[length=1]c", index 9 gives 12, and the rest "[length=1]c" yields
                // "c" on the recursive call.
                String rest = input.substring(index + length + 1);
                // The return value is ignored because the recursive call adds to the same list.
                GetActualString(rest, outputList);

            }
        } else {
            // Text without a leading prefix is stored whole as the carry-over.
            tempStr = input;
        }
        return outputList;
    }
}
