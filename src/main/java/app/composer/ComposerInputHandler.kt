/*
 * Serves the composer in three roles. As an MNResponder it maps a checkbox to the poll's answer
 * visibility. As a QueryTokenReceiver it decides from each typed token whether mention or hashtag
 * suggestions show. As an MNResult it builds new poll choice components.
 */
package app.composer

import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.CheckBoxModel
import java.util.regex.Matcher

class ComposerInputHandler(val composer: ComposerComponent) : MNResponder<Any?, Any?>, QueryTokenReceiver, MNResult<Any?> {
  override fun accept(obj: Any?): Any? {
    val model = obj as CheckBoxModel
    (composer.model.draftPost as? DraftPoll)
      ?.apply { areAnswersPublic = !model.isChecked() }
    return true
  }

  override fun onQueryReceived(queryToken: QueryToken): List<String> {
    composer.model.draftPost.suggestionsQuery = queryToken

    when {
      composer.model.isQueryTokenAtMention() -> {
        composer.model.onToggleMentions?.accept(true)
        composer.model.onTextEdited?.run()
      }
      composer.model.isQueryTokenHashtag() -> {
        val hashtagsMatcher: Matcher = StringUtil.getHashtagsMatcher(composer.model.draftPost.suggestionsQuery.tokenString)
        if (composer.model.draftPost.suggestionsQuery.tokenString == "#") {
          // Only send analytics if the hashtags list was just being opened
          if (!composer.model.hashtagsToggled) {
            LegacyAnalytics.sendEvent("open hashtags_list", "open", "hashtag_dropdown", composer.model.analyticsContext.screenName)
          }
          // If the token is only #, show hashtags
          composer.toggleHashtags(true)
        } else {
          // For example, the token '#cat' matching '#cat' gives a length difference of 0 and shows
          // the list, while '#cat!' matching '#cat' differs by 1 and hides it.
          if (hashtagsMatcher.find()) {
            // Show hashtags only if the whole token matches a hashtag
            composer.toggleHashtags(composer.model.draftPost.suggestionsQuery.tokenString.length - hashtagsMatcher.group().length == 0)
          } else {
            // Hide hashtags
            composer.toggleHashtags(false)
          }
        }

        composer.model.onTextEdited?.run()
      }
      else -> {
        // Any other token resets hashtagsToggled and hides both lists through the model's optional
        // callbacks, which are skipped when null.
        composer.model.hashtagsToggled = false

        composer.model.onToggleMentions?.accept(false)
        composer.model.onToggleHashtags?.accept(false)
      }
    }

    // Always returns an empty list, so any suggestions shown come from the toggles above and not
    // from this return value.
    return mutableListOf()
  }

  override fun run(): Any {
    val model = PollChoiceModel()
    // Each new choice gets a ComposerActionRunner with id 1, so its text-change handler refreshes
    // the draft's dirty state.
    model.onTextChangedHandler = ComposerActionRunner(composer, 1)
    return PollChoiceComponent(model)
  }

}
