package me.galtevio.superwallpaper

class ConfigApp{
    companion object {
        // Server Url tanpa tanda / diakhir //
        val SERVER_URL = "http://wallpaper-server.example/apk"

        // URL LIST TEXT LIST SUMBER WALLPAPER //
        val URL_WALLPAPER = "https://drive.google.com/uc?id=FILE_ID_PLACEHOLDER&_=.txt"

        // DELAY ADS //
        val DELAY_ADS = 30
    }

}
