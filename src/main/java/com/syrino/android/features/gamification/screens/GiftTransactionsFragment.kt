/*
 * Shows one user's gift transactions in a Compose screen, with a title bar and a pull-to-refresh
 * list. The view model is built from the "user_id" value that create puts in the arguments bundle.
 * Screen picks the view model's sent or received pageable list by the selected tab index and hands
 * it to GiftTransactionsRenderer. The renderer draws the rows, an empty-state item when the source
 * is empty, and a refresh indicator tied to the list's refresh callback. The title slot shows a
 * gift icon and a close button that goes back.
 */
package com.syrino.android.features.gamification.screens

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.gamification.components.GiftTransactionItem
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.gamification.data.enums.GiftTransactionType
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.features.gamification.models.GiftTransactionItemModel
import com.syrino.android.features.gamification.models.GiftTransactionsFragmentModel
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import java.io.Serializable

class GiftTransactionsFragment : BaseComposeFragment<GiftTransactionsFragmentModel>(),
  CurrentNetworkContext {

  /**
   * Built on first access. The lambda adds a single text item with the empty-transactions message,
   * and it is the renderer's default empty state.
   */
  val emptyStateComponent: LazyListScope.() -> Unit by lazy {
    getEmptyStateComponent(MNString.fromStringRes(R.string.gift_transactions_empty))
  }

  /**
   * The initializer reads the id with getLong under "user_id", the key that create fills with the
   * given Long.
   */
  override val viewModel: GiftTransactionsFragmentModel by viewModels {
    viewModelFactory {
      initializer {
        GiftTransactionsFragmentModel(requireArguments().getLong("user_id"))
      }
    }
  }

  /**
   * Returns a lambda rather than composing at once. message.get runs inside item, during
   * composition, where LocalContext.current can be read.
   */
  fun getEmptyStateComponent(message: MNString): LazyListScope.() -> Unit = {
    item { Text(text = message.get(LocalContext.current)) }
  }

  /** A tap on a gift type (received or sent) shows the transactions of that type. */
  fun onClickGiftTypeToAdjust(index: Int) = viewModel.setSelectedTabIndex(index)

  @Composable
  override fun Screen(customBar: (@Composable () -> Unit)?) {
    MNTheme {
      Column(Modifier.fillMaxSize()) {
        customBar?.invoke()
        // Only an index equal to SENT's ordinal selects the sent list, and every other index
        // selects the received list. The list state is remembered at this one call site, so both
        // tabs share one scroll state.
        GiftTransactionsRenderer(
            contentPadding = PaddingValues(),
            listModel = if (viewModel.getSelectedTabIndex() == GiftTransactionType.SENT.ordinal) viewModel.sentGiftTransactions else viewModel.receivedGiftTransactions,
            listState = rememberLazyListState(),
        )
      }
    }
  }

  @Composable
  override fun TitleComponentSlot() {
    MNTheme {
      GiftTransactionsTitle()
    }
  }

  @Composable
  fun GiftTransactionsTitle() {
    val titleModel = TitleModel(true, ColorStyle.SEMANTIC)
    // Destructures a pair so the icon resource and the title string are bound together. The title
    // also serves as the icon's description in IconModel.
    val (iconRes, title) = R.drawable.gift_solid_24 to MNString.fromStringRes(R.string.gift_transactions_title)
    val iconModel = IconModel(iconRes, MNTheme.colors.icon, title, null)
    TitleComponent(
        titleModel,
        startContent = {
          IconComponent(iconModel)
        },
        endContent = {
          IconButton(onClick = { requireActivity().onBackPressedDispatcher.onBackPressed() }) {
            Icon(Icons.Default.Close, contentDescription = null)
          }
        },
    )
  }


  /**
   * Lays out the list and the pull-refresh indicator in one Box. The indicator is aligned to the
   * top centre over the list.
   */
  @OptIn(ExperimentalMaterialApi::class)
  @Composable
  fun GiftTransactionsRenderer(
    contentPadding: PaddingValues,
    listModel: GiftTransactionsPageableModel,
    listState: LazyListState,
    actionConsumer: (Any) -> Unit = {},
    emptyStateContent: LazyListScope.() -> Unit = emptyStateComponent
  ) {
    Box(
        Modifier
            .fillMaxHeight()
            .padding(MNTheme.spaces.spacing100),
        contentAlignment = Alignment.TopStart
    ) {
      // Local refresh flag, held across recompositions by remember. The pull gesture and the
      // indicator both read it.
      var isRefreshing: Boolean by remember { mutableStateOf(false) }
      // On pull, the flag is set to true before refresh starts. The completion callback passed to
      // refresh clears it, which hides the indicator.
      val pullRefreshState = rememberPullRefreshState(isRefreshing, {
        isRefreshing = true
        listModel.refresh { isRefreshing = false }
      })

      VerticalGalteTroComponent(
          GalteTroModel<Long, GiftTransactionData>(listModel),
          verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
          modifier = Modifier
              .fillMaxSize()
              .pullRefresh(pullRefreshState),
          body = fun LazyListScope.() {
            // With nothing to show, the empty state comes before the (absent) rows.
            if (listModel.isSourceEmpty) emptyStateContent()
            // Each transaction is mapped to an item model. Its sender and its user become Person
            // values through Person.create, the target type supplies its display name, and a tap
            // calls data.open().
            items(listModel.items) { data ->
              GiftTransactionItem(
                  GiftTransactionItemModel(
                      data.giftDefinition.name,
                      data.giftDefinition.avatarUrl,
                      Person.create(data.sender),
                      Person.create(data.user),
                      data.targetableType.displayName,
                      { data.open() }
                  )
              )
            }
            // Passes the LazyListScope itself to actionConsumer after the rows, so a caller can
            // add more items. The default does nothing.
            actionConsumer(this)
          },
          contentPadding = contentPadding,
          listState = listState,
      )
      // With scale false, the indicator keeps its size while it is pulled. It reads the same
      // isRefreshing flag that the refresh callback clears.
      PullRefreshIndicator(
          isRefreshing,
          pullRefreshState,
          Modifier.align(Alignment.TopCenter),
          backgroundColor = MNTheme.colors.fillInverted,
          contentColor = MNTheme.colors.fill,
          scale = false
      )
    }
  }

  companion object {
    fun create(userId: Long): GiftTransactionsFragment {
      val fragment = GiftTransactionsFragment()
      // Reuses any arguments already set on the fragment, otherwise starts a new Bundle.
      val arguments = fragment.arguments ?: Bundle()
      val args = LinkedHashMap<String, Any>()
      args["user_id"] = userId
      // Every entry is stored with putSerializable. The Long id is boxed, so the cast succeeds and
      // getLong in the view model factory reads it back.
      for ((key, value) in args) {
        arguments.putSerializable(key, value as Serializable)
      }
      fragment.arguments = arguments
      return fragment
    }

    fun createForCurrentUser(): GiftTransactionsFragment {
      // Uses the id of User.current() as the user whose transactions are shown.
      return create(User.current().id)
    }
  }
}
