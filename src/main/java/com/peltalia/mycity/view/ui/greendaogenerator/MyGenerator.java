/*
 * Builds the greenDAO database schema for the app's local chat and notification storage, and
 * writes the generated entity and DAO classes as source. main creates the schema, turns on keep
 * sections, lets addTables register three entities, then runs the generator once. Nothing is
 * stored at run time by this class. All three entities take their last-updated column name from
 * one static field.
 */
package com.peltalia.mycity.view.ui.greendaogenerator;

import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

public class MyGenerator {

    /**
     * Shared column name, so every entity stores its last-updated time under the same Long
     * property.
     */
    private static String lastUpdatedDateStr = "last_updated_time";

    private static void addTables(Schema schema) {
        addChatsEntities(schema);

        addChatMessagessEntities(schema);

        addNotificationEntities(schema);
    }

    private static Entity addChatsEntities(final Schema schema) {
        Entity chats = schema.addEntity("Chats");
        // group_chat_id is the string primary key. Chat messages refer to a chat by storing this
        // same value; the schema declares no relation between them.
        chats.addStringProperty("group_chat_id").primaryKey().notNull();
        chats.addStringProperty("chat_name");
        chats.addLongProperty(lastUpdatedDateStr);

        chats.addDoubleProperty("panic_latitude");
        chats.addDoubleProperty("panic_longitude");
        chats.addStringProperty("last_message");
        chats.addStringProperty("created_by_user_id");
        chats.addStringProperty("created_by_user_name");
        chats.addStringProperty("panic_id");
        chats.addStringProperty("status_of_user");
        return chats;
    }

    private static Entity addNotificationEntities(final Schema schema) {
        Entity notifications = schema.addEntity("Notifications");
        // Notifications are keyed by notification_id and must carry a category; the remaining
        // columns may be null.
        notifications.addStringProperty("notification_id").primaryKey().notNull();
        notifications.addStringProperty("category").notNull();

        notifications.addStringProperty("sender_id");
        notifications.addStringProperty("title");
        notifications.addStringProperty("message");
        notifications.addLongProperty(lastUpdatedDateStr);

        return notifications;
    }

    private static Entity addChatMessagessEntities(final Schema schema) {
        Entity emetChatMessages = schema.addEntity("ChatMessages");
        // Each message has its own string key and a non-null group_chat_id naming the chat it
        // belongs to.
        emetChatMessages.addStringProperty("message_id").primaryKey().notNull();
        emetChatMessages.addStringProperty("group_chat_id").notNull();

        emetChatMessages.addStringProperty("sender_id");
        emetChatMessages.addStringProperty("sender_name");
        emetChatMessages.addStringProperty("message_type");
        emetChatMessages.addStringProperty("message");
        emetChatMessages.addBooleanProperty("is_read");
        emetChatMessages.addLongProperty(lastUpdatedDateStr);

        return emetChatMessages;
    }


    public static void main(String[] args) {
        // Schema version 1 with the generated classes in com.peltalia.mycity.db. Changing any
        // entity below changes the stored tables, so the version normally has to be raised when
        // that happens.
        Schema schema = new Schema(1, "com.peltalia.mycity.db");
        // Keep sections let hand-written code inside the generated entities survive the next
        // generation run.
        schema.enableKeepSectionsByDefault();
        addTables(schema);
        try {
            // The output path is relative to the directory the generator is started from, and any
            // failure is only printed.
            new DaoGenerator().generateAll(schema, "./quantelamycitydb/src/main/java");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
