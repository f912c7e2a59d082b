package com.jalrera.app.entity;

import com.jalrera.app.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one object per class on disk, in the app's own files dir, as a Java-serialized file named
 * after the class (e.g. files/objectcache_com.jalrera.app.entity.UserInfoBean). The objects must be
 * Serializable.
 */
public class ObjectCache {

    /**
     * The file name comes from the exact class name. putDisk uses object.getClass(), so a subclass
     * is stored under its own name, and getDisk with the base class won't find it.
     */
    private static File fileOf(Class<?> clazz) {
        return new File(AppContext.getApplication().getFilesDir(), "objectcache_" + clazz.getName());
    }

    /**
     * @return the object last stored for the class, or null if there is none or it can't be read
     */
    public static <T> T getDisk(Class<T> clazz) {
        File file = fileOf(clazz);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object o = in.readObject();
            // An object of another type yields null rather than a ClassCastException.
            return clazz.isInstance(o) ? clazz.cast(o) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the object under its class, replacing the one stored before. A null has no class and
     * stores nothing.
     */
    public static void putDisk(Object object) {
        if (object == null) {
            return;
        }
        File file = fileOf(object.getClass());
        // FileOutputStream truncates the old file. A failed write can leave a partial file, which
        // getDisk then reads as null.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the object stored for the class, if any.
     */
    public static void removeDisk(Class<?> clazz) {
        // The delete result is ignored, so an absent file is fine.
        fileOf(clazz).delete();
    }
}
