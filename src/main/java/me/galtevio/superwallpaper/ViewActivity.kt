/*
 * Shows one wallpaper full screen and lets the user apply it as the system wallpaper, pass it to
 * another app, open it in a viewer, or mark it as a favorite. Picasso loads the url extra into a
 * zoomable PhotoView. On success the button group slides in and the spinner hides; on failure the
 * activity closes. Each button reads the bitmap back from the PhotoView. download writes it once
 * as a PNG and records its path in the "image_saved" preferences under url, so later visits reuse
 * the file while it still exists.
 */
package me.galtevio.superwallpaper

import android.Manifest
import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.CheckBox
import android.widget.Toast

import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileOutputStream
import java.util.Random

import me.galtevio.serverwebview.ServerWebviewAds

import android.content.Intent

class ViewActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var ads: ServerWebviewAds
    lateinit var photoview: PhotoView
    /**
     * Set only by readBitmap from the PhotoView's drawable; download compresses it, so readBitmap
     * must run before any download, as onClick does.
     */
    lateinit var bitmap: Bitmap
    var url = ""
    /**
     * Absolute path of the PNG already written for url, or empty when there is none yet; download
     * fills it and setas and save read it.
     */
    var filesaved = ""
    /**
     * Key for the favorite store; WallAdapter passes image and thumb joined by a pipe.
     */
    var data = ""

    lateinit var sp: SharedPreferences

    lateinit var wallFavorite: WallFavorite

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view)
        ads = ServerWebviewAds(this)

        url = intent.getStringExtra("url")
        data = intent.getStringExtra("data")

        sp = getSharedPreferences("image_saved", Context.MODE_PRIVATE)

        wallFavorite= WallFavorite(this)

        // A path recorded on an earlier visit is kept only if the file is still on disk; otherwise
        // filesaved is cleared and download writes a new file.
        filesaved = sp.getString(url, "")
        val f = File(filesaved)
        if (!f.exists()) {
            filesaved = ""
        }

        photoview = PhotoView(this)
        photoview.isZoomable = true

        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Index 0 makes the image the container's first child, so it is drawn before the other
        // children and they stay on top of it.
        findViewById<ViewGroup>(R.id.viewImage).addView(photoview, 0, lp)


        // showMenu runs only after the image is in place, and readBitmap depends on that drawable
        // existing.
        Picasso.with(this).load(url).into(photoview, object : Callback {
            override fun onSuccess() {
                showMenu()
            }

            override fun onError() {
                finish()
            }
        })

        permissionPopup()
        findViewById<View>(R.id.button2).setOnClickListener(this)
        findViewById<View>(R.id.button3).setOnClickListener(this)
        findViewById<View>(R.id.button4).setOnClickListener(this)

        findViewById<CheckBox>(R.id.button_like).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                wallFavorite.add(data)
            else
               wallFavorite.remove(data)
        }
        // The listener is attached before isChecked is restored, so restoring true fires add for a
        // key that is already true, which leaves the store unchanged.
        val checkLike = findViewById<CheckBox>(R.id.button_like)
        checkLike.isChecked = wallFavorite.isFavorite(data)

        ads.banner(findViewById(R.id.banner))

    }


    /**
     * Starts the group one full height below its resting place, then animates translationY to 0
     * over 400 ms; a 120 px group moves from 120 to 0.
     */
    fun showMenu() {
        val group_set = findViewById<View>(R.id.group_set)
        group_set.translationY = group_set.height.toFloat()
        group_set.visibility = View.VISIBLE
        findViewById<View>(R.id.spin_kit).visibility = View.GONE
        group_set.animate()
                .translationY(0f)
                .setInterpolator(AccelerateInterpolator())
                .setDuration(400)
                .start()
    }

    /**
     * Each click first refreshes bitmap from the displayed image; button2 sets it as the wallpaper
     * directly and confirms with a dialog, while the other two buttons need a file on disk.
     */
    override fun onClick(v: View) {
        readBitmap()
        if (v.id == R.id.button2) {
            val wm = WallpaperManager.getInstance(v.context)
            wm.setBitmap(bitmap)

            val alert = AlertDialog.Builder(this)
            alert.setMessage("Success")
            alert.setPositiveButton("OK", null)
            alert.show()
        }
        // download() runs first because setas() and save() both build their Uri from filesaved.
        // An empty path means the write failed, and download() has told the user.
        if (v.id == R.id.button4) {
            if (download().isNotEmpty()) setas()
        }
        if (v.id == R.id.button3) {
            if (download().isNotEmpty()) save()
        }
    }

    /**
     * Offers the saved file through a chooser of apps that accept ACTION_ATTACH_DATA for images.
     */
    fun setas() {
        val intent = Intent(Intent.ACTION_ATTACH_DATA)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setDataAndType(Uri.fromFile(File(filesaved)), "image/*")
        intent.putExtra("mimeType", "image/*")
        startActivity(Intent.createChooser(intent, "Set as:"))
    }

    /**
     * Opens the saved file in an app that handles viewing images.
     */
    fun save() {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(Uri.fromFile(File(filesaved)), "image/*")
        startActivity(intent)
    }

    //get permission
    private fun permissionPopup() {
        // Before API 23 permissions are granted at install, so nothing is asked; otherwise both
        // write-storage and set-wallpaper are requested, with request code 1, whenever write
        // access is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER),
                        1)
            }
        }
    }


    fun readBitmap() {
        val drawable = photoview.drawable as BitmapDrawable
        bitmap = drawable.bitmap
    }

    /**
     * Returns the known path at once, so each stored image is written only once. Otherwise it
     * writes a PNG to the public Pictures directory and stores the path under url. Then it asks
     * the media scanner to index the file so gallery apps can list it. On any exception it shows a
     * toast, leaves filesaved empty and returns an empty string.
     */
    fun download(): String {
        if (filesaved.isNotEmpty()) return filesaved
        val myDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Names run from "<app_name>-0.png" to "<app_name>-999999.png".
        val n = Random().nextInt(1000000)
        val fname = getString(R.string.app_name)+'-'+n + ".png"
        val file = File(myDir, fname)

        Log.i("DOWNBYH", "" + file)
        // A random name that matches an existing file replaces that file.
        if (file.exists()) file.delete()
        try {
            myDir.mkdirs()
            val out = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
            filesaved = file.absolutePath
            sp.edit().putString(url, filesaved).apply()

            MediaScannerConnection.scanFile(this,
                    arrayOf(file.path),
                    arrayOf("image/png"), null)

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show()
            return ""
        }

        return filesaved
    }
}
