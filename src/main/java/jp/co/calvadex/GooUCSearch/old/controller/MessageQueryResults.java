package jp.co.calvadex.GooUCSearch.old.controller;

import java.util.ArrayList;
import java.util.List;

import jp.co.calvadex.GooUCSearch.old.model.ChatMessageData;

/**
 * What queryMessages returns: the messages collected from every result page, and the number of
 * matches counted before sort and limit.
 */
public class MessageQueryResults
{
  private final List<ChatMessageData> results = new ArrayList<ChatMessageData> ();
  private int totalItems;

  public List<ChatMessageData> getResults ()
  {
    return results;
  }

  public void setTotalItems (int totalItems)
  {
    this.totalItems = totalItems;
  }
}
