/*
 * Builds composite group avatars from member photo paths and keeps each group's stored avatar path
 * in step with them. The member paths are hashed with MD5 to name a file in a per-group cache
 * directory, so updateGroupAvatar regenerates only when no file with that hash exists or when
 * forced. The bitmap composed by BitmapLoader is saved through FileUtils and passed to
 * updateGroupAvatarPath, which writes the database and the GroupCache memory entry and then posts
 * a RefreshGroup event. Other entry points either show the composed bitmap in an ImageView, using
 * the view tag and viewKeys to drop stale results, or hand it to a listener. Relative paths are
 * prefixed with Constant.IP_PATH in place, so callers' lists and arrays are changed.
 */
package com.ixbebex.ZHChat.utils.groupavatar

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.common.AppExecutor
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.common.MsgBitmap
import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.model.Groupbean
import com.ixbebex.ZHChat.model.RefreshGroup
import com.ixbebex.ZHChat.utils.AppLogger
import com.ixbebex.ZHChat.utils.BitmapLoader
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.FileUtils
import com.ixbebex.ZHChat.utils.MD5Util
import com.ixbebex.ZHChat.utils.ScreenAdapter
import com.ixbebex.ZHChat.utils.StringUtils
import com.ixbebex.ZHChat.utils.avatar.AvatarFactory
import com.ixbebex.ZHChat.utils.avatar.BitmapHolder
import com.ixbebex.ZHChat.utils.cache.GroupCache
import com.ixbebex.ZHChat.utils.database.DataBaseUtil

import java.io.File
import java.util.ArrayList
import java.util.Objects
import java.util.WeakHashMap

import org.greenrobot.eventbus.EventBus

/**
 * All behaviour lives in the companion object; the class itself holds no state.
 */
class GroupAvatarUtil {
    companion object {
        /** The helpers under the holder names their Java callers use. */
        @JvmField
        val instance = this
        @JvmField
        val INSTANCE = this

        /** The path list each view last asked for, so a cached tag or late callback is matched to it. */
        private val viewKeys = WeakHashMap<ImageView, String>()

        /**
         * createGroupAvatar, composeAvatarBitmap and the listener overload of composeAvatar all
         * forward to loadAvatarBitmap, while the ImageView overload forwards to loadAvatarInto.
         */
        fun createGroupAvatar(paths: ArrayList<String>, listener: CustomListener<Bitmap>?) = loadAvatarBitmap(paths, listener)

        fun composeAvatarBitmap(paths: ArrayList<String>, listener: CustomListener<Bitmap>?) = loadAvatarBitmap(paths, listener)

        fun composeAvatar(paths: ArrayList<String>, targetView: ImageView) = loadAvatarInto(paths, targetView)

        fun composeAvatar(paths: ArrayList<String>, listener: CustomListener<Bitmap>?) = loadAvatarBitmap(paths, listener)

        fun isLocalPath(path: String?): Boolean = isAvatarFile(path)


        /**
         * Returns without loading when userInfo is null, when paths is empty, or, unless force is
         * set, when a cached file already carries the hash of these paths. The hash is taken
         * before the IP prefix is added, so it depends only on the paths as passed in.
         */
        @JvmStatic
        fun updateGroupAvatar(groupId: String, paths: Array<String>, force: Boolean) {
            val myApplication = MyApplication.getInstance()
            if (myApplication.userInfo == null) {
                AppLogger.warn("GroupAvatarUtil", "userInfo is null")
                return
            }
            if (paths.isEmpty()) {
                AppLogger.warn("GroupAvatarUtil", "paths is empty")
                return
            }
            // The directory name also carries the user type, so group 42 with user type 1 gives
            // group_42_1, and caches of different user types stay apart.
            val fileName = GroupAvatarUtil.buildGroupFileName(groupId, MyApplication.getInstance().userInfo.userType.toString())
            val md5 = GroupAvatarUtil.md5OfPaths(paths)
            if (!force && !GroupAvatarUtil.needsUpdate(fileName, md5)) {
                AppLogger.warn("GroupAvatarUtil", "no need to update group:$groupId avatar")
                return
            }
            // Rewrites the caller's array in place: a relative path such as a/b.png becomes
            // Constant.IP_PATH followed by a/b.png, while anything starting with http is left as
            // it is.
            for (i in paths.indices) {
                if (!paths[i].startsWith("http")) {
                    paths[i] = Constant.IP_PATH + paths[i]
                }
            }
            BitmapLoader.getInstance().loadBitmaps(paths.asList(), object : BitmapLoader.BitmapCallback {
                override fun onBitmapCreated(msgBitmap: MsgBitmap) {
                    AppLogger.debug("GroupAvatarUtil", "group:$groupId msgBitmap created~")
                    onBitmap(msgBitmap.bitmap)
                }

                // A null bitmap is ignored, so a failed load leaves both the cache file and the
                // stored path unchanged.
                fun onBitmap(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        // The saved name is the marker, the member count and the hash, such as
                        // marker_4_hash for four members. needsUpdate later finds the file by its
                        // hash, and isNetworkPath treats the path as local because it contains the
                        // marker.
                        val path = FileUtils.getInstance().saveGroupAvatar(fileName, GroupAvatarUtil.buildAvatarName(md5, paths.size), bitmap)
                        AppLogger.debug("GroupAvatarUtil", "group:$groupId avatar file created ,path is $path")
                        GroupAvatarUtil.updateGroupAvatarPath(groupId, path)
                    }
                }
            })
        }

