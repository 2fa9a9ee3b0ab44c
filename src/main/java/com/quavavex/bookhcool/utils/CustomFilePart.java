package com.quavavex.bookhcool.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.util.EncodingUtil;

/** FilePart whose Content-Disposition name/filename are written in defEncode (non-ASCII file names). */
public class CustomFilePart extends FilePart {
	private String defEncode = "UTF-8";

	public CustomFilePart(String name, File file) throws FileNotFoundException {
		super(name, file);
	}

	public void setDefEncode(String defEncode) {
		this.defEncode = defEncode;
	}

	@Override
	protected void sendDispositionHeader(OutputStream out) throws IOException {
		out.write(CONTENT_DISPOSITION_BYTES);
		out.write(QUOTE_BYTES);
		out.write(EncodingUtil.getBytes(getName(), defEncode));
		out.write(QUOTE_BYTES);
		String filename = getSource().getFileName();
		if (filename != null) {
			out.write(EncodingUtil.getAsciiBytes(FILE_NAME));
			out.write(QUOTE_BYTES);
			out.write(EncodingUtil.getBytes(filename, defEncode));
			out.write(QUOTE_BYTES);
		}
	}
}
