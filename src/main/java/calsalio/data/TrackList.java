package calsalio.data;

import calsalio.engine.TextTable;
import java.util.Vector;

//******************************************************************************
// Class
//******************************************************************************

/**
 * This class represents a list with all tracks listed in a file.
 */
public final class TrackList {

    //****************************************************************************
    // Private Attributes
    //****************************************************************************

    /**
     * Loaded data.
     */
    private Vector tracks = null;

    //****************************************************************************
    // Public Methods
    //****************************************************************************

    /**
     * The class constructor.
     */
    public TrackList() {
        tracks = new Vector();
    }

    //****************************************************************************
    // Getters
    //****************************************************************************

    /**
     * Returns track by given ID.
     */
    public final TrackInfo findTrack(String aId) {
        int count = tracks.size();
        for (int i = 0; i < count; i++) {
            TrackInfo track = (TrackInfo) tracks.elementAt(i);
            // Matches by content because both sides are interned. The first match in file order
            // wins, and a null aId throws.
            if (track.trackId.intern() == aId.intern()) {
                return track;
            }
        }

        return null;
    }
    
    /** Returns index of a track by given country and type. */
    public final int indexOfTrack(int aCountry, int aType) {
        int count = tracks.size();
        // Uses the same match rule as findTrackByCountryType and returns -1 when no track fits.
        for (int i=0; i<count; i++) {
            TrackInfo  track = (TrackInfo)tracks.elementAt( i );
			if (track.country==aCountry && track.type==aType) {
			  return i;
			}
        }
        
        return -1;
    }
    
    /**
     * Returns track by given country and type.
     */
    public final TrackInfo findTrackByCountryType(int aCountry, int aType) {
        int count = tracks.size();
        for (int i = 0; i < count; i++) {
            TrackInfo track = (TrackInfo) tracks.elementAt(i);
            if ( (track.country == aCountry) && 
                    (track.type == aType) ) {
                return track;
            }
        }

        return null;
    }

    //****************************************************************************
    // Setters
    //****************************************************************************

    /**
     * Loads all tracks from file. A row stops being read at its first missing column.
     */
    public final boolean loadTracks(String aFileName) {
        TextTable oTable = new TextTable();
        oTable.load(aFileName);
        int     count   = oTable.getRowCount();
        boolean bOk     = false;
        int     nCol    = -1;

      	// Row 0 is the header, so data rows start at 1. Tracks are appended to any already loaded.
      	for ( int i=1; i<count; i++) {
            bOk = true;

			// New track
			TrackInfo oTrack = new TrackInfo();
          
            // Columns are looked up in row 0 for every row. A missing column skips the row, and
            // since the header never changes, every row is skipped.
            nCol = oTable.findColumn(0, "TRACK_ID");
            if (nCol<0) {
                bOk = false;
                continue;
            }
            else {
              oTrack.trackId = oTable.getCell( i, nCol);
			}

            nCol = oTable.findColumn(0, "TRACK_FILE_NAME");
            if (nCol<0) {
                bOk = false;
                continue;
            }
            else {
              oTrack.fileName = oTable.getCell( i, nCol);
			}
          
            nCol = oTable.findColumn(0, "TRACK_LEAGUE");
            if (nCol<0) {
                bOk = false;
                continue;
            }
            else {
              // Integer.parseInt throws NumberFormatException on a non-numeric cell. Nothing
              // catches it, so the load stops there and keeps the rows read so far.
              oTrack.league = Integer.parseInt( oTable.getCell( i, nCol));
			}
            
            nCol = oTable.findColumn(0, "TRACK_COUNTRY");
            if (nCol<0) {
                bOk = false;
                continue;
            }
            else {
              oTrack.country = Integer.parseInt( oTable.getCell( i, nCol));
			}

            nCol = oTable.findColumn(0, "TRACK_TYPE");
            if (nCol<0) {
                bOk = false;
                continue;
            }
            else {
              oTrack.type = Integer.parseInt( oTable.getCell( i, nCol));
			}

            nCol = oTable.findColumn(0, "TRACK_MIN_AI_TIME");
            if (nCol<0) {
                bOk = false;
                continue;
            }
            else {
               oTrack.minAiTime = Integer.parseInt( oTable.getCell( i, nCol));
			}

            nCol = oTable.findColumn(0, "TRACK_MAX_AI_TIME");
            if (nCol<0) {
                bOk = false;
                continue;
            }
            else {
              oTrack.maxAiTime = Integer.parseInt( oTable.getCell( i, nCol));
			}

			if (bOk==true) {
              tracks.addElement(oTrack);
            }
        }
        
        // Returns true even when no row was added.
        return true;
    }
}