        // True when no cached avatar file of the group matches the given md5.
        private fun needsUpdate(fileName: String, md5: String): Boolean {
            val parent = MyApplication.getInstance().externalCacheDir
            val file = File(parent, "chinamoney/.nomedia")
            // mkdir creates only the last directory level, so if chinamoney does not exist yet
            // nothing is created, and the group directory check below then reports that an update
            // is needed.
            if (!file.exists()) {
                file.mkdir()
            }
            val groupDir = File(file.absolutePath, "/$fileName")
            if (!groupDir.exists()) {
                return true
            }
            val listFiles = groupDir.listFiles()
            if (listFiles != null) {
                for (cachedFile in listFiles) {
                    // This is a substring test on the full path, so any file in the group
                    // directory whose path contains the hash counts as a match, whatever its
                    // member count.
                    if (cachedFile.path.contains(md5)) {
                        return false
                    }
                }
            }
            return true
        }
        
        private fun buildAvatarName(md5: String, paths: Int): String {
            return Constant.GROUP_AVA_STRING_FILTER + "_" + paths + "_" + md5
        }
        
        private fun buildGroupFileName(groupId: String, userType: String): String {
            return "group_${groupId}_$userType"
        }
        
        /**
         * Paths are joined without a separator, so a null entry adds the text null, and the lists
         * [ab, c] and [a, bc] give the same hash.
         */
        private fun md5OfPaths(paths: Array<out String?>): String {
            val sb = StringBuilder()
            for (s in paths) {
                sb.append(s)
            }
            return MD5Util.md5(sb.toString())
        }

        fun createAvatar(groupId: String, paths: Array<String?>) {
            GroupAvatarUtil.generateAvatar(groupId, paths, false)
        }

        /**
         * Nulls become empty strings in the caller's array before the copy. They add nothing to
         * the hash, and once prefixed they load the bare Constant.IP_PATH.
         */
        fun generateAvatar(groupId: String, paths: Array<String?>, force: Boolean) {
            val arrayList = ArrayList<String>()
            for (i in paths.indices) {
                if (paths[i] == null) {
                    paths[i] = ""
                }
                arrayList.add(paths[i]!!)
            }
            GroupAvatarUtil.updateGroupAvatar(groupId, arrayList.toTypedArray(), force)
        }

