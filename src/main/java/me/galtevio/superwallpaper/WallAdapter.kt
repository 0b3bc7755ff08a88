/*
 * Binds WallObject entries to row_wallpaper rows of a RecyclerView, loads each thumbnail with
 * Picasso and replays an entry animation on every bind. Tapping a thumbnail opens ViewActivity
 * with the full image URL and a data key built from both URLs. It then notifies the WallClick
 * registered through onClick.
 */
package me.galtevio.superwallpaper

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.squareup.picasso.Picasso

import java.net.URLEncoder

class WallAdapter(var c: Context, var arrayList: ArrayList<WallObject>) : RecyclerView.Adapter<WallAdapter.Holder>() {


    /**
     * When thumb equals image, thumb is rewritten to a resizing proxy URL at width 150 with the
     * encoded image URL appended; image a/b.jpg is appended as a%2Fb.jpg.
     */
    data class WallObject(var thumb: String, var image: String){
        init {
            if (thumb == image) {
                val proxyUrl = "https://images1-focus-opensocial.googleusercontent.com/gadgets/proxy?container=focus&resize_w=150&url="
                val encoded = URLEncoder.encode(image)
                thumb = "$proxyUrl$encoded"
            }
        }
    }

    lateinit var wc: WallClick

    fun onClick(wc: WallClick) {
        this.wc = wc
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_wallpaper, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val wallObject = arrayList[position]
        // wc is lateinit, so onClick must be called before the first bind or this access throws.
        holder.bindViewItems(wallObject, wc)
        // The animation runs on every bind, including rows recycled while scrolling.
        val animation = AnimationUtils.loadAnimation(c, R.anim.up_from_bottom)
        holder.viewItem.startAnimation(animation)
    }

    override fun getItemCount(): Int = arrayList.size


    class Holder(val viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        fun bindViewItems(wu: WallObject, wc: WallClick?) {
            val img = viewItem.findViewById<ImageView>(R.id.img)

            // The thumbnail is scaled and center-cropped to 200 by 200 pixels, with a placeholder
            // shown until it loads.
            Picasso.with(img.context)
                    .load(wu.thumb)
                    .placeholder(R.drawable.placeholder)
                    .resize(200, 200)
                    .centerCrop()
                    .into(img)

            img.setOnClickListener { v ->
                val c = v.context
                val i = Intent(c, ViewActivity::class.java)
                i.putExtra("url", wu.image)
                // ViewActivity uses this string as the favorite key, so the same image with a
                // different thumb counts as a separate favorite.
                i.putExtra("data", wu.image+"|"+wu.thumb)
                c.startActivity(i)
                // The callback runs after the activity has been started; a null wc skips it.
                wc?.WallClicked(wu)
            }

        }
    }


    interface WallClick {
        fun WallClicked(wo: WallObject)
    }

}
