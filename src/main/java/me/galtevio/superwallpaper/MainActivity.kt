/*
 * Builds a drawer-driven wallpaper browser around a three-column grid that is filled from
 * plain-text lists. navInit reads "title|url" pairs from the data helper's "menu" string and turns
 * them into drawer items that carry their url in an intent extra. It then opens the first entry
 * straight away. clickMenu sends text-list urls to listWall, which fetches them on a background
 * coroutine and hands the body to createGrid on the UI thread; any other url opens in an external
 * viewer. A Favorite item feeds createGrid from WallFavorite instead.
 */
package me.galtevio.superwallpaper

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import java.io.IOException
import java.util.regex.Pattern
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import me.galtevio.serverwebview.ServerWebviewAds
import me.galtevio.serverwebview.ServerWebviewData
import okhttp3.OkHttpClient
import okhttp3.Request

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    lateinit var ads : ServerWebviewAds
    lateinit var adsDelayed : AdsDelayed
    lateinit var dat : ServerWebviewData
    lateinit var wallFavorite : WallFavorite
    /**
     * createGrid clears and refills this list in place and then notifies the grid's adapter, which
     * was built with this same list.
     */
    var list = ArrayList<WallAdapter.WallObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        ads = ServerWebviewAds(this)
        ads.startapp(savedInstanceState)
        dat = ServerWebviewData(this)
        adsDelayed = AdsDelayed(this)
        adsDelayed.restart()
        wallFavorite = WallFavorite(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val toggle = ActionBarDrawerToggle(
                this, findViewById<DrawerLayout>(R.id.drawer_layout), findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)


        // Shows three columns per row.
        findViewById<RecyclerView>(R.id.rec).layoutManager = GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.rec).hasFixedSize()
        val adapter = WallAdapter(this,list)
        adapter.onClick(object: WallAdapter.WallClick {
            override fun WallClicked(wo: WallAdapter.WallObject) {
                adsDelayed.show()
            }
        })


        findViewById<RecyclerView>(R.id.rec).adapter = adapter
        ads.banner(findViewById<RelativeLayout>(R.id.banner))
        navInit()
    }
    fun navInit(){
        val menu = findViewById<NavigationView>(R.id.nav_view).menu
        menu.clear()
        // Ids for server menu entries start at 100 and go up, so they stay apart from the Favorite
        // item's id 1.
        var no = 100
        var m = dat.getString("menu")

        // Fall back to the built-in wallpaper list in review mode or when the server sent no menu
        if (dat.REVIEW || m.trim().isEmpty()){
            m = getString(R.string.app_name)+"|"+ConfigApp.URL_WALLPAPER
        }
        var regex = "(.*)\\|(http.*)"
        val p = Pattern.compile(regex)
        val matcher = p.matcher(m)
        while (matcher.find()){
            val mtitle = matcher.group(1).trim()
            val url = matcher.group(2).trim()
            val mn = menu.add(100,no,Menu.NONE,mtitle)
            if (url.endsWith(".txt")){
                mn.setIcon(R.drawable.ic_wallpaper)
            }else{
                mn.setIcon(R.drawable.ic_insert_link)
            }

            val v = Intent().putExtra("url",url)
            mn.setIntent(v)
            // Only the first parsed entry is opened here, so a list loads without any tap.
            if (no == 100){clickMenu(url)}
            no++
        }


        // Favorite shares group 100, so only one of it and the list entries is checked at a time;
        // its item id 1 is what onNavigationItemSelected checks for.
        menu.add(100,1,Menu.NONE,"Favorite").setIcon(R.drawable.ic_favorite)
        menu.setGroupCheckable(100,true,true)
        // Group 200 items are launched through their own intent in onNavigationItemSelected.
        menu.add(200,1,Menu.NONE,"Rate App").setIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))).setIcon(R.drawable.ic_favorite_on)

    }

    @SuppressLint("InflateParams")
    fun listWall(url: String){
        var alert = AlertDialog.Builder(this)
        val v = layoutInflater.inflate(R.layout.dialog_view,null)
        alert.setView(v)
        var dialog = alert.create()
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        // The loading dialog cannot be cancelled by the user; only the fetch below dismisses it.
        dialog.show()
        // The blocking execute call runs on a coroutine rather than the UI thread. On IOException
        // the dialog is dismissed and the grid keeps its earlier contents.
        GlobalScope.async{
            try {
                var client = OkHttpClient()
                var r = Request.Builder().url(url).get().build()
                var res = client.newCall(r).execute()
                // The body is read and the grid is rebuilt on the UI thread, because createGrid
                // touches views.
                runOnUiThread {
                    val s = res.body().string()
                    createGrid(s)
                    dialog.dismiss()
                }
            }catch (e: IOException){
                Log.d("RESULT","NULL")
                dialog.dismiss()
            }

        }

    }
    fun createGrid(string: String){
        list.clear()
        findViewById<RecyclerView>(R.id.rec).adapter.notifyDataSetChanged()
        // Each line is either "title|src|thumb", "src|thumb" or a single url used for both
        val regex = "(.*)\\|(http.*)\\|(http.*)|(http.*)\\|(.*)|(http.*)"
        val pat = Pattern.compile(regex)
        val match = pat.matcher(string)
        while (match.find()){
            var thumb = ""
            var src = ""
            if (match.group(6)!=null && match.group(6).isNotEmpty()){
                thumb = match.group(6)
                src = match.group(6)
            }else
                if (match.group(5)!=null && match.group(5).isNotEmpty()){
                    thumb = match.group(5)
                    src = match.group(4)
                }else
                    if (match.group(3)!=null && match.group(3).isNotEmpty()){
                        thumb = match.group(3)
                        src = match.group(2)
                    }
            // A match with no usable group leaves thumb empty and adds nothing.
            if (thumb.length > 0) {
                // Each item is inserted at index 0, so the last line of the text shows first.
                list.add(0,WallAdapter.WallObject(thumb,src))
                findViewById<RecyclerView>(R.id.rec).adapter.notifyItemInserted(0)

                findViewById<RecyclerView>(R.id.rec).scrollToPosition(0)
            }

        }
    }

    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)

        if (item.groupId == 100) {
            if (item.itemId == 1) {
                title = item.title
                createGrid(wallFavorite.list())
                findViewById<NavigationView>(R.id.nav_view).setCheckedItem(item.itemId)
                return true
            }
            val url = item.intent.getStringExtra("url")
            // The title, the checked state and the delayed ad change only when the url was a text
            // list that loaded into the grid.
            if (clickMenu(url)) {
                title = item.title
                findViewById<NavigationView>(R.id.nav_view).setCheckedItem(item.itemId)
                adsDelayed.show()
            }
        }

        if (item.groupId == 200) {
            startActivity(item.intent)
        }
        return true
    }
    /**
     * Returns true only for ".txt" urls, which load into the grid; any other url is launched with
     * ACTION_VIEW and returns false.
     */
    fun clickMenu(url: String) : Boolean{
        var z = false
        if (url.endsWith(".txt")) {
            listWall(url)
            z =true
        } else {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(i)
        }
        return z
    }
}
