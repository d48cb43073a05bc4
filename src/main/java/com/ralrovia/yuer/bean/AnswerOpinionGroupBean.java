/*
 * Groups a list of AnswerOpinionBean items with a description, a maximum count and a show-all
 * flag; every field starts non-null.
 */
package com.ralrovia.yuer.bean;

import java.util.ArrayList;

public class AnswerOpinionGroupBean
{
  String desc="";
  int maxcount=0;
  Boolean showall=false;
  
  
  public Boolean getShowall() {
	return showall;
}
public void setShowall(Boolean showall) {
	this.showall = showall;
}
public String getDesc()
  {
    return desc;
  }
  public void setDesc(String desc)
  {
    this.desc = desc;
  }
  public int getMaxcount()
  {
    return maxcount;
  }
  public void setMaxcount(int maxcount)
  {
    this.maxcount = maxcount;
  }
  public ArrayList<AnswerOpinionBean> getAnswerOpinionBean()
  {
    return answerOpinionBean;
  }
  public void setAnswerOpinionBean(ArrayList<AnswerOpinionBean> answerOpinionBean)
  {
    this.answerOpinionBean = answerOpinionBean;
  }
  /**
   * Although it is declared after the accessors, this field is set at construction, so
   * getAnswerOpinionBean returns an empty list until a setter replaces it.
   */
  ArrayList<AnswerOpinionBean> answerOpinionBean = new ArrayList<AnswerOpinionBean>();
}
