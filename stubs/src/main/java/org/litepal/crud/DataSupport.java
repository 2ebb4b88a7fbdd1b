// Stand-in for LitePal (org.litepal.android:core, old 1.x API): not served by any registry; a small
// store of its own on android.database.sqlite. Each model class is a table named after the class,
// each stored field a column (table and columns are made or widened on first use), rows carry an
// "id" key. Only the members the app calls are here.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Base class of the app's stored models. */
public class DataSupport {

    private long baseObjId;

    /** Inserts the row, or updates it when this object was saved or loaded before. */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = table(getClass());
            ContentValues values = toValues(this);
            if (isSaved()) {
                db.update(quote(tableName(getClass())), values, "id = ?",
                        new String[]{String.valueOf(baseObjId)});
                return true;
            }
            long id = db.insertOrThrow(quote(tableName(getClass())), null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Deletes this object's row; answers the number of rows deleted. */
    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        // Only this object's own row is removed and counted in this stub. LitePal's delete() also
        // deletes or unlinks rows of associated models and includes them in the returned count.
        int rows = table(getClass()).delete(quote(tableName(getClass())), "id = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    protected long getBaseObjId() {
        return baseObjId;
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.mOrderBy = column;
        return query;
    }

    /** All rows of the model, or only those whose ids are given. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null, null);
        }
        StringBuilder where = new StringBuilder("id in (");
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        where.append(')');
        return query(modelClass, where.toString(), args, null);
    }

    /** Deletes the rows matching conditions (first the where clause, then its arguments). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        return table(modelClass).delete(quote(tableName(modelClass)), quoteColumns(modelClass, where, false),
                args(conditions));
    }

    // ---------------------------------------------------------------- the store

    private static final Set<String> READY = new HashSet<>();
    /** The database that READY describes: a new one (initialize again, a new app) has no tables yet. */
    private static SQLiteDatabase readyDb;

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    static String quote(String name) {
        return "\"" + name + "\"";
    }

    /**
     * The clause with each word that names a column of the model quoted, so that fields named like
     * SQL keywords (e.g. "select") can be used in conditions, as LitePal allows. Quoted text is
     * left as it is; in an order clause only the first word of each term is a column.
     */
    static String quoteColumns(Class<?> modelClass, String clause, boolean order) {
        if (clause == null) {
            return null;
        }
        Set<String> names = columns(modelClass).keySet();
        StringBuilder out = new StringBuilder();
        boolean termStart = true;
        int i = 0;
        while (i < clause.length()) {
            char ch = clause.charAt(i);
            int end = i + 1;
            if (ch == '\'' || ch == '"' || ch == '`' || ch == '[') {
                end = clause.indexOf(ch == '[' ? ']' : ch, i + 1) + 1;
                end = end == 0 ? clause.length() : end;
                out.append(clause, i, end);
                termStart = false;
            } else if (Character.isLetter(ch) || ch == '_') {
                while (end < clause.length() && (Character.isLetterOrDigit(clause.charAt(end)) || clause.charAt(end) == '_')) {
                    end++;
                }
                String word = clause.substring(i, end);
                char before = i > 0 ? clause.charAt(i - 1) : ' ';
                boolean column = names.contains(word.toLowerCase(Locale.US)) && before != '.'
                        && !Character.isDigit(before) && (!order || termStart);
                out.append(column ? quote(word) : word);
                termStart = false;
            } else {
                termStart = ch == ',' || (termStart && Character.isWhitespace(ch));
                out.append(ch);
            }
            i = end;
        }
        return out.toString();
    }

    /** The stored fields of the model: its own and inherited ones, up to DataSupport. */
    static Map<String, Field> columns(Class<?> modelClass) {
        Map<String, Field> columns = new LinkedHashMap<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                String type = sqlType(f);
                String name = f.getName().toLowerCase(Locale.US);
                // A field named id is left out of the columns, so it is neither written on save
                // nor filled on load; only baseObjId takes the row key. LitePal itself fills a
                // model's own id field after save and on find, so such a field stays at its
                // default in this stub.
                if (type == null || name.equals("id") || columns.containsKey(name)) {
                    continue;
                }
                f.setAccessible(true);
                columns.put(name, f);
            }
        }
        return columns;
    }

    private static String sqlType(Field f) {
        Class<?> t = f.getType();
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        // Lists of simple values go into one TEXT column as a JSON array in this stub, whereas
        // LitePal keeps such generic collections in a separate table of their own.
        if (List.class.isAssignableFrom(t) && simpleElement(f) != null) {
            return "TEXT";
        }
        // Fields of any other type, including references to other models, are not stored at all in
        // this stub, whereas LitePal keeps associations between models through foreign keys or
        // join tables.
        return null;
    }

    /** Lists of strings, numbers or booleans are kept as a JSON array in one text column. */
    private static Class<?> simpleElement(Field f) {
        Type g = f.getGenericType();
        if (!(g instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) g).getActualTypeArguments()[0];
        if (arg == String.class || arg == Integer.class || arg == Long.class || arg == Float.class
                || arg == Double.class || arg == Boolean.class) {
            return (Class<?>) arg;
        }
        return null;
    }

    /** The database with the model's table made, and columns added for fields new since. */
    static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = tableName(modelClass);
        synchronized (READY) {
            if (db != readyDb) {
                READY.clear();
                readyDb = db;
            }
            if (READY.contains(table)) {
                return db;
            }
            // Tables are made and widened here on first use, without reading any mapping list or
            // database version. LitePal itself creates tables for the classes listed in
            // litepal.xml and upgrades them when that file's version is raised.
            Map<String, Field> columns = columns(modelClass);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, Field> c : columns.entrySet()) {
                sql.append(", ").append(quote(c.getKey())).append(' ').append(sqlType(c.getValue()));
            }
            db.execSQL(sql.append(')').toString());
            Set<String> present = new HashSet<>();
            Cursor info = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
            try {
                while (info.moveToNext()) {
                    present.add(info.getString(info.getColumnIndexOrThrow("name")).toLowerCase(Locale.US));
                }
            } finally {
                info.close();
            }
            for (Map.Entry<String, Field> c : columns.entrySet()) {
                if (!present.contains(c.getKey())) {
                    db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(c.getKey()) + " "
                            + sqlType(c.getValue()));
                }
            }
            READY.add(table);
        }
        return db;
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> c : columns(model.getClass()).entrySet()) {
            String key = quote(c.getKey());
            Object v;
            try {
                v = c.getValue().get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (v == null) {
                values.putNull(key);
            } else if (v instanceof Boolean) {
                values.put(key, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Date) {
                values.put(key, ((Date) v).getTime());
            } else if (v instanceof Character) {
                values.put(key, v.toString());
            } else if (v instanceof Collection) {
                values.put(key, new JSONArray((Collection<?>) v).toString());
            } else if (v instanceof Number) {
                if (v instanceof Float || v instanceof Double) {
                    values.put(key, ((Number) v).doubleValue());
                } else {
                    values.put(key, ((Number) v).longValue());
                }
            } else {
                values.put(key, v.toString());
            }
        }
        return values;
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] whereArgs, String orderBy) {
        return query(modelClass, where, whereArgs, orderBy, null);
    }

    static <T> List<T> query(Class<T> modelClass, String where, String[] whereArgs, String orderBy, String limit) {
        SQLiteDatabase db = table(modelClass);
        Map<String, Field> columns = columns(modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(quote(tableName(modelClass)), null, quoteColumns(modelClass, where, false), whereArgs,
                null, null, quoteColumns(modelClass, orderBy, true), limit);
        try {
            while (cursor.moveToNext()) {
                result.add(fromRow(modelClass, columns, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object defaultNumber(Class<?> type) {
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        return (byte) 0;
    }

    private static <T> T fromRow(Class<T> modelClass, Map<String, Field> columns, Cursor cursor) {
        try {
            // as LitePal does: the constructor with the fewest parameters, given default values
            Constructor<?> ctor = null;
            for (Constructor<?> c : modelClass.getDeclaredConstructors()) {
                if (ctor == null || c.getParameterTypes().length < ctor.getParameterTypes().length) {
                    ctor = c;
                }
            }
            ctor.setAccessible(true);
            Class<?>[] types = ctor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int a = 0; a < types.length; a++) {
                args[a] = types[a] == boolean.class ? Boolean.FALSE : types[a] == char.class ? Character.valueOf(' ')
                        : types[a].isPrimitive() ? defaultNumber(types[a]) : types[a] == String.class ? "" : null;
            }
            T model = modelClass.cast(ctor.newInstance(args));
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String name = cursor.getColumnName(i).toLowerCase(Locale.US);
                if (name.equals("id")) {
                    if (model instanceof DataSupport) {
                        ((DataSupport) model).baseObjId = cursor.getLong(i);
                    }
                    continue;
                }
                Field f = columns.get(name);
                if (f == null || cursor.isNull(i)) {
                    continue;
                }
                f.set(model, read(f, cursor, i));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
    }

    private static Object read(Field f, Cursor cursor, int i) {
        Class<?> t = f.getType();
        if (t == String.class) return cursor.getString(i);
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == short.class || t == Short.class) return cursor.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(i);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        if (t == char.class || t == Character.class) {
            String s = cursor.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == Date.class) return new Date(cursor.getLong(i));
        Class<?> element = simpleElement(f);
        List<Object> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(cursor.getString(i));
            for (int k = 0; k < array.length(); k++) {
                if (array.isNull(k)) list.add(null);
                else if (element == String.class) list.add(array.getString(k));
                else if (element == Integer.class) list.add(array.getInt(k));
                else if (element == Long.class) list.add(array.getLong(k));
                else if (element == Float.class) list.add((float) array.getDouble(k));
                else if (element == Double.class) list.add(array.getDouble(k));
                else list.add(array.getBoolean(k));
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }
}
