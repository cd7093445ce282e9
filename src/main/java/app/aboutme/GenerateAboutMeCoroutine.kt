package app.aboutme

import app.feed.suggestions.MultiActionCallback
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.usecases.GenerateAboutMe
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Generates the "About me" text. On success it is stored on the current user,
 * the interaction id is posted as the fragment's result and the screen closes;
 * on failure an error is shown and [onFailure] runs.
 */
public suspend fun AboutMeSuggestionFragment.generateAboutMe(
    aboutMeUseCase: GenerateAboutMe,
    questions: AboutMeQuestions,
    onFailure: MultiActionCallback
) {
    // Only Failure and Success are handled; the user is left unchanged on failure.
    when (val result = aboutMeUseCase.invoke(questions)) {
        is SimpleResult.Failure -> {
            DialogUtil.showError(2131886108)
            onFailure.run()
        }
        is SimpleResult.Success -> {
            // The text is written to the current user before the result is posted, so the listener
            // sees the updated user.
            val user = User.current()
            user.introductionText = (result.data as AboutMeData).text
            MBFragment.postResult(getRequestID(), (result.data as AboutMeData).interactionId)
            // Closing the screen comes last, after the result is posted.
            FragmentNavigator.handleBackPressed()
        }
    }
}
