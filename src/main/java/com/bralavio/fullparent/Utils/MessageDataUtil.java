/*
 * Static helpers over locally stored MessageData rows through LitePal's DataSupport. They delete
 * rows by type or by message id, count unread rows of two types, and check whether any row is
 * unread. A status of "0" marks a row as unread.
 */
package com.bralavio.fullparent.Utils;

import com.bralavio.fullparent.Parent.Data.MessageData;

import java.util.List;

import log.Logger;

import org.litepal.crud.DataSupport;

public class MessageDataUtil {
    /**
     * 根据类型删除消息
     */
    public static void deleteByType(String type) {
        try {
            Logger.info("deleteMessageByType:", "type:" + type);
            // The "?" placeholder is bound to type. Errors are only logged and not rethrown, so
            // callers cannot tell whether anything was deleted.
            DataSupport.deleteAll(MessageData.class, "type = ?", type);
        } catch (Exception e) {
            Logger.info("deleteMessageByType:", e.getMessage());
        }
    }

    /**
     * 根据id删除消息
     */
    public static void deleteById(String id) {
        try {
            Logger.info("deleteMessageByid:", "id:" + id);
            // Matches the messageid column, not the row's own primary key.
            DataSupport.deleteAll(MessageData.class, "messageid = ?", id);
        } catch (Exception e) {
            Logger.info("deleteMessageByid:", e.getMessage());
        }
    }

    /**
     * 系统消息数量
     */
    public static int countSystemMessages() {
        // Every matching row is loaded and the list size is the count; a null result counts as 0.
        List<MessageData> messageDataList =
                DataSupport.where("type = ? and status = ?", "SYSTEM_MESSAGE", "0").find(MessageData.class);
        if (messageDataList != null) {
            return messageDataList.size();
        }
        return 0;
    }

    /**
     * 报警消息数量
     */
    public static int countErrorWarnMessages() {
        List<MessageData> messageDataList =
                DataSupport.where("type = ? and status = ?", "ERROR_WARN_NOTICE", "0").find(MessageData.class);
        if (messageDataList != null) {
            return messageDataList.size();
        }
        return 0;
    }

    /**
     * 是否有未读消息
     */
    public static boolean hasUnreadMessages() {
        // This matches unread rows of every type, not only the two types counted above.
        List<MessageData> messageDataList =
                DataSupport.where("status = ?", "0").find(MessageData.class);
        if (messageDataList != null) {
            return messageDataList.size() > 0;
        }
        return false;
    }
}