        /**
         * Only groups with no stored avatar and a non-null member photo list are touched, and each
         * one is forced, which skips the cache hash check.
         */
        fun updateAllGroupAvatars(groupBeans: Map<String, Groupbean>) {
            for (entry in groupBeans.entries) {
                val memberPhotos = entry.value.memberPhotos as ArrayList<String>?
                if (StringUtils.isEmptyText(entry.value.multiChatAvatar) && memberPhotos != null) {
                    val multiChatID = entry.value.multiChatID
                    GroupAvatarUtil.generateAvatar(multiChatID, memberPhotos.toTypedArray() as Array<String?>, true)
                }
            }
        }

        /**
         * The work runs on the AppExecutor, so this returns at once, and a null context makes the
         * task do nothing. For i from 1 to 3 it composes i copies of the default icon at 50 dp,
         * giving placeholders for one, two and three members, and skips any whose
         * groupdefault_v3_i file already exists.
         */
        fun createDefaultAvatars(context: Context?) {
            AppExecutor.getExecutor().execute(Runnable {
                if (context == null) {
                    return@Runnable
                }
                val file = File(context.externalCacheDir, "chinamoney/.nomedia/")
                if (!file.exists()) {
                    file.mkdir()
                }
                for (i in 1..3) {
                    val defaultFile = File(file.absolutePath, "/groupdefault_v3_$i")
                    if (defaultFile.exists()) {
                        AppLogger.debug("GroupAvatarUtil", "group avatar $i has been created")
                    } else {
                        val bitmap = DrawableUtils.drawableToBitmap(context.resources.getDrawable(R.mipmap.icon_default_50))
                        val bitmapArr = arrayOfNulls<Bitmap>(i)
                        for (i2 in 0 until i) {
                            bitmapArr[i2] = bitmap
                        }
                        val defaultAvatar = BitmapHolder(AvatarFactory.create(bitmapArr, ScreenAdapter.dpToPxWithContext(MyApplication.getInstance(), 50f))).bitmap
                        AppLogger.debug("GroupAvatarUtil", "group avatar " + i + " path is " + FileUtils.getInstance().saveGroupAvatar("groupdefault_v3_" + i, "avatar", defaultAvatar))
                    }
                }
            })
        }

        /**
         * A path counts as generated locally when it points at a default placeholder or contains
         * the marker that buildAvatarName uses; null never does.
         */
        fun isAvatarFile(path: String?): Boolean = path != null &&
                (path.contains("chinamoney/.nomedia/groupdefault_v3_") ||
                        path.contains(Constant.GROUP_AVA_STRING_FILTER))

        /**
         * Returns false when userInfo is null or paths is empty. Otherwise it returns the
         * needsUpdate result for the group's directory and the hash of the paths as given, without
         * adding the prefix.
         */
        fun hasCachedAvatar(groupId: String, paths: Array<String?>): Boolean {
            val myApplication = MyApplication.getInstance()
            if (myApplication.userInfo == null) {
                AppLogger.warn("GroupAvatarUtil", "userInfo is null")
                return false
            }
            if (paths.isEmpty()) {
                AppLogger.warn("GroupAvatarUtil", "paths is empty")
                return false
            }
            val fileName = GroupAvatarUtil.buildGroupFileName(groupId, MyApplication.getInstance().userInfo.userType.toString())
            val md5OfPaths = GroupAvatarUtil.md5OfPaths(paths)
            return GroupAvatarUtil.needsUpdate(fileName, md5OfPaths)
        }

        /**
         * Any non-null path without the marker counts as a network path, and null does not;
         * updateGroupAvatarPath depends on this to keep server avatars.
         */
        fun isNetworkPath(path: String?): Boolean = path != null && !path.contains(Constant.GROUP_AVA_STRING_FILTER)

