/*
 * One timeline row: an event id, an anchor label, a time alias and its nested TimeLineRightBean
 * entries, all starting empty rather than null.
 */
package com.ralrovia.yuer.bean;

import java.util.ArrayList;

public class TimeLineBean
{
  String event_id = "";
  String event_anchor = "";
  String event_time_alias = "";
  /**
   * setTimeLineRightBeans replaces the list object. On each bind, TimeLineAdaper copies the
   * contents into a new nested adapter.
   */
  ArrayList<TimeLineRightBean> timeLineRightBeans = new ArrayList<TimeLineRightBean>();

  public ArrayList<TimeLineRightBean> getTimeLineRightBeans() {
	return timeLineRightBeans;
}
public void setTimeLineRightBeans(ArrayList<TimeLineRightBean> timeLineRightBeans) {
	this.timeLineRightBeans = timeLineRightBeans;
}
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
}
