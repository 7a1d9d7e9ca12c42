/*
 * Wraps the SharedPreferences file named UserLogin behind typed put and get calls;
 * SharedPreferencesUtil and SystemUtil open the same file. The preferences object and its single
 * Editor are static, so every instance and the static init share them, and each write commits at
 * once.
 */
package com.jalrivik.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Descrip: SharedPreference当中共的数据存储工具
 * */
public class SharedPreUtil {

    public static final String SHAREDPREFERENCES_NAME = "UserLogin";

    /**
     * Created lazily by the first constructor or init call and reused afterwards, so the Context
     * passed on that first call is the one used.
     */
    public static  SharedPreferences sharedPre;
    public static  SharedPreferences.Editor editor;

    public SharedPreUtil(Context context) {
        if(sharedPre == null){
            sharedPre = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
                    Context.MODE_PRIVATE);
        }
        if(editor == null){
            editor = sharedPre.edit();
        }
    }

    /**
     * Sets only the preferences, not the editor; the editor comes from the constructor or from
     * put.
     */
    public static SharedPreferences init(Context context){
        if(sharedPre == null){
            sharedPre = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return sharedPre;
    }

    /**
     * 存储
     */
    public void put(String key, Object object) {
        // Picks the typed putter from the value's runtime class and stores any other type as its
        // toString text, so the value must not be null. commit writes synchronously before
        // returning.
        if(editor == null){
            editor = sharedPre.edit();
        }
        if (object instanceof String) {
            editor.putString(key, (String) object);
        }else if(object instanceof Integer){
            editor.putInt(key,(Integer)object);
        }else if(object instanceof Boolean){
            editor.putBoolean(key,(Boolean)object);
        }else if(object instanceof Float){
            editor.putFloat(key,(Float)object);
        }else if(object instanceof Long){
            editor.putLong(key,(Long)object);
        }else{
            editor.putString(key,object.toString());
        }
        editor.commit();
    }

    /**
     * 获取保存的数据
     */
    public Object getSharedPre(String key, Object defaultObject){
        // The type of defaultObject decides which getter runs, so it must match the stored type;
        // reading an int key with a String default makes SharedPreferences throw
        // ClassCastException. A null default, or one of another type, reads as a String with a
        // null fallback.
        if (defaultObject instanceof String) {
            return sharedPre.getString(key, (String)defaultObject);
        } else if(defaultObject instanceof Integer){
            return sharedPre.getInt(key, (Integer)defaultObject);
        }else if(defaultObject instanceof Boolean){
            return sharedPre.getBoolean(key, (Boolean)defaultObject);
        }else if(defaultObject instanceof Float){
            return sharedPre.getFloat(key, (Float)defaultObject);
        }else if(defaultObject instanceof Long){
            return sharedPre.getLong(key, (Long)defaultObject);
        }else{
            return sharedPre.getString(key, null);
        }
    }

    /**
     * 清空指定key
     * @param key
     */
    public  void remove(String key){
        // Uses the shared editor, so uncommitted edits made through it elsewhere are committed
        // together with the removal.
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清除所有数据
     *
     */
    public void clear() {
        // Empties the whole UserLogin file, including the mdevid entry that SystemUtil keeps
        // there.
        editor.clear();
        editor.commit();
    }

    /**
     * 查询某个key是否已经存在
     *
     */
    public Boolean contain(String key) {
        return sharedPre.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public Map<String, ?> getAll() {
        return sharedPre.getAll();
    }

}
