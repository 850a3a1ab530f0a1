// Stand-in for LitePal 1.x (opens the database named in assets/litepal.xml on the framework's SQLite, one table per mapped class)
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LitePal {
    private static Context context;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (context == null) {
                try { // the application, when initialize(Context) was not called
                    initialize((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
                } catch (Exception e) {
                    throw new IllegalStateException("LitePal.initialize(Context) was not called", e);
                }
            }
            String name = "litepal";
            int version = 1;
            final List<Class<?>> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if (p.getName().equals("dbname")) name = p.getAttributeValue(null, "value");
                    else if (p.getName().equals("version")) version = Integer.parseInt(p.getAttributeValue(null, "value"));
                    else if (p.getName().equals("mapping")) classes.add(Class.forName(p.getAttributeValue(null, "class")));
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read assets/litepal.xml", e);
            }
            helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override public void onCreate(SQLiteDatabase db) { createTables(db, classes); }
                // On a version rise this stub only creates missing tables, while LitePal also adds
                // and drops columns of existing tables to match the models.
                @Override public void onUpgrade(SQLiteDatabase db, int from, int to) { createTables(db, classes); }
            };
        }
        return helper.getWritableDatabase();
    }

    private static void createTables(SQLiteDatabase db, List<Class<?>> classes) {
        for (Class<?> c : classes) {
            StringBuilder sql = new StringBuilder("create table if not exists " + c.getSimpleName() + " (id integer primary key autoincrement");
            for (Field f : columns(c)) sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            db.execSQL(sql.append(')').toString());
        }
    }

    /** The fields of a model stored as columns: own and inherited, not static or transient, of a simple type; "id" is the key. */
    public static List<Field> columns(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != Object.class && !c.getName().equals("org.litepal.crud.DataSupport"); c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && sqlType(f.getType()) != null
                        && !f.getName().equalsIgnoreCase("id")) {
                    f.setAccessible(true);
                    out.add(f);
                }
        return out;
    }

    static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "real";
        if (t.isPrimitive() || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
                || t == Boolean.class || t == Date.class) return "integer";
        return null;
    }
}