        fun loadAvatarInto(paths: ArrayList<String>, targetView: ImageView) {
            // The view tag caches the composed bitmap. Any non-Bitmap tag, null included, or a
            // different path list triggers a fresh load with the placeholder shown meanwhile.
            val key = paths.joinToString("\n")
            // The key is built from the list before the prefix is added below, and a cache hit
            // needs both a Bitmap tag and the same key recorded for this view.
            if (targetView.tag == null || targetView.tag !is Bitmap || viewKeys[targetView] != key) {
                // Recording the new key and clearing the tag before loading means that a callback
                // still pending from an earlier call finds a different key and is dropped.
                viewKeys[targetView] = key
                targetView.tag = null
                targetView.setImageResource(R.mipmap.icon_default_group_50)
                for (i in 0 until paths.size) {
                    if (StringUtils.isEmptyText(paths[i])) {
                        paths[i] = ""
                    }
                    if (!paths[i].startsWith("http")) {
                        paths[i] = Constant.IP_PATH + paths[i]
                    }
                }
                BitmapLoader.getInstance().loadBitmaps(paths, object : BitmapLoader.BitmapCallback {
                    override fun onBitmapCreated(msgBitmap: MsgBitmap) {
                        onBitmap(msgBitmap.bitmap)
                    }

                    fun onBitmap(bitmap: Bitmap?) {
                        // Posting runs the update on the view's UI thread, and the key check there
                        // discards a result that arrives after the view has been asked for another
                        // list.
                        targetView.post(Runnable {
                            if (viewKeys[targetView] != key) {
                                return@Runnable
                            }
                            // A null bitmap is stored as well, which leaves no Bitmap in the tag,
                            // so the next call loads again.
                            targetView.tag = bitmap
                            targetView.setImageBitmap(bitmap)
                        })
                    }
                })
                return
            }
            // Cache hit: the bitmap kept in the tag is shown without any loading.
            targetView.setImageBitmap(targetView.tag as Bitmap)
        }

        /**
         * Normalises paths the same way as loadAvatarInto and passes whatever bitmap the loader
         * returns, possibly null, to the listener. A null listener just discards it, and nothing
         * is cached here.
         */
        fun loadAvatarBitmap(paths: ArrayList<String>, listener: CustomListener<Bitmap>?) {
            for (i in 0 until paths.size) {
                if (StringUtils.isEmptyText(paths[i])) {
                    paths[i] = ""
                }
                if (!paths[i].startsWith("http")) {
                    paths[i] = Constant.IP_PATH + paths[i]
                }
            }
            BitmapLoader.getInstance().loadBitmaps(paths, object : BitmapLoader.BitmapCallback {
                override fun onBitmapCreated(msgBitmap: MsgBitmap) {
                    onBitmap(msgBitmap.bitmap)
                }

                fun onBitmap(bitmap: Bitmap?) {
                    listener?.onBack(bitmap)
                }
            })
        }

        /**
         * Stores avatarPath for the group and then propagates it, in this order: database,
         * GroupCache memory entry, then a RefreshGroup event with code 37. A group that is not in
         * the database is only logged.
         */
        fun updateGroupAvatarPath(groupId: String, avatarPath: String?) {
            val myApplication = MyApplication.getInstance()
            val groupbean = DataBaseUtil.getGroup(myApplication, groupId)
            if (groupbean == null) {
                AppLogger.warn("GroupAvatarUtil", "group:$groupId info is null")
            } else {
                // A non-empty stored avatar without the generated-file marker counts as a network avatar. A
                // locally generated path never replaces it, and an identical path causes no save
                // or event.
                if (!StringUtils.isEmptyText(groupbean.multiChatAvatar) && GroupAvatarUtil.isNetworkPath(groupbean.multiChatAvatar)) {
                    if (!GroupAvatarUtil.isNetworkPath(avatarPath)) {
                        AppLogger.warn("GroupAvatarUtil", "group:$groupId avatar url is from net,path no need to change!")
                        return
                    } else if (Objects.equals(avatarPath, groupbean.multiChatAvatar)) {
                        return
                    }
                }
                groupbean.multiChatAvatar = avatarPath
                AppLogger.info("GroupAvatarUtil", "group:" + groupId + " groupName:" + groupbean.multiChatName + " set path :" + avatarPath + " ")
                DataBaseUtil.saveGroup(MyApplication.getInstance(), groupbean)
                GroupCache.getInstance(MyApplication.getInstance()).putToMemory(groupbean.multiChatID, groupbean)
                EventBus.getDefault().post(RefreshGroup(37, groupbean))
            }
        }

    }
}
