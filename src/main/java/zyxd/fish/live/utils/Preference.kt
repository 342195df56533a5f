/*
 * A Kotlin delegated property: every read and write goes straight to an app-wide preferences file.
 * The stored type is chosen by the runtime type of default on reads and by the type of the value
 * on writes.
 */
package zyxd.fish.live.utils

import android.content.Context
import android.content.SharedPreferences
import com.callenia.baselibrary.utils.ZyBaseAgent
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored in the preferences file "kotlin_demo_file" under [name], reading [default]
 * until a value is written. Boolean, Int, Long, Float and String are stored as such; any other
 * (Serializable) value, e.g. a List of banners, is stored serialized as a Base64 string.
 */
class Preference<T>(val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        const val FILE_NAME = "kotlin_demo_file"

        private fun prefs(): SharedPreferences =
            ZyBaseAgent.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        /** Removes every stored value. */
        @JvmStatic
        fun clear() {
            prefs().edit().clear().apply()
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = find(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = put(name, value)

    @Suppress("UNCHECKED_CAST")
    private fun find(key: String, def: T): T = with(prefs()) {
        // The branch follows default's type, so writes must use the same type: a key written as an
        // Int but read with a Long default makes getLong throw ClassCastException.
        val res: Any? = when (def) {
            is Long -> getLong(key, def)
            is String -> getString(key, def)
            is Int -> getInt(key, def)
            is Boolean -> getBoolean(key, def)
            is Float -> getFloat(key, def)
            else -> getString(key, null)?.let { deserialize(it) } ?: def
        }
        res as T
    }

    private fun put(key: String, value: T) = with(prefs().edit()) {
        when (value) {
            // Writing null removes the key, so the next read returns default again.
            null -> remove(key)
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            is Float -> putFloat(key, value)
            else -> putString(key, serialize(value))
        }
        // apply writes to disk in the background, but a read in the same process right after
        // already sees the new value.
        apply()
    }

    private fun serialize(obj: Any?): String {
        val bytes = ByteArrayOutputStream()
        // Throws ClassCastException if the value is not Serializable.
        ObjectOutputStream(bytes).use { it.writeObject(obj as Serializable?) }
        return android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP)
    }

    private fun deserialize(str: String): Any? = try {
        val bytes = android.util.Base64.decode(str, android.util.Base64.NO_WRAP)
        ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() }
    } catch (e: Exception) {
        // A stored string that fails to decode or deserialize yields null, so find falls back to
        // default.
        null
    }
}
