/*
 * Puts icons for trading symbols and symbol groups into ImageViews. It first shows a bundled asset
 * or a drawn text badge, then a copy from a versioned on-disk cache that background downloads
 * fill. setForSymbol and setForGroup pick a name and pass it to setAndUpdate, which shows a bitmap
 * at once and then, on an IO coroutine, swaps in a cached file or starts a download. Cached files
 * live in the "sagi" cache subdirectory, named by kind, name and the icons version from
 * ApplicationSettingsManager, and saveFile removes other versions of an icon after writing it.
 * Each ImageView's tag holds the name it was last bound to, and setBitmapImage uses it to drop
 * results for a view that has since been rebound.
 */
package com.garbelix.app.utils

import com.garbelix.app.utils.Urls.changeToCountryUrl
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.ImageView
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.di.entry_points.UtilsEntryPoints
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.hasImage
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.models.SymbolGroupNode
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.ApplicationSettingsManager
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object SymbolAndGroupImages {
    /**
     * An object has no constructor for Hilt to inject, so the manager is fetched through the
     * application's entry point on first access and reused afterwards.
     */
    val applicationSettingsManager: ApplicationSettingsManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        val hiltEntryPoint =
            EntryPointAccessors.fromApplication(
                appContext,
                UtilsEntryPoints.SymbolAndGroupImagesEntryPoint::class.java,
            )
        hiltEntryPoint.applicationSettingsManager
    }
    fun setForSymbol(
        imageView: ImageView,
        symbol: Symbol? = null,
    ) {
        // A null symbol maps to the generic icon; otherwise a non-empty icon name wins over the
        // id.
        val iconName = if(symbol!=null) if (symbol.iconName.isNotNullAndEmpty()) symbol.iconName else symbol.id else genericName(true)
        // Falls back to the generic name when the chosen value is null.
        setAndUpdate(imageView, true, iconName?: genericName(true))
    }

    fun setForGroup(
        imageView: ImageView,
        symbolGroupNode: SymbolGroupNode,
    ) {
        // Groups use a non-empty icon name, otherwise the group name.
        setAndUpdate(imageView, false, if (symbolGroupNode.groupIconName.isNotNullAndEmpty()) symbolGroupNode.groupIconName else symbolGroupNode.groupName)
    }

    private fun setAndUpdate(
        imageView: ImageView,
        isSymbol: Boolean,
        name: String,
    ) {
        // The previous tag is read before it is overwritten, so a recycled view that was bound to
        // another name can be detected.
        val imageTag = imageView.tag as? String
        imageView.tag = name

        // The asset or drawn bitmap is set only on a blank view or when the view was bound to a
        // different name, so rebinding the same name keeps whatever image is already shown,
        // including a cached download.
        if (!imageView.hasImage()) {
            setBitmapImage(imageView, name, getGroupAndSymbolBitmap(isSymbol, name))
        } else if (imageTag != null && imageTag != name) {
            setBitmapImage(imageView, name, getGroupAndSymbolBitmap(isSymbol, name))
        }
        // Lookups touch disk and may start a network fetch, so they run on an IO coroutine in the
        // application scope.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            val currentVersion = applicationSettingsManager.symbolAndGroupIconsVersion
            // When the stored icons version equals this fixed string, no cache lookup or download
            // happens and the view keeps the bitmap set above.
            if (currentVersion == "1.1.4.35028") {
                return@launch
            }
            // Example: symbol "AAPL" with version "7" first looks for exactly "S_AAPL___7.png",
            // then for any file starting with "S_AAPL___" as an older copy.
            val newFileName = getFileName(isSymbol, name, currentVersion)
            val newFile = getFile(newFileName, false)
            val oldFile = getFile(newFileName, true)
            if (newFile != null) {
                setBitmapImage(imageView, name, newFile)
            } else if (oldFile != null) {
                setBitmapImage(imageView, name, oldFile)
                download(isSymbol, name)
            } else {
                setBitmapImage(imageView, name, getGroupAndSymbolBitmap(isSymbol, name))
                download(isSymbol, name)
            }
        }


    }

    /**
     * Lookup order is the named asset, then for symbols a drawn text badge followed by the generic
     * asset, and for groups the folder asset. getAlphabetBitmap returns null only for an empty
     * name, so the generic symbol asset is reached only in that case.
     */
    private fun getGroupAndSymbolBitmap(
        isSymbol: Boolean,
        name: String,
    ): Bitmap? =
        ResourcesProvider.getBitmapAsset(getAssetsFileName(isSymbol, name))
            ?: if (isSymbol) {
                getAlphabetBitmap(name) ?: ResourcesProvider.getBitmapAsset(getAssetsFileName(true, genericName(true)))
            } else {
                ResourcesProvider.getBitmapAsset(getAssetsFileName(false, genericName(false)))
            }

    /**
     * Downloads each listed symbol whose current-version file is missing, keyed by icon name or id
     * as in setForSymbol.
     */
    suspend fun refreshSymbolIcons(
        currentVersion: String?,
        symbolSet: List<Symbol>,
    ) {
        if (currentVersion == "1.1.4.35028") {
            return
        }
        symbolSet.forEach {
            if (it != null) {
                val name = if (it.iconName.isNotNullAndEmpty()) it.iconName else it.id
                refresh(true, name, currentVersion)
            }
        }
    }

    /**
     * Works like refreshSymbolIcons, but for group protos keyed by icon name or group name.
     */
    suspend fun refreshSymbolGroupIcons(
        currentVersion: String?,
        symbolGroupSet: List<ATPlatformMessages.SymbolGroupProto>,
    ) {
        if (currentVersion == "1.1.4.35028") {
            return
        }
        symbolGroupSet.forEach {
            if (it != null) {
                val name = if (it.iconName.isNotNullAndEmpty()) it.iconName else it.name
                refresh(false, name, currentVersion)
            }
        }
    }

    /**
     * Only an exact match for the given version counts, so an older cached copy still triggers a
     * download. download launches its own coroutine, so this returns before the fetch ends.
     */
    private suspend fun refresh(
        isSymbol: Boolean,
        name: String,
        currentVersion: String?,
    ) {
        var fileName = getFileName(isSymbol, name, currentVersion)
        val oldFile = getFile(fileName, false)
        if (oldFile == null) {
            download(isSymbol, name)
        }
    }


    /**
     * Matching ignores case. With alsoOld the name is cut after its last "___", so any version of
     * the same icon matches, and the first hit in listFiles order is returned. Returns null when
     * the cache directory, the subdirectory or a match is missing.
     */
    private suspend fun getFile(
        fileName: String,
        alsoOld: Boolean,
    ): Bitmap? {
        val cacheDir = ActivTraderApplication.instance.cacheDir
        if (!cacheDir.exists()) return null
        val subDir = File(cacheDir.path, "sagi")
        if (!subDir.exists()) return null
        val fileList = subDir.listFiles()
        if (!fileList.isNullOrEmpty()) {
            for (it in fileList) {
                if (it.isFile) {
                    if (alsoOld && it.name.startsWith(fileName.replaceAfterLast("___", ""), true)) {
                        return ResourcesProvider.getBitmap(it.absolutePath)
                    }
                    if (!alsoOld && it.name.equals(fileName, true)) {
                        return ResourcesProvider.getBitmap(it.absolutePath)
                    }
                }
            }
        }
        return null
    }

    /**
     * Writes a downloaded stream into the cache under the current icons version. It then deletes
     * other versions of the same icon and, for symbols, posts an icon update event.
     */
    private suspend fun saveFile(
        isSymbol: Boolean,
        name: String,
        file: InputStream,
    ) {
        val cacheDir = ActivTraderApplication.instance.cacheDir
        if (!cacheDir.exists()) {
            cacheDir.mkdir()
        }
        val subDir = File(cacheDir.path, "sagi")
        if (!subDir.exists()) {
            subDir.mkdir()
        }
        // The version is read here, so the file is named for the version current at save time
        // rather than when the download began.
        val currentAppVersion = applicationSettingsManager.symbolAndGroupIconsVersion
        val fileName = getFileName(isSymbol, name, currentAppVersion)
        val subFile =
            if (subDir.absolutePath.endsWith("/")) {
                File(subDir.absolutePath + fileName)
            } else {
                File(subDir.absolutePath + "/" + fileName)
            }
        var partial = false
        try {
            // Comparing canonical paths means a name containing "/" or ".." that would resolve
            // outside the subdirectory is not written; the stream is only closed.
            if (subFile.canonicalFile.parentFile != subDir.canonicalFile) {
                file.close()
                return
            }
            // From here a failure could leave a truncated file, so the catch block deletes it
            // while partial is true.
            partial = true
            file.use { input ->
                FileOutputStream(subFile).use { output ->
                    val buffer = ByteArray(1024)
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while (true) {
                        val byteCount = input.read(buffer)
                        if (byteCount == -1) break
                        output.write(buffer, 0, byteCount)
                    }
                    output.close()
                }
                input.close()
            }
            partial = false

            // Other files sharing the prefix up to the last "___" are other versions of this icon,
            // e.g. "S_AAPL___6.png" once "S_AAPL___7.png" exists; the name check keeps the new
            // file.
            val fileList = subDir.listFiles()
            val filesToDelete = mutableListOf<File>()
            if (!fileList.isNullOrEmpty()) {
                fileList.forEach {
                    if (it.isFile && !it.name.equals(fileName, true)) {
                        if (it.name.startsWith(fileName.replaceAfterLast("___", ""), true)) {
                            filesToDelete.add(it)
                        }
                    }
                }
            }
            if (filesToDelete.isNotEmpty()) {
                filesToDelete.forEach {
                    it.delete()
                }
            }
            // Only symbols post an event; group icons are just stored.
            if (isSymbol) {
                SymbolRxBus.post(UpdatedSymbolEvent(SymbolUpdateType.ICON, name))
            }
        } catch (e: Exception) {
            if (partial) {
                subFile.delete()
            }
        }
    }

    /**
     * Runs as a fire-and-forget fetch on the application scope. The URL is the kind's base string
     * resource after changeToCountryUrl plus "name.png". An IOException is swallowed, so a failed
     * fetch leaves the cache unchanged and a later setAndUpdate or refresh requests it again.
     */
    private fun download(
        isSymbol: Boolean,
        name: String,
    ) {
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            try {
                val url =
                    if (isSymbol) {
                        ResourcesProvider.getString(R.string.symbol_and_symbol_icon_url).changeToCountryUrl() + getServerFileName(name)
                    } else {
                        ResourcesProvider.getString(R.string.symbol_and_symbol_group_icons_url).changeToCountryUrl() + getServerFileName(name)
                    }
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connect()
                val stream = connection.inputStream
                saveFile(isSymbol, name, stream)
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Draws the start of the name as uppercase text on a new square bitmap, for symbols without a
     * bundled asset. Returns null for an empty name.
     */
    private fun getAlphabetBitmap(name: String): Bitmap? {
        if (name.isNotNullAndEmpty()) {
            var transformedName: String = name
            // Both branches keep only the text before the first '-', so "EURUSD-pro" becomes
            // "EURUSD".
            if (transformedName.contains("-sb") || transformedName.contains("-eb") || transformedName.contains("-pro")) {
                transformedName = transformedName.substring(0, transformedName.indexOf('-'))
            } else if (transformedName.contains('-')) {
                transformedName = transformedName.substring(0, transformedName.indexOf('-'))
            }

            // Keeps at most six characters, or seven when a longer name contains a dot. For
            // example, "ABCDEF.GH" becomes "ABCDEF." and "VOD.LN" stays whole.
            transformedName = if (transformedName.length >= 6) {
                if (transformedName.length > 6 && transformedName.contains('.')) {
                    transformedName.substring(0, 7)
                } else {
                    transformedName.substring(0, 6)
                }
            } else {
                transformedName
            }

            // A cut can end on a separator, so "ABCDEF." becomes "ABCDEF".
            if(transformedName.last() == '.' || transformedName.last()=='-'){
                transformedName = transformedName.substring(0, transformedName.length-1)
            }
            // A dot suffix survives only with exactly two characters: "VOD.LN" stays, while
            // "BRK.B" becomes "BRK".
            if(transformedName.contains('.')){
                var last = transformedName.substring(transformedName.lastIndexOf('.')+1, transformedName.length)
                if(last.length!=2){
                    transformedName = transformedName.substring(0,transformedName.lastIndexOf('.'))
                }
            }

            val paint = Paint()
            // Both sides use the instrument icon dimension, so the badge is square and matches the
            // list icon size.
            val width = ResourcesProvider.getDimensionPixelSize(R.dimen.instrument_item_left_icon_size)
            val height = ResourcesProvider.getDimensionPixelSize(R.dimen.instrument_item_left_icon_size)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)



            // With Align.CENTER, x marks the horizontal middle of the text.
            val xPos = width / 2f
            val yPos = height / 2f

            // set the text font size
            paint.textSize =
            if(transformedName.length>=6) ResourcesProvider.getDimension(R.dimen.menu_item_symbol_icon_small_name_font_size)
            else ResourcesProvider.getDimension(R.dimen.menu_item_symbol_icon_big_name_font_size)


            // The text color comes from the theme's tertiary background attribute. Names of six or
            // more characters get the small font size and shorter ones the big size.
            paint.color = ResourcesProvider.getColorAttr(R.attr.tertiary_background)

            paint.textAlign = Paint.Align.CENTER

            val text = transformedName.uppercase()
            try {
                ResourcesProvider.getApplicationFont()?.let {
                    paint.setTypeface(Typeface.create(it, Typeface.BOLD))
                }
                // drawText takes y as the baseline, so adding a third of the text size lowers the
                // baseline to roughly center the glyphs vertically. A failure while setting the
                // font or drawing is ignored, and the bitmap is still returned.
                canvas.drawText(text, xPos, yPos + paint.textSize / 3, paint)
            }catch (e:Exception){

            }
            return bitmap
        }
        return null
    }

    /**
     * For example, group "Forex" with version "7" gives "G_Forex___7.png", and a null version is
     * written as "null". The "___" marks where the version starts, which getFile and saveFile rely
     * on for prefix matching.
     */
    private fun getFileName(
        isSymbol: Boolean,
        name: String,
        version: String?,
    ): String = if (isSymbol) "S_${name}___$version.png" else "G_${name}___$version.png"

    private fun genericName(isSymbol: Boolean): String =
        if (isSymbol) "Generic" else "Folder"

    private fun getServerFileName(name: String): String = "$name.png"

    /**
     * Bundled asset paths differ by kind: "icons/Instruments" for symbols and "icons/Categories"
     * for groups.
     */
    private fun getAssetsFileName(
        isSymbol: Boolean,
        name: String,
    ) = if (isSymbol) "icons/Instruments/$name.png" else "icons/Categories/$name.png"

    private fun setBitmapImage(
        imageView: ImageView,
        name: String,
        bitmap: Bitmap?,
    ) {
        // Callers include IO coroutines, so the view is always touched on Main. A result whose
        // name no longer matches the view's tag is dropped, as the view was rebound meanwhile.
        ActivTraderApplication.instance.currentBaseActivity.scope.launch(Dispatchers.Main) {
            if (imageView.tag != name) return@launch
            try {
                imageView.setImageBitmap(bitmap)
                imageView.tag = name
            } catch (e: Exception) {
            }
        }

    }
}
