/*
 * Saves and loads objects as Java-serialized files. Failures are logged and swallowed, so a caller
 * only ever sees them as a null from restoreObject.
 */
package com.lorronix.outerapp.deskicon.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps objects in files by Java serialization.
 */
public class SerialUtil {

	public static void saveOjbect(Object object, String path) {
		try {
			// Parent folders are made first so the stream can create a file in a directory that
			// does not exist yet. A path with no parent gives null here, which lands in the catch
			// and is only logged.
			new File(path).getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			// The object and everything it references must be Serializable or writeObject throws.
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			LogFileUtil.e("SerialUtil", e);
		}
	}

	/**
	 * @return the object kept in the file, or null when there is none
	 */
	public static Object restoreObject(String path) {
		// A missing path or a directory returns null at once, with nothing logged.
		if (!new File(path).isFile()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			LogFileUtil.e("SerialUtil", e);
			// Unreadable files and classes that no longer match also give null.
			return null;
		}
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}
}
