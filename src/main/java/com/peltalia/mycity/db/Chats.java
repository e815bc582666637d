/*
 * Holds one chat conversation as a Serializable value object: its name, last message and
 * timestamp, panic coordinates and identifier, creator, and a user status string. ChatsDao stores
 * each field in a column of the CHATS table keyed by group_chat_id, and rebuilds objects through
 * the ten-argument constructor. Wrapper types let a NULL column come back as null. The
 * group_chat_id value is also carried by ChatMessages, which ties messages to a chat.
 */
package com.peltalia.mycity.db;

import java.io.Serializable;

public class Chats implements Serializable {
  private String group_chat_id;
  private String chat_name;
  /**
   * Boxed Long kept in an INTEGER column. It is null when the column is NULL.
   */
  private Long last_updated_time;
  private String last_message;
  /**
   * Both coordinates are boxed Doubles kept in REAL columns, so a chat with no location can hold
   * null instead of 0.0.
   */
  private Double panic_latitude;
  private Double panic_longitude;
  private String panic_id;
  private String created_by_user_id;
  private String created_by_user_name;
  private String status_of_user;

  /**
   * Leaves every field null. Used when an empty object is filled by setters, for example by the
   * three-argument ChatsDao.readEntity.
   */
  public Chats() {}

  /**
   * Sets only the key. Every other field stays null.
   */
  public Chats(String group_chat_id) {
    this.group_chat_id = group_chat_id;
  }

  /**
   * The parameter order follows the CHATS column order rather than the field order: the
   * coordinates precede last_message, and panic_id follows the creator fields. ChatsDao.readEntity
   * passes cursor values purely by position. Because most parameters are Strings, reordering two
   * of them would still compile but would put values into the wrong fields.
   */
  public Chats(String group_chat_id, String chat_name, Long last_updated_time, Double panic_latitude,
      Double panic_longitude, String last_message, String created_by_user_id, String created_by_user_name,
      String panic_id, String status_of_user) {
    this.group_chat_id = group_chat_id;
    this.chat_name = chat_name;
    this.last_updated_time = last_updated_time;
    this.panic_latitude = panic_latitude;
    this.panic_longitude = panic_longitude;
    this.last_message = last_message;
    this.created_by_user_id = created_by_user_id;
    this.created_by_user_name = created_by_user_name;
    this.panic_id = panic_id;
    this.status_of_user = status_of_user;
  }

  public String getChat_name() {
    return chat_name;
  }

  public String getCreated_by_user_id() {
    return created_by_user_id;
  }

  public String getCreated_by_user_name() {
    return created_by_user_name;
  }

  public String getGroup_chat_id() {
    return group_chat_id;
  }

  public String getLast_message() {
    return last_message;
  }

  public Long getLast_updated_time() {
    return last_updated_time;
  }

  public String getPanic_id() {
    return panic_id;
  }

  public Double getPanic_latitude() {
    return panic_latitude;
  }

  public Double getPanic_longitude() {
    return panic_longitude;
  }

  public String getStatus_of_user() {
    return status_of_user;
  }

  public void setChat_name(String chat_name) {
    this.chat_name = chat_name;
  }

  public void setCreated_by_user_id(String created_by_user_id) {
    this.created_by_user_id = created_by_user_id;
  }

  public void setCreated_by_user_name(String created_by_user_name) {
    this.created_by_user_name = created_by_user_name;
  }

  public void setGroup_chat_id(String group_chat_id) {
    this.group_chat_id = group_chat_id;
  }

  public void setLast_message(String last_message) {
    this.last_message = last_message;
  }

  public void setLast_updated_time(Long last_updated_time) {
    this.last_updated_time = last_updated_time;
  }

  public void setPanic_id(String panic_id) {
    this.panic_id = panic_id;
  }

  public void setPanic_latitude(Double panic_latitude) {
    this.panic_latitude = panic_latitude;
  }

  public void setPanic_longitude(Double panic_longitude) {
    this.panic_longitude = panic_longitude;
  }

  public void setStatus_of_user(String status_of_user) {
    this.status_of_user = status_of_user;
  }
}
