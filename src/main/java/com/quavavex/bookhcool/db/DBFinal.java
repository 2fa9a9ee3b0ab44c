/*
 * Holds the database name and version, plus the table and column names the helper uses to build
 * its one table.
 */
package com.quavavex.bookhcool.db;

public class DBFinal {
	
	public static final int DATABASE_VERSION =1;
	
	public static final String DATABASE_NAME="BookHCoolDb";
	public static final String TABLE_NAME="Detail_Info";
	public static final String ID="id";
	public static final String PATH="path";
	public static final String TOPIC_ID="topicid";
	
	
}
