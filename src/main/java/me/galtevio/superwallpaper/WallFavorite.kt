/*
 * Stores favorites in the "favorite" preferences file as one true boolean per key. Removing a
 * favorite deletes its key, so an absent key reads as false.
 */
package me.galtevio.superwallpaper

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

class WallFavorite (c: Context) {
    private val sp: SharedPreferences = c.getSharedPreferences("favorite", Context.MODE_PRIVATE)

    fun add( string: String) {
        sp.edit().putBoolean(string, true).apply()
    }

    fun remove(string: String) {
        sp.edit().remove(string).apply()
    }

    fun isFavorite(string: String) : Boolean{
        return sp.getBoolean(string, false)
    }

    /**
     * Returns every stored key, each followed by a line break, and logs the same text.
     */
    fun list() : String{
        val ress = sp.all
        val sb = StringBuilder()
        ress.entries.forEach {
            sb.append(it.key).appendln()
        }
        Log.d("listkey", sb.toString())
        return sb.toString()
    }

}
