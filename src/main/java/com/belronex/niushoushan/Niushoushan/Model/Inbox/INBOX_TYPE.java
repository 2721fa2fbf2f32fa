package com.belronex.niushoushan.Niushoushan.Model.Inbox;

/**
 * 信件类型: the push endpoint's type "1" = plain text message, "2" = announcement
 * (opens the announcement detail), anything else = activity (opens the activity detail).
 */
public enum INBOX_TYPE {
    INBOXTYPE_ALLTEXT,
    INBOXTYPE_AN,
    INBOXTYPE_AC
}
