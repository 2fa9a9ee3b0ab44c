/*
 * Carries two result lists from one search: artistdata is typed as ArtsInfo and artsdata as
 * MainListInfo, and either may be null.
 */
package com.quavavex.bookhcool.model;

import java.util.List;

public class SearchInfo {

	List<ArtsInfo> artistdata;
	List<MainListInfo> artsdata;
	public List<ArtsInfo> getArtistdata() {
		return artistdata;
	}
	public void setArtistdata(List<ArtsInfo> artistdata) {
		this.artistdata = artistdata;
	}
	public List<MainListInfo> getArtsdata() {
		return artsdata;
	}
	public void setArtsdata(List<MainListInfo> artsdata) {
		this.artsdata = artsdata;
	}
	
}
