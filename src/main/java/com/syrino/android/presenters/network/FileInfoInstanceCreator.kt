package com.syrino.android.presenters.network

import com.google.gson.InstanceCreator
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import java.lang.reflect.Type

/**
 * Gson can't make the abstract FileInfo (e.g. the pending file of a draft read back from JSON):
 * it gets a blank LocalFileInfo, whose fields Gson then fills from the JSON.
 */
class FileInfoInstanceCreator : InstanceCreator<FileInfo>
{
    override fun createInstance(type: Type?): FileInfo = LocalFileInfo(null, "", "")
}
