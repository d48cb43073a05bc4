package com.ralrovia.yuer.bean;

/**
 * One opinion cluster of a question's answers: its id, name and answer count.
 */
public class AnswerOpinionBean
{
  int count = 0;
  int oid = 0;
  String name = "";

  public int getCount()
  {
    return count;
  }
  public void setCount(int count)
  {
    this.count = count;
  }
  public int getOid()
  {
    return oid;
  }
  public void setOid(int oid)
  {
    this.oid = oid;
  }
  public String getName()
  {
    return name;
  }
  public void setName(String name)
  {
    this.name = name;
  }
}
