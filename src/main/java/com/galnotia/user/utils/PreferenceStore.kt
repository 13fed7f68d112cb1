/*
 * Wraps one private SharedPreferences file, named user_preferences, behind a single lazily created
 * instance that reads and writes booleans, strings and objects serialized with Gson. Objects and
 * the work-type list are stored as JSON strings under a key and parsed back on read. Missing,
 * empty or unparseable values come back as null, or as an empty list for the work-type list. All
 * puts and removes go through one editor made at construction, and each is committed synchronously
 * before the method returns.
 */
package com.galnotia.user.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.galnotia.user.bean.WorkTypeCacheBean
import com.google.gson.Gson

@SuppressLint("StaticFieldLeak")
class PreferenceStore private constructor(context: Context) {
    companion object Factory {
        private var instance: PreferenceStore? = null

        /**
         * Double-checked locking: the outer check avoids the lock once the instance exists, and
         * the inner check stops two threads that both saw null from each building a store. Only
         * the context from the first call is used; later context arguments are ignored.
         */
        fun obtain(context: Context): PreferenceStore {
            if (null == instance) {
                synchronized(PreferenceStore::class.java) {
                    if (null == instance) {
                        instance = PreferenceStore(context)
                    }
                }
            }
            return instance!!
        }
    }

    private val preferences: SharedPreferences

    private val editor: SharedPreferences.Editor

    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    /**
     * Reads the string stored for the key and parses it with Gson into classOfT. A missing or
     * empty string, or any exception thrown while parsing, yields null.
     */
    fun<T> getObject(key: String?, classOfT: Class<T>?): T? {
        val json = preferences.getString(key, null)
        if (!TextUtils.isEmpty(json)) {
            try {
                return Gson().fromJson(json, classOfT)
            } catch (e: Exception) {
                return null
            }

        } else {
            return null
        }
    }

    fun getString(key: String?): String? {
        return preferences.getString(key, null)
    }

    fun getStringOrDefault(key: String?, defValue: String?): String? {
        return preferences.getString(key, defValue)
    }

    /**
     * WorkTypeListToken supplies the full generic type, since a plain class literal cannot carry
     * ArrayList's element type. Absent, empty or malformed JSON gives a new empty list, never
     * null.
     */
    fun getWorkTypeList(key: String): ArrayList<WorkTypeCacheBean> {
        val json = preferences.getString(key, null)
        return if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            try {
                Gson().fromJson(json, WorkTypeListToken().type)
            } catch (e: Exception) {
                ArrayList()
            }

        }
    }

    fun putBoolean(key: String?, value: Boolean): Boolean {
        editor.putBoolean(key, value)
        return editor.commit()
    }

    /**
     * A null value is written as a null string, which SharedPreferences treats the same as
     * removing the key. Any other value is stored as its Gson JSON text.
     */
    fun putObject(key: String?, value: Any?): Boolean {
        if (null == value) {
            editor.putString(key, null)
        } else {
            val json = Gson().toJson(value)
            editor.putString(key, json)
        }
        return !editor.commit()
    }

    fun putString(key: String?, value: String?): Boolean {
        editor.putString(key, value)
        return !editor.commit()
    }

    fun putWorkTypeList(key: String?, list: ArrayList<WorkTypeCacheBean>): Boolean {
        val json = Gson().toJson(list)
        editor.putString(key, json)
        return !editor.commit()
    }

    fun remove(key: String?): Boolean {
        editor.remove(key)
        return !editor.commit()
    }

    /**
     * The editor is created once here and shared by every put and remove, so each of them commits
     * through the same editor instance.
     */
    init {
        this.preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
        this.editor = preferences.edit()
    }
}
