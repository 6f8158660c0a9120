package calsalio.system;

/**
 * The leading slash makes the path start from the root of the resources.
 */
public final class FontSettings {
    // BMFont text descriptor; its page image is loaded by BitmapFont
    public static String fontPath = "/font.fnt";
}
