// Stand-in for LitePal 1.x's DataSupport (base of the mapped models; reads their rows back as objects)
package org.litepal.crud;

import android.database.Cursor;
import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * In this stub, models can only be read back, while LitePal's DataSupport also saves, updates and
 * deletes them.
 */
public class DataSupport {

    /** Every row of the model's table, or only the rows with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        StringBuilder where = new StringBuilder();
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "id in (?" : ",?");
            args[i] = String.valueOf(ids[i]);
        }
        if (ids.length > 0) where.append(')');
        List<T> out = new ArrayList<>();
        try (Cursor c = LitePal.getDatabase().query(modelClass.getSimpleName(), null,
                ids.length > 0 ? where.toString() : null, ids.length > 0 ? args : null, null, null, "id")) {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = LitePal.columns(modelClass);
            Field idField = idField(modelClass);
            while (c.moveToNext()) {
                T o = ctor.newInstance();
                if (idField != null) idField.set(o, convert(idField.getType(), c, c.getColumnIndex("id")));
                for (Field f : fields) {
                    int col = c.getColumnIndex(f.getName());
                    if (col >= 0 && !c.isNull(col)) f.set(o, convert(f.getType(), c, col));
                }
                out.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    private static Field idField(Class<?> c) {
        for (; c != null && c != DataSupport.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equalsIgnoreCase("id")) { f.setAccessible(true); return f; }
        return null;
    }

    private static Object convert(Class<?> t, Cursor c, int col) {
        if (t == String.class) return c.getString(col);
        if (t == int.class || t == Integer.class) return c.getInt(col);
        if (t == long.class || t == Long.class) return c.getLong(col);
        if (t == short.class || t == Short.class) return c.getShort(col);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(col);
        if (t == float.class || t == Float.class) return c.getFloat(col);
        if (t == double.class || t == Double.class) return c.getDouble(col);
        if (t == boolean.class || t == Boolean.class) return c.getInt(col) != 0;
        if (t == char.class || t == Character.class) { String s = c.getString(col); return s.isEmpty() ? '\0' : s.charAt(0); }
        if (t == Date.class) return new Date(c.getLong(col));
        return null;
    }
}
