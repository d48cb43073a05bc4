/*
 * Holds one answer record as plain getter and setter pairs: its question, answer text, source url,
 * provider, provider title, replier type and best-result description.
 */
package com.ralrovia.yuer.bean;

/**
 * One answer to a question. All fields default to "".
 */
public class AnswerBean
{
  /**
   * Each field starts as "", so its getter returns a non-null string until a setter is passed
   * null.
   */
  String url = "";
  String replier_type = "";
  String question = "";
  String best_result_desc = "";
  String provider_title = "";
  String provider = "";
  String answer = "";

  public String getUrl()
  {
    return url;
  }
  public void setUrl(String url)
  {
    this.url = url;
  }
  public String getReplier_type()
  {
    return replier_type;
  }
  public void setReplier_type(String replier_type)
  {
    this.replier_type = replier_type;
  }
  public String getQuestion()
  {
    return question;
  }
  public void setQuestion(String question)
  {
    this.question = question;
  }
  public String getBest_result_desc()
  {
    return best_result_desc;
  }
  public void setBest_result_desc(String best_result_desc)
  {
    this.best_result_desc = best_result_desc;
  }
  public String getProvider_title()
  {
    return provider_title;
  }
  public void setProvider_title(String provider_title)
  {
    this.provider_title = provider_title;
  }
  public String getProvider()
  {
    return provider;
  }
  public void setProvider(String provider)
  {
    this.provider = provider;
  }
  public String getAnswer()
  {
    return answer;
  }
  public void setAnswer(String answer)
  {
    this.answer = answer;
  }
}
