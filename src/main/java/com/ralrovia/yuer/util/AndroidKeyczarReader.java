/*
 * Supplies a Keyczar key set from the app's assets. getMetadata reads the meta file under the base
 * path, and getKey(version) reads the file named by that version number. getKey() parses the
 * metadata to find the primary version and reads that one.
 */
package com.ralrovia.yuer.util;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.keyczar.KeyMetadata;
import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;

/**
 * Reads a Keyczar key set from the assets: path/meta and path/&lt;version&gt;.
 */
public class AndroidKeyczarReader implements KeyczarReader {
	private Resources mResources;
	private String mPath;

	public AndroidKeyczarReader(Resources resources, String path) {
		mResources = resources;
		mPath = path;
	}

	@Override
	public String getKey(int version) throws KeyczarException {
		return read(mPath + "/" + version);
	}

	/** The primary version's key. */
	@Override
	public String getKey() throws KeyczarException {
		return getKey(KeyMetadata.read(getMetadata()).getPrimaryVersion()
				.getVersionNumber());
	}

	@Override
	public String getMetadata() throws KeyczarException {
		return read(mPath + "/meta");
	}

	private String read(String name) throws KeyczarException {
		try {
			InputStream in = mResources.getAssets().open(name);
			// The \A delimiter makes next() return the whole stream at once; an empty file gives
			// "".
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String text = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return text;
		} catch (IOException e) {
			// I/O failures, such as a missing asset, surface as KeyczarException.
			throw new KeyczarException(e);
		}
	}
}
