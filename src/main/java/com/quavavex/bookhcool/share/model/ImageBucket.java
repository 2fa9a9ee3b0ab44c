/*
 * Plain holder for a named group of ImageItem entries and their count.
 */
package com.quavavex.bookhcool.share.model;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
