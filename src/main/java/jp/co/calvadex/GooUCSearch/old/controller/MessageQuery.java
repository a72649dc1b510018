/*
 * Holds the filters for one chat-message search, which MessengerClient.queryMessages turns into
 * server-side clauses on a chat room bucket. Partner name and stock id are fixed at construction
 * and pick the conversation. Every other filter is optional, and null leaves it out of the query.
 * Date bounds are copied on the way in and out, so a caller cannot change a stored bound through a
 * Date it still holds.
 */
package jp.co.calvadex.GooUCSearch.old.controller;

import java.util.Date;

public class MessageQuery
{
  public enum SortOrder { Ascending, Descending, None }
  /**
   * Each constant carries the name of a built-in server timestamp attribute. MessengerClient
   * passes getFieldName to sortByAsc or sortByDesc, and findMatchingChat uses MODIFIED to pick the
   * newest entry.
   */
  public enum SortField
  {
    CREATED ("_created"),
    MODIFIED ("_modified");

    private String _fieldName;

    private SortField (String fieldName)
    {
      _fieldName = fieldName;
    }

    public String getFieldName ()
    {
      return _fieldName;
    }
  }

  private Date modifiedFromDate;
  private Date modifiedToDate;
  private Date createdFromDate;
  private Date createdToDate;
  private String contents;
  private String remarkerName;
  private final String partnerName;
  private final String stockId;

  /**
   * Zero or negative means no limit, and queryMessages then follows every result page instead of
   * stopping after the first.
   */
  private int limit;
  private SortField sortField;
  /**
   * Only read when sortField is non-null; None or null leaves the query unsorted.
   */
  private SortOrder sortOrder;

  public MessageQuery (String partnerName, String stockId)
  {
    this.partnerName = partnerName;
    this.stockId = stockId;

    this.limit = 0;
    this.sortField = null;
    this.sortOrder = null;

    this.modifiedFromDate = null;
    this.modifiedToDate = null;
    this.createdFromDate = null;
    this.createdToDate = null;
    this.contents = null;
    this.remarkerName = null;
  }

  public String getRemarkerName ()
  {
    return this.remarkerName;
  }

  public void setRemarkerName (String remarkerName)
  {
    this.remarkerName = remarkerName;
  }

  public String getContents ()
  {
    return this.contents;
  }

  public void setContents (String contents)
  {
    this.contents = contents;
  }

  public Date getModifiedFromDate ()
  {
    return this.modifiedFromDate == null ? null : new Date (this.modifiedFromDate.getTime ());
  }

  public void setModifiedFromDate (Date modifiedFromDate)
  {
    // A null argument is ignored, so once a bound is set it cannot be cleared through this setter.
    if (modifiedFromDate != null)
      this.modifiedFromDate = new Date (modifiedFromDate.getTime ());
  }

  public Date getModifiedToDate ()
  {
    return this.modifiedToDate == null ? null : new Date (this.modifiedToDate.getTime ());
  }

  public void setModifiedToDate (Date modifiedToDate)
  {
    if (modifiedToDate != null)
      this.modifiedToDate = new Date (modifiedToDate.getTime ());
  }

  public Date getCreatedFromDate ()
  {
    return this.createdFromDate == null ? null : new Date (this.createdFromDate.getTime ());
  }

  public void setCreatedFromDate (Date createdFromDate)
  {
    if (createdFromDate != null)
      this.createdFromDate = new Date (createdFromDate.getTime ());
  }

  public Date getCreatedToDate ()
  {
    return this.createdToDate == null ? null : new Date (this.createdToDate.getTime ());
  }

  public void setCreatedToDate (Date createdToDate)
  {
    if (createdToDate != null)
      this.createdToDate = new Date (createdToDate.getTime ());
  }

  public int getLimit ()
  {
    return this.limit;
  }

  public void setLimit (int limit)
  {
    this.limit = limit;
  }

  public String getStockId ()
  {
    return this.stockId;
  }

  public String getPartnerName ()
  {
    return this.partnerName;
  }

  public SortField getSortField ()
  {
    return this.sortField;
  }

  public void setSortField (SortField sortField)
  {
    this.sortField = sortField;
  }

  public SortOrder getSortOrder ()
  {
    return this.sortOrder;
  }

  public void setSortOrder (SortOrder sortOrder)
  {
    this.sortOrder = sortOrder;
  }
}
