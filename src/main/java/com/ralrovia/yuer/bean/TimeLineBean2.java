/*
 * Plain holder of string fields for a timeline event: a time, a time name, growth and remind event
 * ids, three titles and a completion value. Every field starts as an empty string except
 * is_completed, which starts as "0".
 */
package com.ralrovia.yuer.bean;

@SuppressWarnings("unused")
public class TimeLineBean2
{
  public String getEvent_time()
  {
    return event_time;
  }
  public void setEvent_time(String event_time)
  {
    this.event_time = event_time;
  }
  public String getEvent_time_name()
  {
    return event_time_name;
  }
  public void setEvent_time_name(String event_time_name)
  {
    this.event_time_name = event_time_name;
  }
  public String getGrowth_event_id()
  {
    return growth_event_id;
  }
  public void setGrowth_event_id(String growth_event_id)
  {
    this.growth_event_id = growth_event_id;
  }
  public String getDevelopment_title()
  {
    return development_title;
  }
  public void setDevelopment_title(String development_title)
  {
    this.development_title = development_title;
  }
  public String getDietary_title()
  {
    return dietary_title;
  }
  public void setDietary_title(String dietary_title)
  {
    this.dietary_title = dietary_title;
  }
  public String getAttention_title()
  {
    return attention_title;
  }
  public void setAttention_title(String attention_title)
  {
    this.attention_title = attention_title;
  }
  public String getRemind_event_id()
  {
    return remind_event_id;
  }
  public void setRemind_event_id(String remind_event_id)
  {
    this.remind_event_id = remind_event_id;
  }
  public String getRemind_event_title()
  {
    return remind_event_title;
  }
  public void setRemind_event_title(String remind_event_title)
  {
    this.remind_event_title = remind_event_title;
  }
  public String getIs_completed()
  {
    return is_completed;
  }
  public void setIs_completed(String is_completed)
  {
    this.is_completed = is_completed;
  }
  /**
   * The fields are declared after the accessors and are package-private, so classes in the same
   * package can also read them directly.
   */
  String event_time = "";
  String event_time_name = "";
  String growth_event_id = "";
  String development_title = "";
  String dietary_title = "";
  String attention_title = "";
  String remind_event_id = "";
  String remind_event_title = "";
  /**
   * Stored as a string, unlike the int in TimeLineRightBean, so code checking it for 1 has to
   * compare it with "1" or parse it first.
   */
  String is_completed = "0";
}
