/*
 * Shows a splash image loaded from the app's assets. It then hands control to ServerWebview with
 * the server's "json/" endpoint and MainActivity as the next screen.
 */
package me.galtevio.superwallpaper

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import java.io.IOException
import me.galtevio.serverwebview.ServerWebview

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initSplash()


        var url = ConfigApp.SERVER_URL
        // Adds a slash only when one is missing, so the path joins with exactly one slash before
        // "json/".
        if (! url.endsWith("/")) url += "/"
        ServerWebview(this,url+"json/",MainActivity::class.java)



    }

    private fun initSplash() {
        val mg = resources.assets
        try {
            val input = mg.open("splash.png")
            val d = Drawable.createFromStream(input, null)
            findViewById<ImageView>(R.id.splash).setImageDrawable(d)
            input.close()
        }catch (E: IOException){}

    }
}
