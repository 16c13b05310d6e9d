/*
 * Runs one SQL query when it is constructed and hands out each result row as an Object array,
 * converting each column by its JDBC type.
 */
package com.prisaza.common.batch.reader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class JDBCDataReader implements DataReader<Object[]> {
	private Connection conn;
	private String sqlStatement;
	private ResultSet rs;
	private ResultSetMetaData md;
	public JDBCDataReader(String sqlStatement, Connection conn){
		this.sqlStatement = sqlStatement;
		this.conn = conn;
		
		try {
			PreparedStatement ps = conn.prepareStatement(sqlStatement);
			rs = ps.executeQuery();
			md = rs.getMetaData();
			
			rs.beforeFirst();
			
		} catch (SQLException e) {
			e.printStackTrace();
			throw new IllegalStateException("could not execute '" + sqlStatement + "'", e);
		}
		
	}
	/**
	 * Moves the result set cursor forward, so each call uses up a row: call it once before each
	 * readNext. An SQLException is printed and reported as no more rows.
	 */
	public boolean hasNext() {
		try {
			return rs.next();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return false;
	}

	public Object[] readNext() throws DataReadException {
		try {
			Object[] row = new Object[md.getColumnCount()];
			for(int i = 0; i <  md.getColumnCount(); i ++){
				// JDBC column indexes are 1-based
				int columnIndex = i + 1;
				int columnType = md.getColumnType(columnIndex);
				Object column = null;
				// INTEGER and DOUBLE come back as Integer and Double, VARCHAR as String, BIGINT as
				// BigDecimal and DATE as java.sql.Date; any other type leaves the cell null.
				switch (columnType) {
				case Types.INTEGER:
					column = rs.getObject(columnIndex, Integer.class);
					break;
				case Types.VARCHAR:
					column = rs.getString(columnIndex);
					break;
				case Types.BIGINT:
					column = rs.getBigDecimal(columnIndex);
					break;
				case Types.DOUBLE:
					column = rs.getObject(columnIndex, Double.class);
					break;
				case Types.DATE:
					column = rs.getDate(columnIndex);
					break;
				default:
					break;
				}
				
				row[i] = column;
			}
			return row;
		} catch (SQLException e) {
			e.printStackTrace();
			// Only the message is kept; the SQLException itself is not attached.
			throw new DataReadException(e.getMessage());
		}
	}

}
