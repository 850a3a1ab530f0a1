package com.torvero.yst.db;

/** Builds the SQL of one page (1-based) of a table: where, order and page size are fixed. */
public class Yst_Pager {
	private String table;
	private String keyField;
	private String where;
	private String orderBy;
	private int pageSize;

	public Yst_Pager(String table, String keyField, String where, String orderBy, int pageSize) {
		this.table = table;
		this.keyField = keyField;
		this.where = where;
		this.orderBy = orderBy;
		this.pageSize = pageSize;
	}

	public String getSql(int pageIndex) {
		// Page indexes below 1 are read as page 1.
		int page = pageIndex < 1 ? 1 : pageIndex;
		String sql = "Select * from " + table;
		if (where != null && where.trim().length() > 0) {
			sql += " Where " + where;
		}
		sql += " order by " + (orderBy == null || orderBy.trim().length() == 0 ? keyField : orderBy);
		// Page 3 with pageSize 20 gives "limit 40,20", which is rows 41 to 60.
		return sql + " limit " + (page - 1) * pageSize + "," + pageSize;
	}
}
