package com.quavavex.bookhcool.share.model;

import com.quavavex.bookhcool.model.BaseHttpCallResp;
import java.util.List;

/** Response whose data is a list of Mark. */
public class MarkResp extends BaseHttpCallResp {
	/**
	 * Null unless the response carried a list; check before iterating.
	 */
	List<Mark> data;

	public List<Mark> getData() {
		return data;
	}
}
