/*
 * One nested timeline entry with an event id, an anchor label, a time alias and an integer
 * completion value.
 */
package com.ralrovia.yuer.bean;

public class TimeLineRightBean
{
  String event_id = "";
  String event_anchor = "";
  String event_time_alias = "";
  /**
   * TimeLineRightAdaper treats only 1 as completed and sends this value as a string when the
   * circle is tapped; for example, 0 becomes "0".
   */
  int is_completed = 0;
 
  public String getEvent_id()
  {
    return event_id;
  }
  public void setEvent_id(String event_id)
  {
    this.event_id = event_id;
  }
  public String getEvent_anchor()
  {
    return event_anchor;
  }
  public void setEvent_anchor(String event_anchor)
  {
    this.event_anchor = event_anchor;
  }
  public String getEvent_time_alias()
  {
    return event_time_alias;
  }
  public void setEvent_time_alias(String event_time_alias)
  {
    this.event_time_alias = event_time_alias;
  }
  public int getIs_completed()
  {
    return is_completed;
  }
  public void setIs_completed(int is_completed)
  {
    this.is_completed = is_completed;
  }
  
}
