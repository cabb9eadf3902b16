package com.alrivel.cdoctor.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns a Serializable object into text that SharedPreferences and SQLite can hold, and back.
 * The text is the Base64 form of the object's Java serialization.
 */
public class SerializeUtils {

	/** Returns null when the object can't be serialized. */
	public static String getSeriString(Object object) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/** Reads back an object written by getSeriString. */
	public static Object getObjectFromBytes(String value) throws IOException,
			ClassNotFoundException {
		byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
