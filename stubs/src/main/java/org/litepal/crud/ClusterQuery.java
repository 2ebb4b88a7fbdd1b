// Stand-in for LitePal (org.litepal.android:core, old 1.x API): not served by any registry; the
// query built by DataSupport.where(...) / order(...), run on the stand-in's SQLite store.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] mConditions;
    String mOrderBy;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, whereClause(), DataSupport.args(mConditions), mOrderBy);
    }

    /** The first matching row in the query's order (by id when none is given), or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, whereClause(), DataSupport.args(mConditions),
                mOrderBy != null ? mOrderBy : "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The last matching row in the query's order (by id when none is given), or null. */
    public <T> T findLast(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, whereClause(), DataSupport.args(mConditions),
                mOrderBy != null ? mOrderBy : "id asc");
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public int count(Class<?> modelClass) {
        android.database.Cursor c = DataSupport.table(modelClass).rawQuery(
                "SELECT COUNT(*) FROM " + DataSupport.quote(DataSupport.tableName(modelClass))
                        + (whereClause() != null ? " WHERE " + DataSupport.quoteColumns(modelClass, whereClause(), false) : ""),
                DataSupport.args(mConditions));
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private String whereClause() {
        return mConditions != null && mConditions.length > 0 ? mConditions[0] : null;
    }
}
