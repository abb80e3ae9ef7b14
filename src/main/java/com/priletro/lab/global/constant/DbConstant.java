/*
 * Settings for the search-history SQLite database: file name, schema version, table name, and the
 * SQL to create or drop that table.
 */
package com.priletro.lab.global.constant;

public class DbConstant {

	public static final String DATABASE_NAME = "search_history.db";

	public static final int DATA_BASE_VERSION = 1;

	public static final String TABLE_NAME = "SearchHistory";

	public static final String SITE_SEARCH = "site_search";

	/**
	 * All four columns are declared as text.
	 */
	public static final String CREATE_TABLE = "create table " + TABLE_NAME + "(id text,name text,searchType text,searchTime text)";

	public static final String DROP_TABLE = "drop table if exists " + TABLE_NAME;
}
