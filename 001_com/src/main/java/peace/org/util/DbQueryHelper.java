/*
 * Runs SQL with optional bind arguments through DbUtils and reads the resulting cursor. It either
 * hands each row to a RowHandler subclass or collects the first column as strings or ints. Each
 * path closes the cursor in a finally block, and exceptions are rethrown unchanged.
 */
package peace.org.util;

import android.database.Cursor;

import com.seldeno.sdk.db.DbUtils;
import com.seldeno.sdk.db.IOUtils;
import com.seldeno.sdk.db.SqlInfo;

import java.util.Collection;

public class DbQueryHelper {
	public static abstract class RowHandler {
		public void exec(DbUtils dbUtils, String sql, Object args)
				throws Exception {
			SqlInfo si = new SqlInfo();
			// An array argument is spread into separate bind values; any other non-null object
			// becomes one bind value, as in buildSqlinfo.
			if (args != null) {
				if (args.getClass().isArray())
					si.addBindArgs((Object[]) args);
				else
					si.addBindArgs(args);
			}
			si.setSql(sql);
			Cursor c = dbUtils.execQuery(si);
			try {
				while (c.moveToNext()) {
					op(c);
				}
			} catch (Exception e) {
				throw e;
			} finally {
				IOUtils.closeQuietly(c);
			}
		}

		/**
		 * Called once per row with the cursor positioned on it; throwing stops the loop.
		 */
		public abstract void op(Cursor c) throws Exception;
	}

	private static SqlInfo buildSqlinfo(String sql, Object args) {
		SqlInfo si = new SqlInfo();
		if (args != null) {
			if (args.getClass().isArray())
				si.addBindArgs((Object[]) args);
			else
				si.addBindArgs(args);
		}
		si.setSql(sql);
		return si;
	}

	public static void queryStrings(DbUtils dbUtils, String sql, Object args,
			Collection<String> dest) throws Exception {
		Cursor c = dbUtils.execQuery(buildSqlinfo(sql, args));
		try {
			while (c.moveToNext()) {
				dest.add(c.getString(0));
			}
		} catch (Exception e) {
			throw e;
		} finally {
			IOUtils.closeQuietly(c);
		}
	}

	public static int[] queryInts(DbUtils dbUtils, String sql, Object args)
			throws Exception {
		Cursor c = dbUtils.execQuery(buildSqlinfo(sql, args));
		try {
			// Sized from the cursor count up front, so the array length matches the row count.
			int[] sps = new int[c.getCount()];
			int count = 0;
			while (c.moveToNext()) {
				sps[count] = c.getInt(0);
				count++;
			}
			return sps;
		} catch (Exception e) {
			throw e;
		} finally {
			IOUtils.closeQuietly(c);
		}
	}
}
