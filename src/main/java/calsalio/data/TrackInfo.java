package calsalio.data;

//******************************************************************************
// Class
//******************************************************************************

/**
 *  This class stores information about a single track. 
 */
public final class TrackInfo {
  
  //*****************************************************************************
  // Public Attributes
  //*****************************************************************************
   
  /** Track ID. */
  public String trackId;
  
  /** Track map filename. */
  public String fileName;
    
  /** League index. */
  public int    league;
  
  /** Country index. */
  public int    country;
  
  /** Track type. */
  public int    type;
  
  /** Min. AI finish time. */
  public int    minAiTime;
  
  /** Max. AI finish time. */
  public int    maxAiTime;
  
}
