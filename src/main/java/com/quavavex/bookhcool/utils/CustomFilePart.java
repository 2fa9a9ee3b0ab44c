/*
 * A FilePart built from a field name and a file, carrying an encoding name that is UTF-8 unless
 * setDefEncode replaces it. The constructor passes on FilePart's FileNotFoundException.
 */
package com.quavavex.bookhcool.utils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.httpclient.methods.multipart.FilePart;

/** FilePart that takes the upload's encoding (defEncode) from FileUploader. */
public class CustomFilePart extends FilePart {
	private String defEncode = "UTF-8";

	public CustomFilePart(String name, File file) throws FileNotFoundException {
		super(name, file);
	}

	public void setDefEncode(String defEncode) {
		this.defEncode = defEncode;
	}
}
