package quickpost

import com.syrino.android.app.callbacks.MNAction

/** The success action run once a quick post's pending asset has uploaded. */
typealias AssetUploadAction = MNAction
