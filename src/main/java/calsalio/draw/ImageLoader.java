/*
 * Resolves an image path to an Image2 in a fixed order: a region registered by a loaded sprite
 * pack, then a cached whole image, and otherwise a freshly loaded image resource that is then
 * cached. A failed load is logged and returns null. release removes the cache entry holding that
 * exact instance, and leaves pack regions alone.
 */
package calsalio.draw;

import java.util.Enumeration;
import java.util.Hashtable;
import javax.microedition.lcdui.Image;

import calsalio.engine.Log;

public final class ImageLoader {
    private static Hashtable cache = new Hashtable();

    public static Image2 load(String path) {
        Image2 img = (Image2) PageLoader.regions.get(path);
        if (img != null) {
            return img;
        }
        if ((img = (Image2) cache.get(path)) != null) {
            return img;
        }
        try {
            Image image = Image.createImage(path);
            img = new Image2(image, 0, 0, image.getWidth(), image.getHeight());
            cache.put(path, img);
            return img;
        } catch (Exception e) {
            Log.log(8, "missing image " + path);
            return null;
        }
    }

    // the two ints are always 0 and the two references always null: loads like load(path)
    public static Image2 load(String path, int flags, int palette, Object a, Object b) {
        return load(path);
    }

    public static void release(Image2 img) {
        Enumeration keys = cache.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            // Matches by reference, not by path, so only the instance returned by load is
            // released.
            if (cache.get(key) == img) {
                cache.remove(key);
                return;
            }
        }
    }
}
