/*
 * Holds one chat message as a Serializable value object. ChatMessagesDao copies each field into a
 * column of the CHAT_MESSAGES table and rebuilds objects through the eight-argument constructor.
 * Its wrapper types let a NULL column come back as null rather than as false or zero.
 */
package com.peltalia.mycity.db;

import java.io.Serializable;

public class ChatMessages implements Serializable {
  private String message_id;
  private String sender_id;
  private String sender_name;
  private String message_type;
  private String message;
  /**
   * Boxed so that it can be null when the IS_READ column is NULL. ChatMessagesDao stores true as 1
   * and false as 0.
   */
  private Boolean is_read;
  private Long last_updated_time;
  private String group_chat_id;

  public ChatMessages() {}

  /**
   * Sets only the key. Every other field stays null until a setter fills it.
   */
  public ChatMessages(String message_id) {
    this.message_id = message_id;
  }

  /**
   * The parameter order follows the CHAT_MESSAGES column order, not the field order, which is why
   * group_chat_id comes second. ChatMessagesDao.readEntity passes cursor columns in exactly this
   * order, so reordering two String parameters would still compile but would swap stored values.
   */
  public ChatMessages(String message_id, String group_chat_id, String sender_id, String sender_name, String message_type,
      String message, Boolean is_read, Long last_updated_time) {
    this.message_id = message_id;
    this.group_chat_id = group_chat_id;
    this.sender_id = sender_id;
    this.sender_name = sender_name;
    this.message_type = message_type;
    this.message = message;
    this.is_read = is_read;
    this.last_updated_time = last_updated_time;
  }

  public String getGroup_chat_id() {
    return group_chat_id;
  }

  public Boolean getIs_read() {
    return is_read;
  }

  public Long getLast_updated_time() {
    return last_updated_time;
  }

  public String getMessage() {
    return message;
  }

  public String getMessage_id() {
    return message_id;
  }

  public String getMessage_type() {
    return message_type;
  }

  public String getSender_id() {
    return sender_id;
  }

  public String getSender_name() {
    return sender_name;
  }

  public void setGroup_chat_id(String group_chat_id) {
    this.group_chat_id = group_chat_id;
  }

  public void setIs_read(Boolean is_read) {
    this.is_read = is_read;
  }

  public void setLast_updated_time(Long last_updated_time) {
    this.last_updated_time = last_updated_time;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setMessage_id(String message_id) {
    this.message_id = message_id;
  }

  public void setMessage_type(String message_type) {
    this.message_type = message_type;
  }

  public void setSender_id(String sender_id) {
    this.sender_id = sender_id;
  }

  public void setSender_name(String sender_name) {
    this.sender_name = sender_name;
  }
}
