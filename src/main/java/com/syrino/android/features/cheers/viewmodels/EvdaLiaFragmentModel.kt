/*
 * Holds the state for a post's cheer list: a LazyListState for scrolling and a CheerPageableModel
 * that pages cheers for the given post, 20 at a time, through GetCheersUseCaseImpl over
 * CheersServiceImpl. The nested Factory passes the post id into the constructor when a
 * ViewModelProvider requests this class.
 */
package com.syrino.android.features.cheers.viewmodels

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.cheers.models.CheerPageableModel
import com.syrino.android.features.cheers.service.CheersServiceImpl
import com.syrino.android.features.cheers.usecases.GetCheersUseCaseImpl
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

class EvdaLiaFragmentModel(postId: Long): BaseComposeFragmentModel<EvdaLiaFragmentModel>() {

  val listState = LazyListState()
  val cheerPageableModel = CheerPageableModel(
    postId,
    CHEER_COUNT_PER_PAGE,
    GetCheersUseCaseImpl(CheersServiceImpl())
  )

  val onMemberSelected: (Long) -> Unit = { _ -> }

  class Factory(
    private val postId: Long
  ): ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
      // Only this exact class is accepted, so a subclass or any other ViewModel type throws.
      val factoryPromisesType = modelClass == EvdaLiaFragmentModel::class.java
      if (!factoryPromisesType) {
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
      }

      // The cast holds because the check above guarantees T is EvdaLiaFragmentModel.
      @Suppress("UNCHECKED_CAST")
      return EvdaLiaFragmentModel(postId) as T
    }
  }

  companion object {
    /**
     * Page size given to CheerPageableModel for every page it loads.
     */
    private const val CHEER_COUNT_PER_PAGE = 20
  }
}
