package calsalio.data;

//******************************************************************************
// Class
//******************************************************************************

/**
 * This class represents a definition for a track map object type. 
 */
public final class ObjectDef {

    //****************************************************************************
    // Public Attributes
    //****************************************************************************

    /**
     * Texture filename.
     */
    public String name;

    /**
     * Width.
     */
    public int width;

    /**
     * Height.
     */
    public int height;

    /**
     * Is texture mirrored.
     */
    public boolean mirrored;
}
